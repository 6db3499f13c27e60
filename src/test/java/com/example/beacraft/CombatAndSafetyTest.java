/*
 * Drives the running client through the harness: each test resets it, sends an action with JSON
 * parameters, then waits a bounded number of ticks for a matching outgoing message and checks that
 * message and the world afterwards. The safety-net tests never send a command that names the net;
 * they set up a fall or a blocked path and check only the reaction. Where one test awaits several
 * answers from the same action, it clears the collected messages between them so that an earlier
 * answer can't match again.
 */
package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import net.minecraft.class_1297;
import net.minecraft.class_1430;
import net.minecraft.class_1642;
import net.minecraft.class_2338;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Fighting, chat, screenshots, and the background safety nets (water landing, stuck detection), over a real WebSocket. */
class CombatAndSafetyTest {
    /**
     * Every test reads positions, health, slots and entity counts as fixed numbers, so they all
     * depend on reset() bringing back the same world each time.
     */
    private final GameHarness game = GameHarness.get();
    private class_746 player;

    @BeforeEach
    void reset() {
        game.reset();
        // Taken after reset so it refers to the player the test will act on.
        player = game.client.field_1724;
    }

    /**
     * The first entity of the given class in the player's bounding box, widened by 30, 5 and 30;
     * orElseThrow makes a missing entity fail the test at once rather than pass null on.
     */
    private class_1297 entity(Class<?> type) {
        return game.client.field_1687.method_8335(player, player.method_5829().method_1009(30, 5, 30)).stream()
                .filter(type::isInstance).findFirst().orElseThrow();
    }

    /**
     * A missing key gives false instead of throwing, so one predicate can scan every kind of
     * message, including those without that key.
     */
    private boolean has(JsonObject m, String key, String value) {
        return m.has(key) && m.get(key).getAsString().equals(value);
    }

    @Test
    void attackEntityKillsTheCow() {
        class_1297 cow = entity(class_1430.class);
        // The target is sent as the entity's number, not as a name or type.
        game.send("attack_entity", "{\"target\":" + cow.method_5628() + "}");
        JsonObject fin = game.finished("attack_entity", 400);
        assertEquals("SUCCESS", fin.get("result").getAsString());
        // The expected count is worked from the message: 10 health at 3 per full hit needs ceil(10
        // / 3) = 4 hits, so any other count fails.
        assertEquals(4, fin.getAsJsonObject("details").get("hits").getAsInt(), "10 health, 3 a full hit");
        assertFalse(cow.method_5805());
    }

    @Test
    void selfPreservationKillsTheZombieThatHitUs() {
        class_1297 zombie = entity(class_1642.class);
        // No attack is sent; the walk only gives the zombie its chance to hit, and the AttackSkill
        // awaited below has to be started by the mod itself.
        game.send("move_to", "{\"x\":12.5,\"y\":64,\"z\":-10.5}");
        game.awaitMessage(m -> has(m, "type", "combat") && has(m, "source", "mob"), 400);
        // Only 2 ticks are allowed, so the automatic takeover must follow the combat report almost
        // at once.
        game.awaitMessage(m -> has(m, "status", "ENGAGED_AUTO_ACTION"), 2);
        // The finished report comes under the programmatic_ name of the skill class, not under a
        // command name.
        assertEquals("SUCCESS", game.finished("programmatic_AttackSkill", 400).get("result").getAsString());
        assertFalse(zombie.method_5805());
        assertTrue(player.method_5805());
    }

    @Test
    void chatIsHeardFromThePlayerItself() {
        game.send("chat", "{\"message\":\"hello\"}");
        assertEquals("SUCCESS", game.finished("chat", 5).get("result").getAsString());
        JsonObject heard = game.awaitMessage(m -> has(m, "type", "chat") && m.get("text").getAsString().contains("hello"), 5);
        // The heard line's author is the client's own player, so the agent also receives its own
        // chat back.
        assertEquals("Bea", heard.getAsJsonObject("author").get("name").getAsString());
    }

    @Test
    void screenshotIsADecodablePng() throws Exception {
        // The answer is a screenshot message, not a status; ImageIO decoding it and matching the
        // stated width and height checks that the Base64 payload is a whole PNG.
        game.send("request_screenshot", "{}");
        JsonObject shot = game.awaitMessage(m -> has(m, "type", "screenshot"), 5);
        var image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(shot.get("data").getAsString())));
        assertEquals(shot.get("width").getAsInt(), image.getWidth());
        assertEquals(shot.get("height").getAsInt(), image.getHeight());
    }

    @Test
    void waterBucketBreaksATenBlockFallAndIsScoopedBack() {
        // Ten blocks above y 64, where the water goes; the 60 ticks cover the fall, the placing,
        // the landing and the scooping back.
        player.method_5814(0.5, 74, 0.5);
        game.tick(60);
        assertTrue(player.method_24828());
        assertEquals(20, player.method_6032(), "no fall damage");
        // Slot 8 must again hold a water bucket after landing, so the water placed during the fall
        // went back into the same slot.
        assertEquals("minecraft:water_bucket", class_7923.field_41178.method_10221(player.method_31548().method_5438(8).method_7909()).toString());
        assertEquals(0, player.method_31548().field_7545, "slot given back");
        assertTrue(game.client.field_1687.method_8320(new class_2338(0, 64, 0)).method_26215(), "water taken back");
    }

    @Test
    void walkingIntoATwoHighWallEndsInTheStuckAlert() {
        game.send("move_to", "{\"x\":0.5,\"y\":64,\"z\":-8.5}");
        game.tick(1); // the path is laid before the wall stands
        // A wall two blocks high (y 64 to 65) across x -4..4 at z -3 cuts the planned path to z
        // -8.5; two blocks are too high for a step up, so the walk can only stall.
        for (int x = -4; x <= 4; x++)
            for (int y = 64; y <= 65; y++)
                game.client.field_1687.method_8501(new class_2338(x, y, -3), class_7923.field_41175.method_10223(new net.minecraft.class_2960("stone")).method_9564());
        // An INTERRUPTED status with reason Stuck is awaited, not the move's own FAILURE_STUCK
        // result, within a 300-tick bound.
        game.awaitMessage(m -> has(m, "status", "INTERRUPTED") && has(m, "reason", "Stuck"), 300);
        // The interruption must also leave ActionManager free for new commands.
        assertFalse(ActionManager.isBusy());
    }

    @Test
    void refusedArguments() {
        game.send("chat", "{\"message\":\" \"}");
        assertEquals("FAILURE_INVALID_ARGS", game.finished("chat", 5).get("result").getAsString());
        // Cleared so the next finished() can't match the chat answer already collected.
        game.messages.clear();
        game.send("attack_entity", "{}");
        assertEquals("FAILURE_INVALID_ARGS", game.finished("attack_entity", 5).get("result").getAsString());
        game.messages.clear();
        // A well-formed but unknown target id is a different failure from a missing one.
        game.send("attack_entity", "{\"target\":-1}");
        assertEquals("FAILURE_NOT_FOUND", game.finished("attack_entity", 5).get("result").getAsString());
    }
}
