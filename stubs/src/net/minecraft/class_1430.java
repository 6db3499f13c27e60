// Stand-in for Minecraft's CowEntity: stands still.
package net.minecraft;

import java.util.UUID;

public class class_1430 extends class_1309 {
    public class_1430(class_1937 world) { super("cow", world, UUID.randomUUID(), 0.9f, 1.4f, 10); }
}
