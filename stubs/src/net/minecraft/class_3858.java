// Stand-in for Minecraft's FurnaceScreenHandler.
package net.minecraft;

public class class_3858 extends class_1720 {
    /**
     * Takes the world, where Minecraft's public constructor takes a property delegate.
     */
    public class_3858(int syncId, class_1661 inventory, class_2609 furnace, class_1937 world) { super(syncId, inventory, furnace, world); }
}
