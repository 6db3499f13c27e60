// Stand-in for Fabric Loader's FabricLoader, an interface as in the loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }

    Path getConfigDir();

    Optional<ModContainer> getModContainer(String id);

    /** Stand-in only: set by the stand-in game at start. */
    void setGameDir(Path dir);

    /** Stand-in only: records a mod found on the class path. */
    void addMod(String id, String version);
}
