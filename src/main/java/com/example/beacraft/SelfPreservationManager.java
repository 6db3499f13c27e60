package com.example.beacraft;

import com.example.beacraft.skills.AttackSkill;
import com.example.beacraft.skills.Skill;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import net.minecraft.class_1297;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-tick damage watcher. It spots a hit by comparing field_6235 and health against the previous
 * tick, picks an attacker, broadcasts the event and starts an AttackSkill unless one is already
 * running. All state is static, so there is one shared instance per process.
 */
public class SelfPreservationManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-self-preservation");

    // Entity ids of threats still to be dealt with, oldest first
    private static final Queue<Integer> threatQueue = new LinkedList<>();

    // State tracking
    private static int lastHurtTime = 0;
    /**
     * 20.0f is only the fallback for when no player exists. reset() re-seeds both values from the
     * live player.
     */
    private static float lastHealth = 20.0f;

    /**
     * Clears queued threat ids and re-seeds both baselines, from the player or from the defaults,
     * so the next comparison doesn't read a stale value as a health drop.
     */
    public static void reset(class_310 client) {
        threatQueue.clear();
        if (client != null && client.field_1724 != null) {
            lastHurtTime = client.field_1724.field_6235;
            lastHealth = client.field_1724.method_6032();
        } else {
            lastHurtTime = 0;
            lastHealth = 20.0f;
        }
    }

    /**
     * Order matters. Detection and queue processing must run before the baselines are overwritten
     * at the end, or every comparison would be against the current tick and never fire.
     */
    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        // 1. Detection Logic: poll hurtTime and health
        detectDamageAndIdentifyThreat(client);

        // 2. Threat Processing: Check queue periodically
        processThreatQueue(client);

        // Update state for the next tick
        lastHurtTime = client.field_1724.field_6235;
        lastHealth = client.field_1724.method_6032();
    }

    private static void detectDamageAndIdentifyThreat(class_310 client) {
        // Trigger ONLY if HurtTime > 0 AND it has INCREASED from last tick,
        // so a hurtTime that stays > 0 without refreshing doesn't retrigger.
        boolean hurtTimeTrigger = client.field_1724.field_6235 > 0 && client.field_1724.field_6235 > lastHurtTime;

        // Fallback: Direct Health Drop
        float currentHealth = client.field_1724.method_6032();
        // Any decrease counts, even a fraction. A rise, such as healing, never triggers.
        boolean healthTrigger = currentHealth < lastHealth;

        // Debug: Print state if health changed significantly
        if (Math.abs(currentHealth - lastHealth) > 0.01f) {
            LOGGER.info("State Update - Health: " + lastHealth + " -> " + currentHealth + " | HurtTime: "
                    + client.field_1724.field_6235);
        }

        if (hurtTimeTrigger || healthTrigger) {
            // Clamped at 0 because the field_6235 trigger can fire on a tick where health stayed
            // the same or rose. For example, 14 -> 14 gives 0 rather than a negative damage.
            float damageTaken = Math.max(0, lastHealth - currentHealth);
            LOGGER.info("Damage Event Detected! Trigger: [HurtTime=" + hurtTimeTrigger + ", HealthDrop="
                    + healthTrigger + "]");

            // 1. Get attacker: engine report first, then proximity
            class_1297 attacker = getBestGuessAttacker(client);

            // BROADCAST RICH COMBAT EVENT
            broadcastCombat(client, attacker, damageTaken, currentHealth);

            // A null attacker has still been broadcast above as "environment"; only queueing and
            // defence are skipped.
            if (attacker != null) {
                handleValidThreat(client, attacker, damageTaken);
            } else {
                // If we really can't find ANYONE, log it.
                LOGGER.warn("Damage taken, but could not identify attacker. Scanning for nearby candidates...");
            }
        }
    }

    /**
     * One "combat" message per damage event. "ts" is whole Unix seconds. Distance is rounded to
     * one decimal, so 4.237 becomes 4.2. Players carry a uuid, mobs an entity type instead.
     */
    private static void broadcastCombat(class_310 client, class_1297 attacker, float damage, float health) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "combat");
        json.addProperty("event", "hurt");
        json.addProperty("damage", damage);
        json.addProperty("health", health);
        json.addProperty("ts", System.currentTimeMillis() / 1000);

        if (attacker instanceof class_1657) {
            json.addProperty("source", "player");
            JsonObject by = new JsonObject();
            by.addProperty("uuid", attacker.method_5667().toString());
            by.addProperty("name", attacker.method_5477().getString());
            by.addProperty("distance", Math.round(attacker.method_5739(client.field_1724) * 10.0) / 10.0);
            json.add("by", by);
        } else if (attacker != null) {
            // Mobs
            json.addProperty("source", "mob");
            JsonObject by = new JsonObject();
            by.addProperty("name", attacker.method_5477().getString());
            by.addProperty("type", attacker.method_5864().method_5897().getString());
            by.addProperty("distance", Math.round(attacker.method_5739(client.field_1724) * 10.0) / 10.0);
            json.add("by", by);
        } else {
            // Environment / Unknown
            json.addProperty("source", "environment");
        }

        ActionManager.broadcast(json.toString());
    }

    /**
     * Prefers the method_6065 result when it passes isValidThreat. Otherwise it takes the nearest
     * valid entity in the player's box grown 6 horizontally and 4 vertically. Returns null when
     * neither finds anyone.
     */
    private static class_1297 getBestGuessAttacker(class_310 client) {
        // Step 1: ask the game engine who attacked us
        class_1297 attacker = client.field_1724.method_6065();

        if (attacker != null) {
            LOGGER.info("Engine identified attacker: " + attacker.method_5477().getString());
            // Even if the engine says it, we validate basic alive status
            if (isValidThreat(attacker, client.field_1724)) {
                return attacker;
            }
        }

        // Step 2 (Plan B - Guilt by Proximity): search 6 blocks around, 4 vertically.
        class_238 searchBox = client.field_1724.method_5829().method_1009(6.0, 4.0, 6.0);

        // The player itself is rejected again by isValidThreat, whatever this list holds.
        List<class_1297> nearby = client.field_1687.method_8335(client.field_1724, searchBox);

        class_1297 bestCandidate = null;
        // 999 is only a sentinel larger than any distance reachable inside the 6/4 box.
        double closestDist = 999.0;

        for (class_1297 e : nearby) {
            if (isValidThreat(e, client.field_1724)) {
                // The closest threat is the most likely one to have just hit us
                double dist = client.field_1724.method_5739(e);
                // Strict < means that on a tie the first entity in list order wins.
                if (dist < closestDist) {
                    closestDist = dist;
                    bestCandidate = e;
                }
            }
        }

        if (bestCandidate != null) {
            LOGGER.info("Heuristic identified attacker (Guilt by Proximity): " + bestCandidate.method_5477().getString()
                    + " dist: " + closestDist);
        }

        return bestCandidate;
    }

    /**
     * An id is queued at most once. Defence can still be triggered again on each new hit while no
     * AttackSkill is running.
     */
    private static void handleValidThreat(class_310 client, class_1297 attacker, float damageTaken) {
        // Add to threat queue if not already there
        if (!threatQueue.contains(attacker.method_5628())) {
            LOGGER.info(
                    "SelfPreservation: Logic Identified Threat: " + attacker.method_5477().getString() + " [ID: "
                            + attacker.method_5628() + "]");
            threatQueue.add(attacker.method_5628());
        }

        // If the current skill is already attacking, do not interrupt
        Skill currentSkill = ActionManager.getCurrentSkill();
        // A running AttackSkill is never replaced, even by a different attacker; the newcomer
        // waits in the queue.
        boolean isAlreadyFighting = (currentSkill instanceof AttackSkill);

        if (!isAlreadyFighting) {
            triggerDefense(client, attacker, damageTaken);
        } else {
            LOGGER.info("Already fighting. Added threat to queue.");
        }
    }

    /**
     * Only living class_1569 or class_1657 instances other than the player count. A null attacker
     * is rejected.
     */
    private static boolean isValidThreat(class_1297 attacker, class_1657 player) {
        if (attacker == null)
            return false;

        // Filter 1: must be alive
        if (!attacker.method_5805())
            return false;

        // Filter 2: never ourselves
        if (attacker.equals(player))
            return false;

        // Filter 3: CATEGORY (Allow Hostiles AND Players)
        if (attacker instanceof class_1569)
            return true;
        if (attacker instanceof class_1657)
            return true;

        // If it's something else (Animal, etc), ignore for now
        return false;
    }

    /**
     * Looks only at the head of the queue, once per tick.
     */
    private static void processThreatQueue(class_310 client) {
        if (threatQueue.isEmpty())
            return;

        // Check the next threat in queue (peek)
        Integer targetId = threatQueue.peek();
        class_1297 target = client.field_1687.method_8469(targetId);

        // If target is dead, out of range, or gone -> Remove and look for next
        if (target == null || !target.method_5805() || target.method_5739(client.field_1724) > 20.0f) {
            // Only one stale id is dropped per tick; the next head is checked on the following
            // tick.
            threatQueue.poll(); // Remove current (useless) threat
            LOGGER.info("SelfPreservation: Threat " + targetId + " removed (Dead/Gone/Far).");
            return;
        }

        // If we are busy attacking, let the running attack handle it
        // rather than spamming attack commands.
        Skill currentSkill = ActionManager.getCurrentSkill();
        // The head stays queued while an attack runs. It leaves only once it is missing, dead or
        // more than 20 away.
        if (currentSkill instanceof AttackSkill) {
            return;
        }

        // If queue has items and we are NOT busy attacking, engage!
        LOGGER.info("Queue Processing: Engaging next target " + targetId);
        // Damage is 0 because this engagement comes from the queue, not from a fresh hit.
        triggerDefense(client, target, 0);
    }

    /**
     * Broadcasts the intent, then stop(true) clears the running task, then AttackSkill starts with
     * the target's method_5628 id as "target".
     */
    private static void triggerDefense(class_310 client, class_1297 target, float associatedDamage) {
        LOGGER.warn("SelfPreservation: Engaging Emergency Defense -> " + target.method_5477().getString());

        // 1. Report Intent (Standardized)
        JsonObject alert = new JsonObject();
        alert.addProperty("status", "ENGAGED_AUTO_ACTION");
        alert.addProperty("reason", "Under Attack");

        JsonObject event = new JsonObject();
        event.addProperty("type", "self_preservation_triggered");
        event.addProperty("attacker", target.method_5864().method_5897().getString());
        event.addProperty("attacker_id", target.method_5628());
        event.addProperty("damage_taken", associatedDamage);
        alert.add("event", event);

        alert.addProperty("current_action", "attack_entity");

        ActionManager.broadcast(alert.toString()); // Using broadcast to ensure visibility

        // 2. Clear Previous Tasks (Preemptive Interruption)
        ActionManager.stop(true);

        // 3. Start Attack Skill
        JsonObject params = new JsonObject();
        params.addProperty("target", target.method_5628());

        ActionManager.startSkill(new AttackSkill(), params);
    }
}
