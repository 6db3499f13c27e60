// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count, damage;

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }
    /**
     * Returns the item even when the count is zero or below, unlike Minecraft, which gives air for
     * any empty stack.
     */
    public class_1792 method_7909() { return item == null ? class_7923.item("air") : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public boolean method_7960() { return this == field_8037 || item == null || count <= 0 || item == class_7923.item("air"); }
    public boolean method_7963() { return !method_7960() && item.method_7841() > 0; }
    public int method_7936() { return method_7909().method_7841(); }
    public int method_7919() { return damage; }
    public int method_7914() { return method_7909().method_7882(); }
    public void method_7934(int n) { count -= n; }
    public void method_7933(int n) { count += n; }
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        return copy;
    }
    public class_1799 method_7971(int n) {
        class_1799 part = method_7972();
        part.count = Math.min(n, method_7947());
        count -= part.count;
        return part;
    }
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909() && !a.method_7963(); }
    @Override public String toString() { return method_7947() + " " + class_7923.field_41178.method_10221(method_7909()); }
}
