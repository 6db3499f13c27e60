/*
 * Tracks the client player's life cycle one tick at a time through a three-state machine: detect
 * death, wait, request a respawn, then report. On the tick a death is seen it snapshots position,
 * dimension, attacker name, time and every non-empty inventory stack into static fields,
 * broadcasts an interruption alert and stops ActionManager. After the wait it calls method_7331
 * once and polls until the player is alive with positive health, then broadcasts a full death
 * report built from the snapshot. The snapshot stays in place for getLastDeathInfo until the next
 * death overwrites it.
 */
package com.example.beacraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeathManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-death");

    /**
     * ALIVE watches for death, DEAD_WAITING counts the timer down, and RESPAWNING polls until the
     * player is back.
     */
    private enum State { ALIVE, DEAD_WAITING, RESPAWNING }
    private static State currentState = State.ALIVE;
    /**
     * Ticks left in DEAD_WAITING, decremented once per tick call.
     */
    private static int timer = 0;

    // Storage for tools to read
    private static class_243 lastDeathPos = null;
    /**
     * Stays empty until the first death is snapshotted.
     */
    private static String lastDimension = "";
    /**
     * Holds "Unknown" whenever no attacker was present at death.
     */
    private static String lastKiller = "Unknown";
    private static List<String> lastLostItems = new ArrayList<>();
    /**
     * Epoch seconds of the last death, or 0 before any death.
     */
    private static long lastDeathTime = 0;

    /**
     * Puts the machine back to ALIVE without touching the snapshot fields, so getLastDeathInfo
     * still returns the previous death.
     */
    public static void reset() {
        currentState = State.ALIVE;
        timer = 0;
    }

    public static void tick(class_310 client) {
        // Without a player or world nothing advances, so the state and timer hold their values
        // until both exist again.
        if (client.field_1724 == null || client.field_1687 == null) return;

        switch (currentState) {
            case ALIVE:
                // The state switches on this same tick, so the snapshot and alert run once per
                // death even though health stays at or below zero for many ticks.
                if (client.field_1724.method_29504() || client.field_1724.method_6032() <= 0) {
                    LOGGER.info("Death Detected! Initializing Black Box Snapshot...");
                    snapshot(client);
                    
                    JsonObject alert = new JsonObject();
                    alert.addProperty("status", "INTERRUPTED");
                    alert.addProperty("reason", "Death Detected");
                    JsonObject event = new JsonObject();
                    event.addProperty("type", "death_detected");
                    // Milliseconds are divided down to whole seconds, e.g. 1234567 ms becomes
                    // 1234.
                    event.addProperty("timestamp", System.currentTimeMillis() / 1000);
                    alert.add("event", event);
                    ActionManager.broadcast(alert.toString());
                    
                    ActionManager.stop(true);
                    currentState = State.DEAD_WAITING;
                    // Counting from 80 to 0 takes 80 ticks, and the else branch then requests the
                    // respawn on the 81st tick after detection.
                    timer = 80; // 4-second cinematic delay
                }
                break;

            case DEAD_WAITING:
                if (timer > 0) {
                    timer--;
                } else {
                    LOGGER.info("Cinematic wait over. Requesting Respawn...");
                    // The respawn is requested only here; RESPAWNING afterwards just polls and
                    // never repeats the request.
                    client.field_1724.method_7331();
                    currentState = State.RESPAWNING;
                    timer = 20;
                }
                break;

            case RESPAWNING:
                // Both checks must pass, so a player still flagged dead or with zero health keeps
                // the machine in RESPAWNING.
                if (client.field_1724.method_5805() && client.field_1724.method_6032() > 0) {
                    LOGGER.info("Respawn confirmed. Sending Death Report.");
                    broadcastDeathEvent(client);
                    currentState = State.ALIVE;
                }
                break;
        }
    }

    private static void snapshot(class_310 client) {
        // A non-null position doubles as the marker that at least one death was recorded.
        lastDeathPos = client.field_1724.method_19538();
        
        lastDimension = client.field_1687.method_27983().method_29177().toString();

        // The attacker is looked up twice; a null result falls back to "Unknown".
        if (client.field_1724.method_6065() != null) {
            lastKiller = client.field_1724.method_6065().method_5477().getString();
        } else {
            lastKiller = "Unknown";
        }
        lastDeathTime = System.currentTimeMillis() / 1000;

        // The list is cleared and refilled, so it only ever describes the latest death; each entry
        // is the display name plus " x" and the count, e.g. a stack of 12 gives "... x12".
        lastLostItems.clear();
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                lastLostItems.add(stack.method_7909().method_7848().getString() + " x" + stack.method_7947());
            }
        }
    }

    private static void broadcastDeathEvent(class_310 client) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "death_event");
        json.addProperty("status", "DIED");
        // Uses the snapshot time, not the moment the report is sent after respawn.
        json.addProperty("timestamp", lastDeathTime);

        JsonObject details = new JsonObject();
        details.addProperty("cause", lastKiller);
        
        JsonObject pos = new JsonObject();
        // With no snapshot the death_pos object is sent empty rather than omitted.
        if (lastDeathPos != null) {
            pos.addProperty("x", lastDeathPos.field_1352);
            pos.addProperty("y", lastDeathPos.field_1351);
            pos.addProperty("z", lastDeathPos.field_1350);
        }
        details.add("death_pos", pos);
        details.addProperty("dimension", lastDimension);
        
        JsonArray items = new JsonArray();
        for (String i : lastLostItems) items.add(i);
        details.add("lost_items", items);
        json.add("details", details);

        JsonObject status = new JsonObject();
        // location and inventory are fixed strings; only the coordinates below are read live from
        // the respawned player.
        status.addProperty("location", "respawn_point");
        JsonObject currentPos = new JsonObject();
        currentPos.addProperty("x", client.field_1724.method_23317());
        currentPos.addProperty("y", client.field_1724.method_23318());
        currentPos.addProperty("z", client.field_1724.method_23321());
        status.add("pos", currentPos);
        status.addProperty("inventory", "empty");
        json.add("current_status", status);

        ActionManager.broadcast(json.toString());
    }

    public static String getLastDeathInfo() {
        // Before any death a fixed error JSON string is returned instead of a death log.
        if (lastDeathPos == null) return "{\"error\": \"No death recorded yet.\"}";
        
        JsonObject json = new JsonObject();
        json.addProperty("result", "death_log");
        json.addProperty("timestamp", lastDeathTime);
        json.addProperty("killer", lastKiller);
        json.addProperty("dimension", lastDimension);
        
        JsonObject pos = new JsonObject();
        pos.addProperty("x", lastDeathPos.field_1352);
        pos.addProperty("y", lastDeathPos.field_1351);
        pos.addProperty("z", lastDeathPos.field_1350);
        json.add("coordinates", pos);

        return json.toString();
    }
}
