// Stand-in for Fabric Loader's implementation: the game directory's config/, and the versions of the loaded mods.
package net.fabricmc.loader.impl;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private Path gameDir = Path.of("");
    /**
     * The Minecraft version is fixed at 1.20.1 here; the real loader reports the version of the
     * running game.
     */
    private final Map<String, String> versions = new HashMap<>(Map.of("minecraft", "1.20.1"));

    @Override public Path getConfigDir() { return gameDir.resolve("config"); }

    @Override public Optional<ModContainer> getModContainer(String id) {
        String version = versions.get(id);
        return version == null ? Optional.empty() : Optional.of(() -> () -> () -> version);
    }

    @Override public void setGameDir(Path dir) { gameDir = dir; }

    @Override public void addMod(String id, String version) { versions.put(id, version); }
}
