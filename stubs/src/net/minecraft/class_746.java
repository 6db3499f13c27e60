// Stand-in for Minecraft's ClientPlayerEntity: the local player, moved by the held keys.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    private final class_315 options;

    public class_746(class_638 world, GameProfile profile, class_315 options) {
        super(world, profile);
        this.options = options;
    }

    @Override public boolean method_5715() { return options.field_1832.method_1434(); }

    /** Walking while the forward key is held, a jump while the jump key is held on the ground. */
    @Override public void method_5773() {
        if (method_5805()) {
            class_243 v = method_18798();
            double speed = (method_24828() ? 0.1 : 0.02) * (method_5715() ? 0.3 : 1);
            if (options.field_1894.method_1434()) {
                double r = Math.toRadians(method_36454());
                v = v.method_1031(-Math.sin(r) * speed, 0, Math.cos(r) * speed);
            }
            if (options.field_1903.method_1434() && method_24828()) v = new class_243(v.field_1352, 0.42, v.field_1350);
            method_18800(v.field_1352, v.field_1351, v.field_1350);
        }
        super.method_5773();
    }
}
