// Stand-in for Minecraft's Recipe.
package net.minecraft;

/**
 * This stub has no matches method, unlike Minecraft's Recipe.
 */
public interface class_1860<C extends class_1263> {
    class_1799 method_8110(class_5455 registries);
    class_2371<class_1856> method_8117();
    boolean method_8113(int width, int height);
    class_2960 method_8114();
}
