// Stand-in for Minecraft's CraftingRecipe.
package net.minecraft;

public interface class_3955 extends class_1860<class_1263> {
    /** Stand-in only: whether the grid (width x height, row by row) holds this recipe. */
    boolean matches(class_1263 grid, int width, int height);
}
