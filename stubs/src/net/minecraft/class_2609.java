// Stand-in for Minecraft's AbstractFurnaceBlockEntity: input, fuel and output, smelting while fuelled.
package net.minecraft;

import java.util.Map;

public class class_2609 extends class_1277 {
    private int burnTime, cookTime;

    public class_2609() { super(3); }

    /**
     * Lists only six fuels, while Minecraft's fuel map holds many more.
     */
    public static Map<class_1792, Integer> method_11196() {
        return Map.of(class_7923.item("coal"), 1600, class_7923.item("charcoal"), 1600, class_7923.item("oak_planks"), 300,
                class_7923.item("oak_log"), 300, class_7923.item("crafting_table"), 300, class_7923.item("stick"), 100);
    }

    public static boolean method_11195(class_1799 stack) { return method_11196().containsKey(stack.method_7909()); }

    boolean method_11201() { return burnTime > 0; }

    /** Stand-in only: one game tick of smelting. */
    void tick(class_1937 world) {
        class_1874 recipe = world.method_8433().smelting(method_5438(0));
        class_1799 out = method_5438(2);
        boolean room = recipe != null && (out.method_7960() || class_1799.method_31577(out, recipe.method_8110(null))
                && out.method_7947() < out.method_7914());
        if (burnTime == 0 && room && method_11195(method_5438(1))) {
            burnTime = method_11196().get(method_5438(1).method_7909());
            method_5438(1).method_7934(1);
        }
        if (burnTime > 0) {
            burnTime--;
            if (room && ++cookTime >= recipe.method_8167()) {
                cookTime = 0;
                method_5438(0).method_7934(1);
                if (out.method_7960()) method_5447(2, recipe.method_8110(null).method_7972()); else out.method_7933(1);
            }
        } else {
            // Cooking progress drops straight to 0 once the fuel runs out, while Minecraft winds
            // it back by 2 each tick.
            cookTime = 0;
        }
    }
}
