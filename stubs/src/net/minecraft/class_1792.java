// Stand-in for Minecraft's Item: stack size, durability and food.
package net.minecraft;

public class class_1792 {
    private final int maxCount, maxDamage;
    private final class_4174 food;

    public class_1792(int maxCount, int maxDamage, class_4174 food) { this.maxCount = maxCount; this.maxDamage = maxDamage; this.food = food; }
    public int method_7882() { return maxCount; }
    public int method_7841() { return maxDamage; }
    public boolean method_19263() { return food != null; }
    public class_4174 method_19264() { return food; }

    /**
     * Builds the name by title-casing the registry path, so oak_planks gives Oak Planks, whereas
     * Minecraft returns a translatable name.
     */
    public class_2561 method_7848() {
        StringBuilder name = new StringBuilder();
        for (String word : class_7923.field_41178.method_10221(this).method_12832().split("_"))
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return class_2561.method_43470(name.toString());
    }
}
