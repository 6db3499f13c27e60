package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3965;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** craft_item, smelt_item and the craftable lists in game_state, over a real WebSocket. */
class CraftingSkillsTest {
    private final GameHarness game = GameHarness.get();
    private class_746 player;

    @BeforeEach
    void reset() {
        game.reset();
        player = game.client.field_1724;
    }

    private JsonObject run(String action, String params, int ticks) {
        game.messages.clear();
        game.send(action, params);
        return game.finished(action, ticks);
    }

    private int total(String item) {
        int n = 0;
        for (int i = 0; i < 36; i++)
            if (class_7923.field_41178.method_10221(player.method_31548().method_5438(i).method_7909()).method_12832().equals(item))
                n += player.method_31548().method_5438(i).method_7947();
        return n;
    }

    /** item -> max_craftable from the named list of the next game_state; empty when the list is left out. */
    private JsonObject craftable(String list) {
        game.messages.clear();
        JsonObject context = game.awaitMessage(m -> m.has("type") && m.get("type").getAsString().equals("game_state"), 25)
                .getAsJsonObject("inventory").getAsJsonObject("context");
        JsonObject counts = new JsonObject();
        if (context.has(list))
            context.getAsJsonArray(list).forEach(e -> counts.add(e.getAsJsonObject().get("item").getAsString(),
                    e.getAsJsonObject().get("max_craftable")));
        return counts;
    }

    @Test
    void craftSticksInTheInventoryThenAPickaxeAtTheTable() {
        JsonObject sticks = run("craft_item", "{\"item\":\"sticks\",\"count\":6}", 20);
        assertEquals("SUCCESS", sticks.get("result").getAsString());
        assertEquals(8, sticks.getAsJsonObject("details").get("count").getAsInt());
        assertEquals(16, total("stick"));
        assertEquals(12, total("oak_planks"));

        assertEquals("SUCCESS", run("craft_item", "{\"item\":\"wooden_pickaxe\"}", 40).get("result").getAsString());
        assertEquals(1, total("wooden_pickaxe"));
        assertEquals(9, total("oak_planks"));
        assertEquals(14, total("stick"));
        assertSame(player.field_7498, player.field_7512, "crafting table closed");
    }

    @Test
    void smeltRawIronAtTheFurnace() {
        JsonObject fin = run("smelt_item", "{\"item\":\"raw_iron\",\"count\":2,\"fuel\":\"coal\"}", 500);
        assertEquals("SUCCESS", fin.get("result").getAsString());
        assertEquals("minecraft:iron_ingot", fin.getAsJsonObject("details").get("item").getAsString());
        assertEquals(2, fin.getAsJsonObject("details").get("count").getAsInt());
        assertEquals(2, total("iron_ingot"));
        assertEquals(2, total("raw_iron"));
        assertEquals(7, total("coal"), "unburnt fuel taken back");
        assertSame(player.field_7498, player.field_7512, "furnace closed");
    }

    @Test
    void gameStateListsWhatTheInventoryCrafts() {
        JsonObject small = craftable("craftable_2x2");
        assertEquals(32, small.get("minecraft:stick").getAsInt());
        assertEquals(4, small.get("minecraft:crafting_table").getAsInt());
        assertFalse(small.has("minecraft:wooden_pickaxe"));
        assertEquals(0, craftable("craftable_3x3").size());

        class_2338 table = new class_2338(3, 64, -2);
        game.client.field_1761.method_2896(player, class_1268.field_5808,
                new class_3965(class_243.method_24953(table), class_2350.field_11036, table, false));
        assertEquals(4, craftable("craftable_3x3").get("minecraft:wooden_pickaxe").getAsInt());
    }

    @Test
    void failures() {
        assertEquals("FAILURE_INVALID_ARGS", run("craft_item", "{\"count\":2}", 5).get("result").getAsString());
        assertEquals("FAILURE_INVALID_ARGS", run("smelt_item", "{}", 5).get("result").getAsString());
        assertEquals("FAILURE_UNKNOWN_RECIPE", run("craft_item", "{\"item\":\"diamond_sword\"}", 5).get("result").getAsString());

        JsonObject missing = run("craft_item", "{\"item\":\"stick\",\"count\":40}", 40);
        assertEquals("FAILURE_MISSING_INGREDIENTS", missing.get("result").getAsString());
        assertEquals(32, missing.getAsJsonObject("details").get("count").getAsInt());

        player.method_5814(40.5, 64, 40.5);
        assertEquals("FAILURE_NO_CRAFTING_TABLE", run("craft_item", "{\"item\":\"stone_pickaxe\"}", 5).get("result").getAsString());
        assertEquals("FAILURE_NO_FURNACE", run("smelt_item", "{\"item\":\"raw_iron\"}", 5).get("result").getAsString());
    }
}
