// Stand-in for Minecraft's PlayerScreenHandler: 0 result, 1-4 grid, 5-8 armour, 9-35 main, 36-44 hotbar, 45 offhand.
package net.minecraft;

public class class_1723 extends class_1729 {
    private static final String[] ARMOUR = {"_helmet", "_chestplate", "_leggings", "_boots"};

    public class_1723(class_1661 inventory, class_1937 world) {
        super(0, inventory, 2, 2, world);
        for (int i = 0; i < 4; i++) {
            String kind = ARMOUR[i];
            // Matches by id suffix; the game also accepts elytra, carved pumpkins and heads.
            addSlot(inventory, 39 - i, s -> class_7923.field_41178.method_10221(s.method_7909()).method_12832().endsWith(kind));
        }
        addPlayerSlots();
        addSlot(inventory, 40, s -> true);
    }

    @Override protected int[] quickMoveTargets(int i) {
        if (i <= 8 || i == 45) return new int[] {9, 45};
        return i < 36 ? new int[] {5, 9, 36, 45} : new int[] {5, 9, 9, 36};
    }
}
