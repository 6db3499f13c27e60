// Stand-in for Minecraft's GenericContainerScreenHandler: the chest's rows, then 27 main and 9 hotbar slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(int syncId, class_1661 inventory, class_1263 chest, int rows) {
        super(syncId, inventory);
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) addSlot(chest, i, s -> true);
        addPlayerSlots();
    }

    public int method_17388() { return rows; }

    @Override protected int[] quickMoveTargets(int i) {
        int n = rows * 9;
        return i < n ? new int[] {n, n + 36} : new int[] {0, n};
    }
}
