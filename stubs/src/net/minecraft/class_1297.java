// Stand-in for Minecraft's Entity: position, look, and the plainest physics (gravity, friction, collision with solid blocks).
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    private final UUID uuid;
    private final class_1299<?> type;
    protected final class_1937 world;
    protected final float width, height;
    private double x, y, z;
    public double field_6036;
    public float field_6017;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private boolean onGround, removed;

    public class_1297(String type, class_1937 world, UUID uuid, float width, float height) {
        this.type = class_7923.field_41177.method_10223(new class_2960(type));
        this.world = world; this.uuid = uuid; this.width = width; this.height = height;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_2561 method_5477() { return type.method_5897(); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    /**
     * Eye height is 0.9 of the height for every kind here; the game's default is 0.85, with its
     * own value for some kinds, such as 1.62 for a standing player.
     */
    public class_243 method_33571() { return new class_243(x, y + height * 0.9, z); }
    public class_2338 method_24515() { return class_2338.method_49638(method_19538()); }
    public class_238 method_5829() { return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; field_6036 = y; }
    public class_243 method_18798() { return velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    /**
     * Clamps to -90..90 here; the game's setter stores the pitch as given, and clamping is done
     * when the player turns the view.
     */
    public void method_36457(float pitch) { this.pitch = Math.max(-90, Math.min(90, pitch)); }
    public class_243 method_5720() {
        double r = Math.toRadians(yaw), p = Math.toRadians(pitch);
        return new class_243(-Math.sin(r) * Math.cos(p), -Math.sin(p), Math.cos(r) * Math.cos(p));
    }
    public boolean method_24828() { return onGround; }
    public float method_5739(class_1297 o) { return (float) Math.sqrt(method_5707(o.method_19538())); }
    public double method_5707(class_243 v) { return method_19538().method_1025(v); }
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    /** Stand-in only: takes the entity out of the world. */
    public void discard() { removed = true; }
    /**
     * Always false here, so the edge-holding loops in the tick never run; the game reads the
     * sneaking flag.
     */
    public boolean method_5715() { return false; }
    public boolean method_5799() { return world.contains(method_5829(), class_7923.block("water")); }

    /** One game tick: the move with collisions, fall damage on landing, then gravity and friction. */
    public void method_5773() {
        field_6036 = y;
        boolean water = method_5799();
        double dx = velocity.field_1352, dy = velocity.field_1351, dz = velocity.field_1350;
        class_238 box = method_5829();
        if (method_5715() && onGround) {
            while (dx != 0 && !world.collides(box.method_989(dx, -0.6, 0))) dx = Math.abs(dx) < 0.05 ? 0 : dx - Math.signum(dx) * 0.05;
            while (dz != 0 && !world.collides(box.method_989(dx, -0.6, dz))) dz = Math.abs(dz) < 0.05 ? 0 : dz - Math.signum(dz) * 0.05;
        }
        double my = world.clip(box, 1, dy);
        box = box.method_989(0, my, 0);
        double mx = world.clip(box, 0, dx);
        double mz = world.clip(box.method_989(mx, 0, 0), 2, dz);
        x += mx; y += my; z += mz;
        onGround = dy < 0 && my != dy;
        if (water || onGround) {
            if (!water && field_6017 > 3 && this instanceof class_1309 living) living.hurt((float) Math.ceil(field_6017 - 3), null);
            field_6017 = 0;
        } else if (my < 0) {
            field_6017 -= my;
        }
        double f = water ? 0.8 : onGround ? 0.546 : 0.91;
        velocity = new class_243(mx != dx ? 0 : dx * f, ((my != dy ? 0 : dy) - (water ? 0.02 : 0.08)) * (water ? 0.8 : 0.98), mz != dz ? 0 : dz * f);
    }
}
