package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import net.minecraft.class_1661;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** select_slot, equip_item, eat_food, store/retrieve_item, discard_item and auto-eat, over a real WebSocket. */
class InventorySkillsTest {
    private final GameHarness game = GameHarness.get();
    private class_746 player;
    private class_1661 inventory;

    @BeforeEach
    void reset() {
        game.reset();
        player = game.client.field_1724;
        inventory = player.method_31548();
    }

    private JsonObject run(String action, String params, int ticks) {
        game.messages.clear();
        game.send(action, params);
        return game.finished(action, ticks);
    }

    private int total(String item) {
        int n = 0;
        for (int i = 0; i < 36; i++)
            if (class_7923.field_41178.method_10221(inventory.method_5438(i).method_7909()).method_12832().equals(item))
                n += inventory.method_5438(i).method_7947();
        return n;
    }

    @Test
    void selectSlot() {
        assertEquals("minecraft:oak_log", run("select_slot", "{\"slot\":3}", 5).getAsJsonObject("details").get("item").getAsString());
        assertEquals(3, inventory.field_7545);
        assertEquals("minecraft:bread", run("select_slot", "{\"slot\":7}", 5).getAsJsonObject("details").get("item").getAsString());
        assertEquals(7, inventory.field_7545);
    }

    @Test
    void equipHelmetGoesOnTheHead() {
        assertEquals("SUCCESS", run("equip_item", "{\"item\":\"iron_helmet\"}", 5).get("result").getAsString());
        assertEquals("minecraft:iron_helmet", class_7923.field_41178.method_10221(inventory.method_5438(39).method_7909()).toString());
        assertTrue(inventory.method_5438(9).method_7960());
        assertEquals("SUCCESS", run("equip_item", "{\"item\":\"coal\",\"slot\":\"offhand\"}", 5).get("result").getAsString());
        assertEquals(8, inventory.method_5438(40).method_7947());
    }

    @Test
    void eatBreadRaisesTheFoodLevel() {
        JsonObject details = run("eat_food", "{}", 80).getAsJsonObject("details");
        assertEquals("minecraft:bread", details.get("food").getAsString());
        assertEquals(20, details.get("food_level").getAsInt());
        assertEquals(3, total("bread"));
        assertFalse(game.client.field_1690.field_1904.method_1434(), "use key released");
    }

    @Test
    void storeAndRetrieveCobblestone() {
        JsonObject stored = run("store_item", "{\"item\":\"cobblestone\"}", 30);
        assertEquals("SUCCESS", stored.get("result").getAsString());
        assertEquals(32, stored.getAsJsonObject("details").get("count").getAsInt());
        assertEquals(0, total("cobblestone"));
        assertSame(player.field_7498, player.field_7512, "chest screen closed");

        JsonObject back = run("retrieve_item", "{\"item\":\"cobblestone\",\"count\":5,\"x\":3,\"y\":64,\"z\":0}", 30);
        assertEquals("SUCCESS", back.get("result").getAsString());
        assertEquals(5, total("cobblestone"));
        assertSame(player.field_7498, player.field_7512);
    }

    @Test
    void discardWholeStack() {
        assertEquals("SUCCESS", run("discard_item", "{\"item\":\"coal\"}", 40).get("result").getAsString());
        assertEquals(0, total("coal"));
    }

    @Test
    void autoEatWhenHungryAndIdle() {
        player.method_7344().method_7580(14);
        JsonObject fin = game.finished("auto_eat", 250);
        assertEquals("SUCCESS", fin.get("result").getAsString());
        assertEquals(19, player.method_7344().method_7586());
    }

    @Test
    void failures() {
        assertEquals("FAILURE_INVALID_ARGS", run("select_slot", "{\"slot\":9}", 5).get("result").getAsString());
        assertEquals("FAILURE_INVALID_ARGS", run("equip_item", "{}", 5).get("result").getAsString());
        assertEquals("FAILURE_INVALID_ARGS", run("equip_item", "{\"item\":\"coal\",\"slot\":\"head\"}", 5).get("result").getAsString());
        assertEquals(8, total("coal"), "a refused item goes back");
        assertEquals("FAILURE_NO_FOOD", run("eat_food", "{\"item\":\"cobblestone\"}", 5).get("result").getAsString());
        assertEquals("FAILURE_ITEM_NOT_FOUND", run("store_item", "{\"item\":\"diamond\"}", 30).get("result").getAsString());
        player.method_5814(30.5, 64, 0.5);
        assertEquals("FAILURE_NO_CONTAINER", run("retrieve_item", "{}", 5).get("result").getAsString());
        player.method_7344().method_7580(20);
        assertEquals("FAILURE_NOT_HUNGRY", run("eat_food", "{}", 5).get("result").getAsString());
    }
}
