// Stand-in for Minecraft's AbstractCookingRecipe: one input, one output, a cook time.
package net.minecraft;

public abstract class class_1874 implements class_1860<class_1263> {
    private final class_2960 id;
    private final class_1856 input;
    private final class_1799 output;

    protected class_1874(String id, class_1856 input, class_1799 output) { this.id = new class_2960(id); this.input = input; this.output = output; }
    /**
     * The cook time is fixed at 200 ticks here, while Minecraft reads it from each recipe.
     */
    public int method_8167() { return 200; }
    @Override public class_1799 method_8110(class_5455 registries) { return output; }
    @Override public class_2371<class_1856> method_8117() {
        class_2371<class_1856> list = new class_2371<>();
        list.add(input);
        return list;
    }
    @Override public boolean method_8113(int w, int h) { return true; }
    @Override public class_2960 method_8114() { return id; }
}
