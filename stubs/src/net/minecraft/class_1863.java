// Stand-in for Minecraft's RecipeManager, loaded with a handful of the game's real recipes.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_1863 {
    private final List<class_1860<?>> recipes = new ArrayList<>();

    /**
     * Holds only these eleven fixed recipes, seven crafting and four smelting, while Minecraft
     * loads its recipes from data packs.
     */
    public class_1863() {
        class_1856 p = class_1856.of("oak_planks"), s = class_1856.of("stick"), c = class_1856.of("cobblestone"), e = class_1856.field_9017;
        recipes.add(new class_1867("oak_planks", list(class_1856.of("oak_log")), stack("oak_planks", 4)));
        recipes.add(new class_1869("stick", 1, 2, list(p, p), stack("stick", 4)));
        recipes.add(new class_1869("crafting_table", 2, 2, list(p, p, p, p), stack("crafting_table", 1)));
        recipes.add(new class_1869("furnace", 3, 3, list(c, c, c, c, e, c, c, c, c), stack("furnace", 1)));
        recipes.add(new class_1869("wooden_pickaxe", 3, 3, list(p, p, p, e, s, e, e, s, e), stack("wooden_pickaxe", 1)));
        recipes.add(new class_1869("stone_pickaxe", 3, 3, list(c, c, c, e, s, e, e, s, e), stack("stone_pickaxe", 1)));
        recipes.add(new class_1869("torch", 1, 2, list(class_1856.of("coal", "charcoal"), s), stack("torch", 4)));
        String[][] smelting = {{"raw_iron", "iron_ingot"}, {"sand", "glass"}, {"beef", "cooked_beef"}, {"oak_log", "charcoal"}};
        for (String[] r : smelting) recipes.add(new class_3861(r[1] + "_from_smelting", class_1856.of(r[0]), stack(r[1], 1)));
    }

    private static class_2371<class_1856> list(class_1856... ingredients) {
        class_2371<class_1856> list = new class_2371<>();
        list.addAll(List.of(ingredients));
        return list;
    }

    private static class_1799 stack(String id, int count) { return new class_1799(class_7923.item(id), count); }

    public Collection<class_1860<?>> method_8126() { return recipes; }

    /** Stand-in only: the smelting recipe for this stack, or null. */
    class_1874 smelting(class_1799 stack) {
        for (class_1860<?> r : recipes) if (r instanceof class_1874 c && c.method_8117().get(0).test(stack) && !stack.method_7960()) return c;
        return null;
    }
}
