package com.example.beacraft;

import com.google.gson.JsonObject;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches a skill that walks (holds the forward key): when the player makes no horizontal progress
 * for ~2 seconds it jumps, and after 3 jumps that didn't help it stops the skill and tells the agent.
 */
public class StuckManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-stuck");

    /** Squared horizontal distance that counts as progress (0.1 block). */
    private static final double PROGRESS_SQ = 0.01;
    private static final int STUCK_TICKS = 40;
    private static final int MAX_JUMPS = 3;

    /** Where the player stood when progress was last seen. */
    private static class_243 lastPos = null;
    private static int stillTicks = 0;
    private static int jumps = 0;
    /** True while the jump key is held by this manager rather than by a skill. */
    private static boolean jumpHeld = false;

    public static void reset(class_310 client) {
        lastPos = client.field_1724 != null ? client.field_1724.method_19538() : null;
        stillTicks = 0;
        jumps = 0;
        releaseJump(client);
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null)
            return;
        // A jump is one tick of the key: the game has used it by now.
        releaseJump(client);
        class_243 pos = client.field_1724.method_19538();
        boolean walking = ActionManager.isBusy() && client.field_1690.field_1894.method_1434() && lastPos != null;
        if (!walking || Math.pow(pos.field_1352 - lastPos.field_1352, 2)
                + Math.pow(pos.field_1350 - lastPos.field_1350, 2) >= PROGRESS_SQ) {
            reset(client);
            return;
        }
        if (++stillTicks < STUCK_TICKS)
            return;
        stillTicks = 0;
        if (jumps < MAX_JUMPS) {
            jumps++;
            LOGGER.info("No progress for 2s; jumping (" + jumps + "/" + MAX_JUMPS + ").");
            client.field_1690.field_1903.method_23481(true);
            jumpHeld = true;
            return;
        }
        LOGGER.warn("Stuck: no progress after " + MAX_JUMPS + " jumps. Stopping " + ActionManager.getCurrentActionName());
        JsonObject alert = new JsonObject();
        alert.addProperty("status", "INTERRUPTED");
        alert.addProperty("reason", "Stuck");
        JsonObject event = new JsonObject();
        event.addProperty("type", "stuck_detected");
        event.addProperty("action", ActionManager.getCurrentActionName());
        event.addProperty("timestamp", System.currentTimeMillis() / 1000);
        alert.add("event", event);
        ActionManager.broadcast(alert.toString());
        ActionManager.stop(true);
        reset(client);
    }

    private static void releaseJump(class_310 client) {
        if (jumpHeld) {
            client.field_1690.field_1903.method_23481(false);
            jumpHeld = false;
        }
    }
}
