// Stand-in for Minecraft's ShapelessRecipe: its ingredients anywhere in the grid, nothing else.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1867 implements class_3955 {
    private final class_2960 id;
    private final class_2371<class_1856> ingredients;
    private final class_1799 output;

    class_1867(String id, class_2371<class_1856> ingredients, class_1799 output) {
        this.id = new class_2960(id); this.ingredients = ingredients; this.output = output;
    }
    @Override public class_1799 method_8110(class_5455 registries) { return output; }
    @Override public class_2371<class_1856> method_8117() { return ingredients; }
    @Override public boolean method_8113(int w, int h) { return w * h >= ingredients.size(); }
    @Override public class_2960 method_8114() { return id; }

    @Override public boolean matches(class_1263 grid, int w, int h) {
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < grid.method_5439(); i++) if (!grid.method_5438(i).method_7960()) stacks.add(grid.method_5438(i));
        if (stacks.size() != ingredients.size()) return false;
        for (class_1856 ingredient : ingredients) {
            // Each ingredient takes the first stack it accepts, with no backtracking, while
            // Minecraft's matcher searches all pairings, so overlapping ingredients can fail here.
            int i = 0;
            while (i < stacks.size() && !ingredient.test(stacks.get(i))) i++;
            if (i == stacks.size()) return false;
            stacks.remove(i);
        }
        return true;
    }
}
