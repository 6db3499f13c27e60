package com.example.beacraft.utils;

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
}
