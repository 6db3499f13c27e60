// Stand-in for Minecraft's AbstractRecipeScreenHandler: a crafting grid whose result slot shows what it makes.
package net.minecraft;

public abstract class class_1729 extends class_1703 {
    final int gridWidth, gridHeight;
    final class_1277 grid, result = new class_1277(1);
    private final class_1937 world;

    protected class_1729(int syncId, class_1661 inventory, int width, int height, class_1937 world) {
        super(syncId, inventory);
        gridWidth = width; gridHeight = height; this.world = world;
        grid = new class_1277(width * height);
        if (width > 0) {
            addSlot(result, 0, s -> false);
            for (int i = 0; i < width * height; i++) addSlot(grid, i, s -> true);
        }
    }

    @Override protected boolean isResult(int index) { return index == 0 && gridWidth > 0; }

    @Override protected class_1799 takeResult() {
        class_1799 taken = result.method_5438(0);
        // Each cell loses one here; the game also leaves recipe remainders, such as empty buckets.
        for (int i = 0; i < grid.method_5439(); i++) grid.method_5438(i).method_7934(1);
        onContentChanged();
        return taken;
    }

    @Override protected void onContentChanged() {
        if (gridWidth == 0) return;
        class_1799 made = class_1799.field_8037;
        // The last matching recipe wins here; the game takes the first match.
        for (class_1860<?> r : world.method_8433().method_8126())
            if (r instanceof class_3955 c && c.matches(grid, gridWidth, gridHeight)) made = r.method_8110(null).method_7972();
        result.method_5447(0, made);
    }

    /** Grid items go back to the inventory (or the ground). */
    void clearGrid(class_1657 player) {
        for (int i = 0; i < grid.method_5439(); i++) {
            class_1799 s = grid.method_5438(i);
            if (!s.method_7960() && !inventory.method_7394(s)) player.method_7328(s, false);
            grid.method_5447(i, class_1799.field_8037);
        }
        onContentChanged();
    }

    /** Fills the grid with one set (or as many as can be taken) of the recipe's ingredients from the inventory. */
    void fill(class_1860<?> recipe, boolean all, class_1657 player) {
        clearGrid(player);
        int rw = recipe instanceof class_1869 s ? s.method_8150() : gridWidth;
        for (int n = 0; n < (all ? 64 : 1) && take(recipe, rw, true); n++) take(recipe, rw, false);
        onContentChanged();
    }

    private boolean take(class_1860<?> recipe, int rw, boolean check) {
        int[] left = new int[36];
        for (int i = 0; i < 36; i++) left[i] = inventory.method_5438(i).method_7947();
        class_2371<class_1856> ingredients = recipe.method_8117();
        for (int k = 0; k < ingredients.size(); k++) {
            if (ingredients.get(k).method_8103()) continue;
            int from = -1;
            for (int i = 0; i < 36 && from < 0; i++) if (left[i] > 0 && ingredients.get(k).test(inventory.method_5438(i))) from = i;
            if (from < 0) return false;
            left[from]--;
            if (check) continue;
            int cell = (k / rw) * gridWidth + k % rw;
            class_1799 s = grid.method_5438(cell);
            if (s.method_7960()) grid.method_5447(cell, inventory.method_5438(from).method_7971(1));
            else { s.method_7933(1); inventory.method_5438(from).method_7934(1); }
        }
        return true;
    }

    @Override public void method_7595(class_1657 player) {
        super.method_7595(player);
        if (!(this instanceof class_1723)) clearGrid(player);
    }
}
