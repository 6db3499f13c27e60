/*
 * Checks the mod's unprompted reactions by changing player state directly and counting the
 * messages that follow. These cover damage reports, automatic fights against the nearest threat,
 * and how discard_item splits a count. count tallies every message whose key holds a given value,
 * so the tests assert exact numbers of reports and not only that one arrived.
 */
package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import net.minecraft.class_1430;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules self-preservation and discarding rest on. */
class BackgroundRulesTest {
    private final GameHarness game = GameHarness.get();
    private class_746 player;

    @BeforeEach
    void reset() {
        game.reset();
        player = game.client.field_1724;
    }

    private long count(String key, String value) {
        return game.messages.stream().filter(m -> m.has(key) && m.get(key).getAsString().equals(value)).count();
    }

    @Test
    void hurtTimeRiseAndHealthDropTriggerButHealingDoesNot() throws InterruptedException {
        player.method_5814(0.5, 64, -30.5); // nobody near to blame
        game.tick(1);
        // Raising hurt time is the first trigger and the drop from 20 to 18 health the second.
        player.field_6235 = 5;
        game.tick(3);
        player.method_6033(18);
        game.tick(3);
        // Healing back to 20 must send nothing, so exactly two combat reports are expected.
        player.method_6033(20);
        game.tick(3);
        game.awaitMessage(m -> count("type", "combat") >= 2, 0);
        // The real-time wait gives an unwanted third report time to arrive before the count is
        // checked.
        Thread.sleep(100);
        assertEquals(2, count("type", "combat"));
        // The health-drop report is the one with positive damage: 2.0 for 20 to 18, put down to
        // "environment" since no one is near.
        JsonObject drop = game.messages.stream().filter(m -> m.has("type") && m.get("damage").getAsFloat() > 0).findFirst().orElseThrow();
        assertEquals(2.0, drop.get("damage").getAsDouble());
        assertEquals("environment", drop.get("source").getAsString());
    }

    @Test
    void nearestThreatIsFoughtAndDroppedOnceFarAway() {
        class_1642 near = new class_1642(game.client.field_1687), far = new class_1642(game.client.field_1687);
        class_1430 cow = new class_1430(game.client.field_1687);
        near.method_5814(3.5, 64, 0.5);
        far.method_5814(0.5, 64, 5.5);
        cow.method_5814(-1, 64, 0.5);
        for (var e : new net.minecraft.class_1297[] {far, near, cow}) game.client.field_1687.addEntity(e);
        player.field_6235 = 5;
        JsonObject engaged = game.awaitMessage(m -> m.has("status") && m.get("status").getAsString().equals("ENGAGED_AUTO_ACTION"), 3);
        // Of far at 5 blocks, near at 3 blocks and cow at about 1.5, near must be the attacker, so
        // cow is not taken as a threat even though it is closest.
        assertEquals(near.method_5628(), engaged.getAsJsonObject("event").get("attacker_id").getAsInt());
        // The reported distance of 3.0 matches near being placed 3 blocks along x.
        assertEquals(3.0, game.messages.stream().filter(m -> m.has("by")).findFirst().get().getAsJsonObject("by").get("distance").getAsDouble());

        game.send("stop_moving", "{}");
        game.awaitMessage(m -> count("status", "ENGAGED_AUTO_ACTION") == 2, 3); // still queued: engaged again
        near.method_5814(40, 64, 0.5);
        game.tick(60);
        // Moved 40 blocks away, beyond the 20 blocks the message names, near must not cause a
        // third engagement within 60 ticks.
        assertEquals(2, count("status", "ENGAGED_AUTO_ACTION"), "a threat beyond 20 blocks stays queued");
    }

    @Test
    void discardCounts() {
        game.send("discard_item", "{\"item\":\"cobblestone\",\"count\":3}");
        assertEquals("SUCCESS", game.finished("discard_item", 40).get("result").getAsString());
        // Slot 1 held 32 cobblestone, so 3 leave 29, thrown as three single items.
        assertEquals(29, player.method_31548().method_5438(1).method_7947());
        assertEquals(3, game.client.field_1687.method_8335(null, player.method_5829().method_1009(5, 5, 5)).stream()
                .filter(e -> e instanceof class_1542 i && i.method_6983().method_7947() == 1).count(), "single items for a partial count");

        game.messages.clear();
        game.send("discard_item", "{\"item\":\"bread\",\"count\":10}");
        JsonObject partial = game.finished("discard_item", 40);
        assertEquals("SUCCESS", partial.get("result").getAsString());
        // Asking for 10 bread when 4 are held throws the whole stack, still reports SUCCESS, and
        // gives count 4.
        assertEquals(4, partial.getAsJsonObject("details").get("count").getAsInt(), "a stack within the count is thrown whole");

        game.messages.clear();
        game.send("discard_item", "{\"item\":\"diamond\"}");
        // No count and no diamonds held give FAILURE_ITEM_NOT_FOUND.
        assertEquals("FAILURE_ITEM_NOT_FOUND", game.finished("discard_item", 40).get("result").getAsString());
    }
}
