// Stand-in for Minecraft's LivingEntity: health, hurt time, the last attacker, the item in use.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public int field_6235;
    private float health;
    private class_1309 attacker;
    protected class_1799 activeItem = class_1799.field_8037;
    protected int useTicks;

    public class_1309(String type, class_1937 world, UUID uuid, float width, float height, float health) {
        super(type, world, uuid, width, height);
        this.health = health;
    }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = health; }
    public boolean method_29504() { return health <= 0; }
    @Override public boolean method_5805() { return super.method_5805() && health > 0; }
    public class_1309 method_6065() { return attacker; }
    /**
     * Both hands of a non-player are always empty here; the game returns the equipped stacks.
     */
    public class_1799 method_6047() { return class_1799.field_8037; }
    public class_1799 method_6079() { return class_1799.field_8037; }
    /**
     * Empty here; the game starts the arm swing.
     */
    public void method_6104(class_1268 hand) { }
    public boolean method_6115() { return !activeItem.method_7960(); }

    /** Stand-in only: takes damage; a mob is removed when it dies. */
    void hurt(float amount, class_1297 source) {
        if (method_29504()) return;
        health = Math.max(0, health - amount);
        field_6235 = 10;
        if (source instanceof class_1309 living) attacker = living;
        if (health <= 0 && !(this instanceof class_1657)) discard();
    }

    @Override public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
    }
}
