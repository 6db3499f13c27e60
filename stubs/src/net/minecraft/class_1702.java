// Stand-in for Minecraft's HungerManager (no hunger loss over time in the stand-in).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5;

    public int method_7586() { return foodLevel; }
    public float method_7589() { return saturation; }
    public void method_7580(int level) { foodLevel = level; }
    public void method_7585(int food, float saturationModifier) {
        foodLevel = Math.min(20, foodLevel + food);
        saturation = Math.min(saturation + food * saturationModifier * 2, foodLevel);
    }
}
