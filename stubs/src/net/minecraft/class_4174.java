// Stand-in for Minecraft's FoodComponent.
package net.minecraft;

/**
 * Only hunger and saturation; no meat, snack or effects.
 */
public class class_4174 {
    private final int hunger;
    private final float saturation;

    public class_4174(int hunger, float saturation) { this.hunger = hunger; this.saturation = saturation; }
    public int method_19230() { return hunger; }
    public float method_19231() { return saturation; }
}
