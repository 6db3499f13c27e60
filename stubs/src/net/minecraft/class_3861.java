// Stand-in for Minecraft's SmeltingRecipe.
package net.minecraft;

public class class_3861 extends class_1874 {
    class_3861(String id, class_1856 input, class_1799 output) { super(id, input, output); }
}
