package com.example.beacraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_310;
import net.minecraft.class_3955;
import net.minecraft.class_7923;

/**
 * Works out what the player's inventory can craft right now, for the craftable lists in game_state
 * and for CraftingSkill's ingredient check.
 */
public final class RecipeCalculator {
    private RecipeCalculator() {}

    /** One crafting recipe the inventory can make: its item's registry id and how many of it. */
    public static final class Craftable {
        public final String itemId;
        public final int count;

        Craftable(String itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }
    }

    /** Every crafting recipe that fits a width x height grid and can make something now. */
    public static List<Craftable> getCraftableItems(class_310 client, int width, int height) {
        List<Craftable> craftable = new ArrayList<>();
        for (class_1860<?> recipe : client.field_1687.method_8433().method_8126()) {
            if (!(recipe instanceof class_3955) || !recipe.method_8113(width, height))
                continue;
            int times = timesCraftable(recipe, client.field_1724.method_31548());
            if (times == 0)
                continue;
            class_1799 output = recipe.method_8110(client.field_1687.method_30349());
            craftable.add(new Craftable(class_7923.field_41178.method_10221(output.method_7909()).toString(),
                    times * output.method_7947()));
        }
        return craftable;
    }

    /**
     * How many times one item for each grid cell of the recipe can be taken from the main inventory
     * and hotbar (indices 0-35). Each cell takes the first stack left that it accepts.
     */
    public static int timesCraftable(class_1860<?> recipe, class_1661 inventory) {
        // Special recipes (map cloning, dyeing) list no ingredients and would never run out.
        if (recipe.method_8117().stream().allMatch(class_1856::method_8103))
            return 0;
        int[] left = new int[36];
        for (int i = 0; i < 36; i++)
            left[i] = inventory.method_5438(i).method_7947();
        for (int times = 0;; times++) {
            for (class_1856 ingredient : recipe.method_8117()) {
                if (ingredient.method_8103())
                    continue;
                int slot = 0;
                while (slot < 36 && (left[slot] == 0 || !ingredient.test(inventory.method_5438(slot))))
                    slot++;
                if (slot == 36)
                    return times;
                left[slot]--;
            }
        }
    }
}
