// Stand-in for Minecraft's ZombieEntity: stands still and hits a player within 2 blocks for 3 every second.
package net.minecraft;

import java.util.UUID;

public class class_1642 extends class_1309 implements class_1569 {
    private int cooldown;

    public class_1642(class_1937 world) { super("zombie", world, UUID.randomUUID(), 0.6f, 1.95f, 20); }

    @Override public void method_5773() {
        super.method_5773();
        if (cooldown > 0) cooldown--;
        for (class_742 player : world instanceof class_638 w ? w.method_18456() : java.util.List.<class_742>of()) {
            if (cooldown == 0 && player.method_5805() && player.method_5739(this) <= 2) {
                player.hurt(3, this);
                cooldown = 20;
            }
        }
    }
}
