/*
 * Drives the mod through GameHarness. Each test sends an action as JSON, ticks the client, then
 * reads the FINISHED reports and other messages the agent would get. game.messages is cleared
 * between sends in one test so that an earlier report for the same action isn't matched again.
 * Yaw, distance, health and inventory are then checked directly on the client player.
 */
package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.example.beacraft.skills.LookSkill;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1542;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The actions the first commit wrote itself (look, stop, follow, give, death log), and interruption, over a real WebSocket. */
class ActionJobsTest {
    private final GameHarness game = GameHarness.get();
    private class_746 player;

    @BeforeEach
    void reset() {
        game.reset();
        // The player is read again after every reset instead of being kept from an earlier test.
        player = game.client.field_1724;
    }

    private class_742 player2() {
        // The other player is whichever world player isn't the client player; orElseThrow fails
        // the test with NoSuchElementException if none is left.
        return game.client.field_1687.method_18456().stream().filter(p -> p != player).findFirst().orElseThrow();
    }

    private String result(String action, int ticks) {
        // Takes the result code from the report game.finished returns for this action within the
        // given number of ticks.
        return game.finished(action, ticks).get("result").getAsString();
    }

    @Test
    void lookAtPrefersPlayerThenDirectionThenPoint() {
        // The player, a direction and a point are all given, and the player takes precedence, so
        // the yaw ends near -45 instead of facing north or the point.
        game.send("look_at", "{\"player\":\"player2\",\"direction\":\"north\",\"x\":0,\"y\":64,\"z\":-10}");
        assertEquals("SUCCESS", result("look_at", 40));
        assertEquals(-45, player.method_36454(), 2.5);
        game.messages.clear();
        // With no player, direction takes precedence over the point: north is a yaw of 180 or
        // -180, so the check uses the absolute value mod 360.
        game.send("look_at", "{\"direction\":\"north\",\"x\":10,\"y\":64,\"z\":0}");
        assertEquals("SUCCESS", result("look_at", 40));
        assertEquals(180, Math.abs(player.method_36454()) % 360, 2.5);
        game.messages.clear();
        // With only a point, lying along +x, the yaw ends near -90.
        game.send("look_at", "{\"x\":10.5,\"y\":65.62,\"z\":0.5}");
        assertEquals("SUCCESS", result("look_at", 40));
        assertEquals(-90, player.method_36454(), 2.5);
        game.messages.clear();
        game.send("look_at", "{\"player\":\"Nobody\"}");
        assertEquals("FAILURE_NOT_FOUND", result("look_at", 2));
        LookSkill reused = new LookSkill(); // a failed look does not colour the next one
        reused.start(JsonParser.parseString("{\"player\":\"Nobody\"}").getAsJsonObject(), game.client);
        // The same instance is started again after a failed start, and its result must be SUCCESS,
        // so each start clears the earlier failure.
        reused.start(JsonParser.parseString("{\"direction\":\"up\"}").getAsJsonObject(), game.client);
        assertEquals("SUCCESS", reused.getResult());
    }

    @Test
    void newCommandInterruptsThenRunsAndStopMovingStops() {
        game.send("move_to", "{\"x\":-30,\"y\":64,\"z\":-30}");
        // The far move is still running after 10 ticks, so select_slot has to interrupt it.
        game.tick(10);
        game.send("select_slot", "{\"slot\":4}");
        // The interrupted move is reported first, under the action name "unknown", before
        // select_slot reports its own SUCCESS.
        assertEquals("INTERRUPTED", result("unknown", 2));
        assertEquals("SUCCESS", result("select_slot", 2));
        game.send("move_to", "{\"x\":-30,\"y\":64,\"z\":-30}");
        game.tick(10);
        game.send("stop_moving", "{}");
        game.tick(5);
        // stop_moving must leave no action running and the forward key released; the assertion
        // text names the failure.
        assertFalse(ActionManager.isBusy());
        assertFalse(game.client.field_1690.field_1894.method_1434(), "the forward key stays held");
    }

    @Test
    void gotoPlayerArrives() {
        // The name "Player2" and the lower-case "player2" used by look_at both reach the same
        // player.
        game.send("goto_player", "{\"name\":\"Player2\"}");
        assertEquals("SUCCESS", result("goto_player", 400));
        assertTrue(player.method_5739(player2()) <= 3.0);
    }

    @Test
    void followPlayerKeepsFollowingAndFailsWhenTheTargetIsLost() {
        game.send("follow_player", "{\"name\":\"Player2\"}");
        game.tick(300);
        assertTrue(player.method_5739(player2()) <= 5.0);
        // Follow mode keeps running after arrival, unlike goto_player.
        assertEquals("follow_player", ActionManager.getCurrentActionName(), "follow mode ends on arrival");
        player2().discard();
        // After the target is removed, the action must still be busy 200 ticks later and then end
        // with FAILURE_LOST, not with a time-out.
        game.tick(200);
        assertTrue(ActionManager.isBusy(), "gave up before the time-out");
        assertEquals("FAILURE_LOST", result("follow_player", 5));
    }

    @Test
    void giveItemDropsItAtTheirFeet() {
        game.send("give_item", "{\"name\":\"Player2\",\"item\":\"bread\",\"count\":2}");
        assertEquals("SUCCESS", result("give_item", 400));
        // Slot 7 held 4 bread, as the death report's "Bread x4" shows, so giving 2 leaves 2, and a
        // dropped stack of 1 is looked for nearby.
        assertEquals(2, player.method_31548().method_5438(7).method_7947());
        assertTrue(game.client.field_1687.method_8335(null, player.method_5829().method_1009(3, 3, 3)).stream()
                .anyMatch(e -> e instanceof class_1542 item && item.method_6983().method_7947() == 1));
    }

    @Test
    void checkDeathLogBeforeAndAfterADeath() {
        game.send("check_death_log", "{}");
        // Before any death the reply is an "error" message containing "No death", not a FINISHED
        // report.
        assertTrue(game.awaitMessage(m -> m.has("error"), 2).get("error").getAsString().contains("No death"));
        player.method_6033(0);
        game.tick(81);
        JsonObject alert = game.awaitMessage(m -> m.has("reason") && m.get("reason").getAsString().equals("Death Detected"), 0);
        assertEquals("INTERRUPTED", alert.get("status").getAsString());
        // The interruption alert arrives while health still reads 0, and health reads 20 only once
        // the death_event report has come.
        assertEquals(0, player.method_6032(), "respawned before the 80-tick wait");
        JsonObject report = game.awaitMessage(m -> m.has("type") && m.get("type").getAsString().equals("death_event"), 3);
        assertTrue(report.getAsJsonObject("details").getAsJsonArray("lost_items").toString().contains("Bread x4"));
        assertEquals(20, player.method_6032());
        game.send("check_death_log", "{}");
        JsonObject log = game.awaitMessage(m -> m.has("result") && m.get("result").getAsString().equals("death_log"), 2);
        // The death log gives x 0.5 for the death coordinates.
        assertEquals(0.5, log.getAsJsonObject("coordinates").get("x").getAsDouble());
    }

    @Test
    void idleLooksAround() throws InterruptedException {
        // Glances are seconds apart in real time, not in ticks.
        for (long end = System.currentTimeMillis() + 12_000; System.currentTimeMillis() < end
                && Math.abs(player.method_36454()) + Math.abs(player.method_36455()) < 1; Thread.sleep(10))
            game.tick(1);
        // Idle glances must move yaw plus pitch by at least one degree, and pitch must stay within
        // 16 degrees of level.
        assertTrue(Math.abs(player.method_36454()) + Math.abs(player.method_36455()) >= 1, "never looked around");
        assertTrue(Math.abs(player.method_36455()) <= 16);
    }
}
