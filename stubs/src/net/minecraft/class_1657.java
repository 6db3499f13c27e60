// Stand-in for Minecraft's PlayerEntity: inventory, hunger, screens, eating, attack cooldown and respawn.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();
    public final class_1723 field_7498;
    public class_1703 field_7512;
    int ticksSinceAttack = 100;

    protected class_1657(class_1937 world, GameProfile profile) {
        super("player", world, profile.getId(), 0.6f, 1.8f, 20);
        this.profile = profile;
        field_7498 = new class_1723(inventory, world);
        field_7512 = field_7498;
    }

    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return hunger; }
    @Override public class_1799 method_6047() { return inventory.method_7391(); }
    @Override public class_1799 method_6079() { return inventory.method_5438(40); }
    /**
     * Uses a fixed 10-tick cooldown; the game divides by 20 over the attack speed, which depends
     * on the held item.
     */
    public float method_7261(float baseTime) { return Math.min(1, (ticksSinceAttack + baseTime) / 10f); }

    public void method_7346() {
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }

    /** Back at the world's spawn with full health and food, the inventory emptied. */
    public void method_7331() {
        method_7346();
        for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, class_1799.field_8037);
        method_5814(0.5, 64, 0.5);
        method_18800(0, 0, 0);
        method_6033(20);
        field_6235 = 0;
        field_6017 = 0;
        hunger.method_7580(20);
        activeItem = class_1799.field_8037;
    }

    /**
     * retainOwnership is ignored here, and the game's random spread and pickup delay are not
     * added.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(world, stack);
        class_243 eye = method_33571();
        item.method_5814(eye.field_1352, eye.field_1351 - 0.3, eye.field_1350);
        class_243 v = method_5720().method_1021(0.3);
        item.method_18800(v.field_1352, v.field_1351 + 0.1, v.field_1350);
        world.addEntity(item);
        return item;
    }

    @Override public void method_5773() {
        ticksSinceAttack++;
        if (useTicks > 0 && --useTicks == 0) {
            class_4174 food = activeItem.method_7909().method_19264();
            hunger.method_7585(food.method_19230(), food.method_19231());
            activeItem.method_7934(1);
            activeItem = class_1799.field_8037;
        }
        super.method_5773();
    }
}
