// Stand-in for Minecraft's ShapedRecipe: a pattern of width x height ingredients, placed anywhere in the grid.
package net.minecraft;

public class class_1869 implements class_3955 {
    private final class_2960 id;
    private final int width, height;
    private final class_2371<class_1856> ingredients;
    private final class_1799 output;

    class_1869(String id, int width, int height, class_2371<class_1856> ingredients, class_1799 output) {
        this.id = new class_2960(id); this.width = width; this.height = height; this.ingredients = ingredients; this.output = output;
    }
    public int method_8150() { return width; }
    @Override public class_1799 method_8110(class_5455 registries) { return output; }
    @Override public class_2371<class_1856> method_8117() { return ingredients; }
    @Override public boolean method_8113(int w, int h) { return w >= width && h >= height; }
    @Override public class_2960 method_8114() { return id; }

    /**
     * Tries the pattern only as written, never mirrored left to right, though Minecraft's shaped
     * recipes also match the mirrored pattern.
     */
    @Override public boolean matches(class_1263 grid, int w, int h) {
        for (int ox = 0; ox + width <= w; ox++) {
            for (int oy = 0; oy + height <= h; oy++) {
                boolean all = true;
                for (int i = 0; i < w * h && all; i++) {
                    int x = i % w - ox, y = i / w - oy;
                    boolean inside = x >= 0 && y >= 0 && x < width && y < height;
                    all = (inside ? ingredients.get(y * width + x) : class_1856.field_9017).test(grid.method_5438(i));
                }
                if (all) return true;
            }
        }
        return false;
    }
}
