package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import net.minecraft.class_2338;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** move_to, find_block and bridge over a real WebSocket. */
class MovementSkillsTest {
    private final GameHarness game = GameHarness.get();
    private class_746 player;

    @BeforeEach
    void reset() {
        game.reset();
        player = game.client.field_1724;
    }

    private JsonObject run(String action, String params) {
        game.messages.clear();
        game.send(action, params);
        return game.finished(action, 600);
    }

    private String blockAt(int x, int y, int z) {
        return class_7923.field_41175.method_10221(game.client.field_1687.method_8320(new class_2338(x, y, z)).method_26204()).method_12832();
    }

    private void set(int x, int y, int z, String block) {
        game.client.field_1687.method_8501(new class_2338(x, y, z),
                class_7923.field_41175.method_10223(new net.minecraft.class_2960(block)).method_9564());
    }

    @Test
    void moveToWalksAroundAWallAndUpAStep() {
        for (int z = -2; z <= 2; z++) {
            set(-2, 64, z, "stone");
            set(-2, 65, z, "stone");
        }
        set(-5, 64, 0, "stone");
        JsonObject fin = run("move_to", "{\"x\":-5,\"y\":65,\"z\":0}");
        assertEquals("SUCCESS", fin.get("result").getAsString());
        assertEquals(new class_2338(-5, 65, 0), player.method_24515());
        fin = run("move_to", "{\"x\":-3.5,\"y\":64,\"z\":-1.5}");
        assertEquals("SUCCESS", fin.get("result").getAsString());
        assertEquals(new class_2338(-4, 64, -2), player.method_24515());
        assertEquals(-4, fin.getAsJsonObject("details").get("x").getAsInt());
    }

    @Test
    void findBlockReportsTheNearestMatch() {
        JsonObject details = run("find_block", "{\"block\":\"iron ore\"}").getAsJsonObject("details");
        assertEquals("minecraft:iron_ore", details.get("block").getAsString());
        assertEquals(-2, details.get("x").getAsInt());
        assertEquals(63, details.get("y").getAsInt());
        assertEquals(-4, details.get("z").getAsInt());
        details = run("find_block", "{\"block\":\"logs\",\"radius\":8}").getAsJsonObject("details");
        assertEquals(64, details.get("y").getAsInt(), "the lowest log of the tree is the nearest");
        assertEquals(5.7, details.get("distance").getAsDouble(), 0.1);
    }

    @Test
    void bridgeCrossesTheTrench() {
        assertEquals("SUCCESS", run("move_to", "{\"x\":0,\"y\":64,\"z\":7}").get("result").getAsString());
        JsonObject fin = run("bridge", "{\"block\":\"planks\"}"); // faces south after the walk
        assertEquals("SUCCESS", fin.get("result").getAsString());
        assertEquals(2, fin.getAsJsonObject("details").get("placed").getAsInt());
        assertEquals("oak_planks", blockAt(0, 63, 8));
        assertEquals("oak_planks", blockAt(0, 63, 9));
        assertEquals(12, player.method_24515().method_10260());
        assertEquals(64, player.method_24515().method_10264());
    }

    @Test
    void failures() {
        assertEquals("FAILURE_INVALID_ARGS", run("move_to", "{\"x\":1,\"y\":64}").get("result").getAsString());
        assertEquals("FAILURE_NO_PATH", run("move_to", "{\"x\":0,\"y\":90,\"z\":0}").get("result").getAsString());
        assertEquals("FAILURE_INVALID_ARGS", run("find_block", "{}").get("result").getAsString());
        assertEquals("FAILURE_NOT_FOUND", run("find_block", "{\"block\":\"glass\",\"radius\":10}").get("result").getAsString());
        // East from spawn the chest at (3,64,0) is in the way.
        assertEquals("FAILURE_BLOCKED", run("bridge", "{\"direction\":\"east\"}").get("result").getAsString());
        for (int i = 0; i < 9; i++)
            player.method_31548().method_5447(i, net.minecraft.class_1799.field_8037);
        assertEquals("FAILURE_NO_BLOCKS", run("bridge", "{\"direction\":\"south\",\"length\":9}").get("result").getAsString());
        assertEquals(7, player.method_24515().method_10260(), "walked up to the trench first");
    }
}
