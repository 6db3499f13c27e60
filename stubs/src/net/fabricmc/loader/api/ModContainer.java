// Stand-in for Fabric Loader's ModContainer and its metadata: only the version is kept.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();
}
