/*
 * Runs each block action through run, which clears old messages, sends the action and gives
 * game.finished 400 ticks to return its report. The world is then checked through blockAt and the
 * inventory by slot. blockAt returns the bare registry path, such as "cobblestone" or "air".
 * setBlock edits the world directly to build the situation a test needs, such as a roof or a
 * blocked cell at the feet.
 */
package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import net.minecraft.class_1707;
import net.minecraft.class_2338;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** mine_block, place_block, use_block, and pillar_up and mine_down that rest on them, over a real WebSocket. */
class BlockSkillsTest {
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
        return game.finished(action, 400);
    }

    private String blockAt(int x, int y, int z) {
        return class_7923.field_41175.method_10221(game.client.field_1687.method_8320(new class_2338(x, y, z)).method_26204()).method_12832();
    }

    @Test
    void mineBlockBreaksTheOreIntoTheInventory() {
        JsonObject fin = run("mine_block", "{\"x\":1,\"y\":63,\"z\":-3}");
        assertEquals("SUCCESS", fin.get("result").getAsString());
        // The details hold the mined block id with its namespace.
        assertEquals("minecraft:coal_ore", fin.getAsJsonObject("details").get("block").getAsString());
        assertEquals("air", blockAt(1, 63, -3));
        assertEquals(9, player.method_31548().method_5438(5).method_7947()); // 8 coal to start with
    }

    @Test
    void placeBlockWalksCloserAndPlacesTheNamedBlock() {
        // The target is 9 blocks away, so the skill must walk into reach first, and slot 1's
        // cobblestone drops from 32 to 31.
        JsonObject fin = run("place_block", "{\"x\":0,\"y\":64,\"z\":-9,\"block\":\"cobblestone\"}");
        assertEquals("SUCCESS", fin.get("result").getAsString());
        assertEquals("cobblestone", blockAt(0, 64, -9));
        assertEquals(31, player.method_31548().method_5438(1).method_7947());
    }

    @Test
    void useBlockOpensTheChest() {
        JsonObject fin = run("use_block", "{\"x\":3,\"y\":64,\"z\":0}");
        assertEquals("SUCCESS", fin.get("result").getAsString());
        assertTrue(fin.getAsJsonObject("details").get("screen_open").getAsBoolean());
        assertInstanceOf(class_1707.class, player.field_7512);
    }

    @Test
    void pillarUpBuildsUnderTheFeet() {
        // A height of 2 puts cobblestone at y 64 and 65, which leaves the player standing at y 66.
        assertEquals("SUCCESS", run("pillar_up", "{\"height\":2}").get("result").getAsString());
        assertEquals("cobblestone", blockAt(0, 64, 0));
        assertEquals("cobblestone", blockAt(0, 65, 0));
        assertEquals(66, player.method_24515().method_10264());
    }

    @Test
    void pillarUpFailsUnderAnUnbreakableRoofAndCountsOnlyPlacedBlocks() {
        // Bedrock at y 66 is the roof that pillar_up must fail against with FAILURE_UNBREAKABLE.
        setBlock(0, 66, 0, "bedrock");
        assertEquals("FAILURE_UNBREAKABLE", run("pillar_up", "{}").get("result").getAsString());
        setBlock(0, 66, 0, "air");
        setBlock(0, 64, 0, "torch"); // the feet block takes no block, so the first jumps place nothing
        game.messages.clear();
        game.send("pillar_up", "{}");
        game.tick(40);
        setBlock(0, 64, 0, "air");
        // The torch is cleared after 40 ticks and the skill still succeeds, so jumps that placed
        // nothing don't use up the height.
        assertEquals("SUCCESS", game.finished("pillar_up", 200).get("result").getAsString());
        assertEquals("cobblestone", blockAt(0, 64, 0));
    }

    private void setBlock(int x, int y, int z, String id) {
        game.client.field_1687.method_8501(new class_2338(x, y, z), class_7923.block(id).method_9564());
    }

    @Test
    void mineDownDigsUnderTheFeet() {
        // A depth of 2 from y 64 digs out y 63 and 62, leaving the player at y 62.
        assertEquals("SUCCESS", run("mine_down", "{\"depth\":2}").get("result").getAsString());
        assertEquals("air", blockAt(0, 62, 0));
        assertEquals(62, player.method_24515().method_10264());
    }

    @Test
    void badTargetsFail() {
        // Each row gives the action, params and expected code: missing or non-number coordinates,
        // y -64 is unbreakable, y 70 has no solid neighbour, and glass isn't in the hotbar.
        String[][] cases = {
                {"mine_block", "{\"x\":1,\"z\":-3}", "FAILURE_INVALID_ARGS"},
                {"mine_block", "{\"x\":\"one\",\"y\":63,\"z\":-3}", "FAILURE_INVALID_ARGS"},
                {"place_block", "{\"y\":64}", "FAILURE_INVALID_ARGS"},
                {"use_block", "{}", "FAILURE_INVALID_ARGS"},
                {"mine_block", "{\"x\":0,\"y\":-64,\"z\":0}", "FAILURE_UNBREAKABLE"},
                {"place_block", "{\"x\":0,\"y\":70,\"z\":0}", "FAILURE_NO_SUPPORT"},
                {"place_block", "{\"x\":2,\"y\":64,\"z\":0,\"block\":\"glass\"}", "FAILURE_NO_BLOCKS"}};
        for (String[] c : cases)
            assertEquals(c[2], run(c[0], c[1]).get("result").getAsString(), c[0] + " " + c[1]);
    }
}
