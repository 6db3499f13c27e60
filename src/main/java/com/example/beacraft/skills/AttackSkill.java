/*
 * Fights one entity until it is dead or gone, and ends early when it gets over 20 blocks away or
 * 600 ticks pass. start resolves the entity id once, and each tick looks the entity up again.
 * While the target is out of reach, walking is handed to a child MoveSkill; in reach, it swings
 * only on a full cooldown. The child walk is created, ticked and stopped only through approach and
 * stopMoving, and stop goes through stopMoving so no walk outlives the skill.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fights one entity, given by its id: walks into reach with MoveSkill, faces it and hits whenever
 * the attack cooldown is full, until it is dead or gone.
 */
public class AttackSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-attack");

    private static final double REACH = 3.0;
    /** SelfPreservationManager drops a threat at the same range. */
    private static final double ESCAPE_DISTANCE = 20.0;
    private static final int TIMEOUT_TICKS = 600; // 30 s

    /**
     * ticks grows only on ticks spent within the escape range, because the else-if chain
     * increments it after the distance check; hits counts attack calls made, not blows confirmed.
     */
    private int targetId, hits, ticks;
    private String targetName = "";
    private MoveSkill move;
    /**
     * Point the current walk was aimed at; it is read only while move exists, and approach sets
     * both together.
     */
    private class_243 lastPathTarget;
    private boolean finished;
    private String result = "SUCCESS";
    private String message = "";

    @Override
    public void start(JsonObject params, class_310 client) {
        if (!params.has("target")) {
            fail(client, "FAILURE_INVALID_ARGS", "No target entity id given.");
            return;
        }
        targetId = params.get("target").getAsInt();
        class_1297 target = client.field_1687.method_8469(targetId);
        if (target == null) {
            fail(client, "FAILURE_NOT_FOUND", "No entity with id " + targetId + ".");
            return;
        }
        targetName = target.method_5477().getString();
        LOGGER.info("AttackSkill: attacking " + targetName + " [ID: " + targetId + "]");
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null || client.field_1687 == null)
            return;
        class_1297 target = client.field_1687.method_8469(targetId);
        // A target missing from the world or no longer alive counts as defeated, so the result
        // stays SUCCESS.
        if (target == null || !target.method_5805()) {
            stop(client);
            message = targetName + " defeated after " + hits + " hits.";
            return;
        }
        double dist = client.field_1724.method_5739(target);
        if (dist > ESCAPE_DISTANCE) {
            fail(client, "FAILURE_LOST", targetName + " got away.");
        } else if (++ticks > TIMEOUT_TICKS) {
            fail(client, "FAILURE_TIMEOUT", "Could not defeat " + targetName + " in time.");
        } else if (dist > REACH) {
            approach(client, target.method_19538());
        } else {
            stopMoving(client);
            RotationUtils.lookAt(client, target.method_33571());
            // A hit before the cooldown is full deals only a fraction of the damage.
            if (client.field_1724.method_7261(0.5f) >= 1.0f) {
                client.field_1761.method_2918(client.field_1724, target);
                client.field_1724.method_6104(class_1268.field_5808);
                hits++;
            }
        }
    }

    /** Walks toward pos, re-pathing when the target has moved away from where the walk was aimed. */
    private void approach(class_310 client, class_243 pos) {
        // A walk that ended with a failure code ends the attack with that same code instead of
        // starting another walk to the same place.
        if (move != null && move.isFinished() && !"SUCCESS".equals(move.getResult())) {
            fail(client, move.getResult(), "Couldn't get to " + targetName + ".");
            return;
        }
        // Re-paths when there is no walk, when the last walk succeeded but left the target out of
        // reach, or when the target drifted over 3 blocks from the aimed point, e.g. aimed at
        // (0,64,0) and now at (3.5,64,0). This order also keeps lastPathTarget from being read
        // while it is still null.
        if (move == null || move.isFinished() || pos.method_1022(lastPathTarget) > REACH) {
            stopMoving(client);
            move = MoveSkill.to(pos);
            lastPathTarget = pos;
        }
        move.tick(client);
    }

    private void stopMoving(class_310 client) {
        if (move != null) {
            move.stop(client);
            move = null;
        }
    }

    /**
     * stop runs first so the walk is released before the outcome is recorded; when called from
     * start it leaves the skill finished before its first tick.
     */
    private void fail(class_310 client, String code, String why) {
        stop(client);
        result = code;
        message = why;
        LOGGER.info("AttackSkill: " + why);
    }

    @Override
    public void stop(class_310 client) {
        stopMoving(client);
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("target", targetId);
        json.addProperty("hits", hits);
        // An empty message means stop came from outside before any outcome was recorded.
        json.addProperty("message", message.isEmpty() ? "Attack stopped." : message);
        return json;
    }
}
