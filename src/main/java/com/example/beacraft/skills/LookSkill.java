/*
 * Turns the entity held in client.field_1724 toward a target chosen by the JSON parameters: a
 * named player, a compass direction or up/down, or an x/y/z point. start resolves the target once
 * into targetYaw and targetPitch. It ends at once when field_1724 is null, the player is not found
 * or no usable key is given. Each tick then steps the current angles toward the targets and marks
 * completion once both are within 2 degrees. Callers read isFinished and getResult afterwards, and
 * getFeedback gives the same message in every case.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_742;

public class LookSkill implements Skill {
    private float targetYaw;
    private float targetPitch;
    private boolean hasTarget = false;
    private boolean isComplete = false;
    private String result = "SUCCESS";

    // Adjustable speeds
    private static final float ROTATION_SPEED = 15.0f; // Degrees per tick
    /**
     * Per-tick step handed to RotationUtils.smoothAngle for pitch, while yaw uses ROTATION_SPEED.
     */
    private static final float PITCH_SPEED = 10.0f;

    @Override
    public void start(JsonObject params, class_310 client) {
        // All three fields are reset so one instance can be started again. Each early exit leaves
        // hasTarget false and isComplete true, so tick does nothing further.
        isComplete = false;
        hasTarget = false;
        result = "SUCCESS";

        if (client.field_1724 == null) {
            isComplete = true; // Fail
            return;
        }

        // Default target is current
        targetYaw = client.field_1724.method_36454();
        targetPitch = client.field_1724.method_36455();

        // Keys are checked in the order player, direction, then x/y/z, and only the first one
        // found is used. A player that is not found fails without trying the other keys.
        if (params.has("player")) {
            String playerName = params.get("player").getAsString();
            class_1297 targetEntity = findPlayer(client, playerName);
            if (targetEntity != null) {
                // Aim at head
                class_243 targetPos = targetEntity.method_33571();
                aimAt(client, targetPos);
                hasTarget = true;
            } else {
                result = "FAILURE_NOT_FOUND";
                isComplete = true;
            }
        } else if (params.has("direction")) {
            String dir = params.get("direction").getAsString().toLowerCase();
            float yaw = client.field_1724.method_36454();
            // Pitch starts at 0, so a compass direction also levels the view. "up" and "down" keep
            // the current yaw, and an unknown word keeps the yaw and only levels the pitch.
            float pitch = 0;

            switch (dir) {
                case "north":
                    yaw = 180.0f;
                    break;
                case "south":
                    yaw = 0.0f;
                    break;
                case "east":
                    yaw = -90.0f;
                    break; // or 270
                case "west":
                    yaw = 90.0f;
                    break;
                case "up":
                    pitch = -90.0f;
                    break;
                case "down":
                    pitch = 90.0f;
                    break;
                default:
                    break; // Keep yaw
            }

            targetYaw = yaw;
            targetPitch = pitch;
            hasTarget = true;
        } else if (params.has("x") && params.has("y") && params.has("z")) {
            class_243 targetPos = new class_243(params.get("x").getAsDouble(), params.get("y").getAsDouble(),
                    params.get("z").getAsDouble());
            aimAt(client, targetPos);
            hasTarget = true;
        } else {
            result = "FAILURE_INVALID_ARGS";
            isComplete = true;
        }
    }

    /**
     * Converts the offset from the eye position to the target into angles. Yaw is atan2(dz, dx) in
     * degrees minus 90: a target one block along +z (dx 0, dz 1) gives 90 - 90 = 0, the same as
     * "south", and one along +x gives 0 - 90 = -90, the same as "east". Pitch is the negated
     * elevation, so a target 1 up and 1 away horizontally gives -45, on the same side as the -90
     * of "up".
     */
    private void aimAt(class_310 client, class_243 target) {
        class_243 eyePos = client.field_1724.method_33571();
        double diffX = target.field_1352 - eyePos.field_1352;
        double diffY = target.field_1351 - eyePos.field_1351;
        double diffZ = target.field_1350 - eyePos.field_1350;

        double distXZ = Math.sqrt(diffX * diffX + diffZ * diffZ);

        float calculatedYaw = (float) (Math.toDegrees(Math.atan2(diffZ, diffX)) - 90.0);
        float calculatedPitch = (float) (-Math.toDegrees(Math.atan2(diffY, distXZ)));

        targetYaw = calculatedYaw;
        targetPitch = calculatedPitch;
    }

    /**
     * Returns the first entry of method_18456 whose method_5477 string or method_5667 string
     * equals the name, ignoring case. field_1724 itself is skipped, so the skill never targets its
     * own entity. Returns null when field_1687 is null or nothing matches.
     */
    private class_1297 findPlayer(class_310 client, String name) {
        if (client.field_1687 == null)
            return null;
        for (class_742 p : client.field_1687.method_18456()) {
            if (p == client.field_1724)
                continue;
            if (p.method_5477().getString().equalsIgnoreCase(name)
                    || p.method_5667().toString().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void stop(class_310 client) {
        // Nothing to stop
    }

    @Override
    public void tick(class_310 client) {
        // Also ends the skill when start set no target or the entity has gone. The early return
        // keeps tick from writing angles after completion.
        if (!hasTarget || isComplete || client.field_1724 == null) {
            isComplete = true; // Should have been set, but safety
            return;
        }

        float currentYaw = client.field_1724.method_36454();
        float currentPitch = client.field_1724.method_36455();

        // Smooth rotate
        float newYaw = RotationUtils.smoothAngle(currentYaw, targetYaw, ROTATION_SPEED);
        float newPitch = RotationUtils.smoothAngle(currentPitch, targetPitch, PITCH_SPEED);

        client.field_1724.method_36456(newYaw);
        client.field_1724.method_36457(newPitch);

        // If we are within close range, consider done.
        // Tolerance of 2 degrees
        boolean yawDone = RotationUtils.isAngleClose(newYaw, targetYaw, 2.0f);
        boolean pitchDone = RotationUtils.isAngleClose(newPitch, targetPitch, 2.0f);

        if (yawDone && pitchDone) {
            isComplete = true;
        }
    }

    @Override
    public boolean isFinished() {
        return isComplete;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("message", "Look complete");
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
