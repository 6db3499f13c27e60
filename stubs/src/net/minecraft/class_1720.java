// Stand-in for Minecraft's AbstractFurnaceScreenHandler: 0 input, 1 fuel, 2 output, 3-29 main, 30-38 hotbar.
package net.minecraft;

public abstract class class_1720 extends class_1729 {
    private final class_2609 furnace;

    protected class_1720(int syncId, class_1661 inventory, class_2609 furnace, class_1937 world) {
        super(syncId, inventory, 0, 0, world);
        this.furnace = furnace;
        addSlot(furnace, 0, s -> world.method_8433().smelting(s) != null);
        addSlot(furnace, 1, class_2609::method_11195);
        addSlot(furnace, 2, s -> false);
        addPlayerSlots();
    }

    public boolean method_17365() { return furnace.method_11201(); }

    @Override protected int[] quickMoveTargets(int i) {
        return i <= 2 ? new int[] {3, 39} : new int[] {0, 2, i < 30 ? 30 : 3, i < 30 ? 39 : 30};
    }
}
