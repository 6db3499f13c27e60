// Stand-in for the game's main class: builds a small flat world, loads the mods' client entrypoints from fabric.mod.json
// on the class path, then runs 20 ticks a second. Not the real game: no rendering, no server.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        String username = "Bea";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--username")) username = args[i + 1];
        }
        class_310 client = start(gameDir, username);
        while (true) {
            long started = System.nanoTime();
            client.method_1574();
            // A slow tick only cuts the sleep to zero and the time is never made up; the game runs
            // extra ticks to catch up.
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - started) / 1_000_000));
        }
    }

    /** Builds the world, then calls each mod's client entrypoint, as the loader does. */
    public static class_310 start(Path gameDir, String username) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        class_310 client = class_310.method_1551();
        // The world exists before any entrypoint runs; in the game, client entrypoints run at
        // startup, before a world is joined.
        createWorld(client, username);
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod = new Gson().fromJson(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8), JsonObject.class);
            FabricLoader.getInstance().addMod(mod.get("id").getAsString(), mod.get("version").getAsString());
            LOGGER.info("Loading mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
            // Only client entrypoints written as plain class names run; the Fabric loader also
            // runs main entrypoints and accepts adapter objects.
            if (mod.has("entrypoints") && mod.getAsJsonObject("entrypoints").has("client"))
                for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
                    ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        LOGGER.info("Stand-in game running in " + gameDir.toAbsolutePath() + " as " + username);
        return client;
    }

    /** A fresh world: a chest, furnace, crafting table, tree, ores, a trench, Player2, a cow and a zombie. */
    public static void createWorld(class_310 client, String username) {
        class_638 world = new class_638();
        set(world, 3, 64, 0, "chest");
        set(world, 3, 64, 2, "furnace");
        set(world, 3, 64, -2, "crafting_table");
        for (int y = 64; y <= 66; y++) set(world, -4, y, 4, "oak_log");
        set(world, -4, 67, 4, "oak_leaves");
        set(world, 1, 63, -3, "coal_ore");
        set(world, -2, 63, -4, "iron_ore");
        for (int x = -6; x <= 6; x++) for (int y = 61; y <= 63; y++) for (int z = 8; z <= 9; z++) set(world, x, y, z, "air");
        class_1263 chest = world.containerAt(new class_2338(3, 64, 0));
        put(chest, 0, "oak_log", 5);
        put(chest, 1, "iron_ingot", 3);
        put(chest, 2, "sand", 4);

        class_634 handler = new class_634(client);
        // The UUID is hashed from the bare name; the game's offline UUIDs hash "OfflinePlayer:"
        // plus the name.
        class_746 player = new class_746(world, new GameProfile(UUID.nameUUIDFromBytes(username.getBytes()), username), client.field_1690);
        player.method_5814(0.5, 64, 0.5);
        class_745 other = new class_745(world, new GameProfile(UUID.nameUUIDFromBytes("Player2".getBytes()), "Player2"));
        other.method_5814(5.5, 64, 5.5);
        world.addEntity(other);
        handler.method_2880().add(new class_640(player.method_7334()));
        handler.method_2880().add(new class_640(other.method_7334()));
        spawn(world, new class_1430(world), -6.5, -2.5);
        spawn(world, new class_1642(world), 12.5, -10.5);

        String[] starter = {"stone_pickaxe", "cobblestone", "oak_planks", "oak_log", "stick", "coal", "raw_iron", "bread", "water_bucket", "iron_helmet"};
        int[] counts = {1, 32, 16, 8, 8, 8, 4, 4, 1, 1};
        for (int i = 0; i < starter.length; i++) put(player.method_31548(), i, starter[i], counts[i]);
        player.method_7344().method_7580(17);
        client.joinWorld(world, player, handler);
    }

    private static void set(class_638 world, int x, int y, int z, String block) {
        world.method_8501(new class_2338(x, y, z), class_7923.block(block).method_9564());
    }

    private static void spawn(class_638 world, class_1297 entity, double x, double z) {
        entity.method_5814(x, 64, z);
        world.addEntity(entity);
    }

    private static void put(class_1263 inventory, int slot, String item, int count) {
        inventory.method_5447(slot, new class_1799(class_7923.item(item), count));
    }
}
