// Stand-in for Minecraft's CraftingScreenHandler: 0 result, 1-9 grid, 10-36 main, 37-45 hotbar.
package net.minecraft;

public class class_1714 extends class_1729 {
    public class_1714(int syncId, class_1661 inventory, class_1937 world) {
        super(syncId, inventory, 3, 3, world);
        addPlayerSlots();
    }

    @Override protected int[] quickMoveTargets(int i) {
        // The game moves a result starting from the end.
        return i <= 9 ? new int[] {10, 46} : i < 37 ? new int[] {37, 46} : new int[] {10, 37};
    }
}
