// Stand-in for Fabric Loader: the game directory's config/, and the versions of the loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("");
    private final Map<String, String> versions = new HashMap<>(Map.of("minecraft", "1.20.1"));

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public Optional<ModContainer> getModContainer(String id) {
        String version = versions.get(id);
        return version == null ? Optional.empty() : Optional.of(() -> () -> () -> version);
    }

    /** Stand-in only: set by the stand-in game at start. */
    public void setGameDir(Path dir) { gameDir = dir; }

    /** Stand-in only: records a mod found on the class path. */
    public void addMod(String id, String version) { versions.put(id, version); }
}
