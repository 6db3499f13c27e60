package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Approaches a player and, in follow mode, stays with them.
 *
 * A thin loop over MoveSkill rather than its own pathing: re-path when the
 * target has drifted far from the last path target, idle (still looking at
 * them) inside FOLLOW_DISTANCE, give up with a note if they've been out of
 * sight too long.
 *
 * once=true flips it to "go to <person>": walk over and finish.
 */
public class FollowSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-follow");

    /** Close enough to be standing with someone. */
    private static final double ARRIVED_DISTANCE = 3.0;
    /** Idle (watching them) inside this radius in follow mode. */
    private static final double FOLLOW_DISTANCE = 5.0;
    /** Re-paths when the target has moved this far from where our walk was aimed. */
    private static final double REPATH_DISTANCE = 3.0;
    /** ~1s between path recomputes even if they keep wobbling inside the threshold. */
    private static final int REPATH_COOLDOWN_TICKS = 20;
    /** ~10s out of sight before giving up. */
    private static final int LOST_TIMEOUT_TICKS = 200;

    private String targetName;
    private String targetUuid;
    private boolean once;

    private MoveSkill move;
    /**
     * Where the current walk was aimed. It is compared with the target's live position to decide
     * on a re-path.
     */
    private class_243 lastPathTarget;
    private int repathCooldown = 0;
    private int lostTicks = 0;

    private boolean finished = false;
    private String result = "SUCCESS";
    private String message = "";

    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        this.message = "";
        this.move = null;
        this.lastPathTarget = null;
        this.repathCooldown = 0;
        this.lostTicks = 0;

        this.targetName = params.has("name") ? params.get("name").getAsString() : null;
        this.targetUuid = params.has("uuid") ? params.get("uuid").getAsString() : null;
        this.once = params.has("once") && params.get("once").getAsBoolean();

        if (targetName == null && targetUuid == null) {
            fail("FAILURE_INVALID_ARGS", "No player name given.");
            return;
        }
        // The player has to be in view to start at all.
        if (findTarget(client) == null) {
            fail("FAILURE_NOT_FOUND", "Can't see " + describeTarget() + " anywhere nearby.");
            return;
        }
        LOGGER.info("FollowSkill: " + (once ? "going to " : "following ") + describeTarget());
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;

        class_742 target = findTarget(client);
        if (target == null) {
            // Counts consecutive ticks without sight, so failure comes on the 201st. It resets to
            // 0 as soon as the target is seen again.
            if (++lostTicks > LOST_TIMEOUT_TICKS) {
                stopMoving(client);
                fail("FAILURE_LOST", "Lost " + describeTarget() + ".");
            }
            if (move != null)
                move.tick(client);
            return; // keep any in-flight walk going
        }
        lostTicks = 0;

        double dist = client.field_1724.method_5739(target);
        // The cooldown only counts down while the target is visible.
        if (repathCooldown > 0)
            repathCooldown--;

        // Arrived. once = done with a note; follow = just stand and watch.
        if (dist <= ARRIVED_DISTANCE) {
            // Inside 3 blocks any walk is cancelled, in both modes.
            stopMoving(client);
            faceTarget(client, target);
            if (once) {
                message = "You're standing next to " + target.method_5477().getString() + ".";
                finished = true;
            }
            return;
        }

        // Idle inside follow range while no walk is running.
        if (!once && dist <= FOLLOW_DISTANCE && move == null) {
            // Between 3 and 5 blocks with no walk running, it only turns to face them. A walk
            // already in progress keeps going until it ends or they come within 3.
            faceTarget(client, target);
            return;
        }

        if (needsNewPath(target)) {
            startMoveTo(client, target);
        }
        if (move != null) {
            move.tick(client);
            if (move.isFinished()) {
                move = null;
                // once-mode walk that didn't actually make it:
                // give up instead of silently wandering off.
                if (once && client.field_1724.method_5739(target) > FOLLOW_DISTANCE) {
                    // A once-mode walk that ends more than 5 away fails. Between 3 and 5, move is
                    // now null and a new walk starts once the cooldown runs out.
                    fail("FAILURE_UNREACHABLE", "Couldn't get to " + describeTarget() + ".");
                }
            }
        }
    }

    /**
     * With no walk, start one once the cooldown is 0. With a walk running, replace it only when
     * the cooldown is 0 and the target has moved more than 3 from lastPathTarget. For example,
     * aimed at (0,64,0) with the target now at (4,64,0): 4 > 3 re-paths.
     */
    private boolean needsNewPath(class_742 target) {
        if (move == null)
            return repathCooldown <= 0;
        if (lastPathTarget == null)
            return true;
        return repathCooldown <= 0 && target.method_19538().method_1022(lastPathTarget) > REPATH_DISTANCE;
    }

    private void startMoveTo(class_310 client, class_742 target) {
        // The old walk is stopped before being replaced.
        if (move != null)
            move.stop(client);
        class_243 pos = target.method_19538();
        JsonObject params = new JsonObject();
        params.addProperty("x", pos.field_1352);
        params.addProperty("y", pos.field_1351);
        params.addProperty("z", pos.field_1350);
        move = new MoveSkill();
        move.start(params, client);
        lastPathTarget = pos;
        repathCooldown = REPATH_COOLDOWN_TICKS;
    }

    /** Turn toward them, gently. */
    private void faceTarget(class_310 client, class_742 target) {
        class_243 eye = client.field_1724.method_33571();
        class_243 to = target.method_33571();
        double dx = to.field_1352 - eye.field_1352, dy = to.field_1351 - eye.field_1351, dz = to.field_1350 - eye.field_1350;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Subtracting 90 makes a target straight along +z give yaw 0 (dx=0, dz=1: 90-90). Pitch is
        // negated, so a target above (dy>0) gives a negative pitch.
        float targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float targetPitch = (float) (-Math.toDegrees(Math.atan2(dy, horiz)));
        client.field_1724.method_36456(RotationUtils.smoothAngle(client.field_1724.method_36454(), targetYaw, 12f));
        client.field_1724.method_36457(RotationUtils.smoothAngle(client.field_1724.method_36455(), targetPitch, 10f));
    }

    /**
     * Skips the local player. UUID and name are matched case-insensitively, either one is enough,
     * and the first match in list order wins.
     */
    private class_742 findTarget(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null)
            return null;
        for (class_742 p : client.field_1687.method_18456()) {
            if (p == client.field_1724)
                continue;
            if (targetUuid != null && p.method_5667().toString().equalsIgnoreCase(targetUuid))
                return p;
            if (targetName != null && p.method_5477().getString().equalsIgnoreCase(targetName))
                return p;
        }
        return null;
    }

    private String describeTarget() {
        return targetName != null ? targetName : targetUuid;
    }

    private void stopMoving(class_310 client) {
        if (move != null) {
            move.stop(client);
            move = null;
        }
    }

    /**
     * Only records the failure and marks the skill finished. Callers return right after.
     */
    private void fail(String code, String why) {
        result = code;
        message = why;
        finished = true;
        LOGGER.info("FollowSkill: " + why);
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
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // An empty message, as when follow mode is ended from outside, falls back to the generic
        // text.
        json.addProperty("message", message.isEmpty() ? "Following stopped." : message);
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
