package com.example.beacraft.utils;

import net.minecraft.class_243;
import net.minecraft.class_310;

/** Angle helpers for turning the player's view a little each tick. */
public final class RotationUtils {
    private RotationUtils() {}

    /** The difference target - current, wrapped to -180..180, so a turn always takes the short way round. */
    private static float wrappedDifference(float current, float target) {
        float diff = (target - current) % 360.0f;
        if (diff >= 180.0f) diff -= 360.0f;
        if (diff < -180.0f) diff += 360.0f;
        return diff;
    }

    /** Turns current toward target by at most maxStep degrees. */
    public static float smoothAngle(float current, float target, float maxStep) {
        float diff = wrappedDifference(current, target);
        return current + Math.max(-maxStep, Math.min(maxStep, diff));
    }

    /** True when the two angles are within tolerance of each other, the short way round. */
    public static boolean isAngleClose(float a, float b, float tolerance) {
        return Math.abs(wrappedDifference(a, b)) <= tolerance;
    }

    /** Turns the view to the point at once (yaw 0 = +z, pitch 90 = straight down), from the eyes. */
    public static void lookAt(class_310 client, class_243 point) {
        class_243 d = point.method_1020(client.field_1724.method_33571());
        double distXZ = Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350);
        client.field_1724.method_36456((float) (Math.toDegrees(Math.atan2(d.field_1350, d.field_1352)) - 90.0));
        client.field_1724.method_36457((float) -Math.toDegrees(Math.atan2(d.field_1351, distXZ)));
    }
}
