// Stand-in for Minecraft's Ingredient: any of a few items; the empty ingredient matches an empty stack.
package net.minecraft;

import java.util.function.Predicate;

public class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856();
    private final class_1792[] items;

    private class_1856(String... ids) {
        items = new class_1792[ids.length];
        for (int i = 0; i < ids.length; i++) items[i] = class_7923.item(ids[i]);
    }

    /** Stand-in only: an ingredient of these stand-in item ids. */
    static class_1856 of(String... ids) { return new class_1856(ids); }

    @Override public boolean test(class_1799 stack) {
        if (method_8103()) return stack.method_7960();
        for (class_1792 item : items) if (!stack.method_7960() && stack.method_7909() == item) return true;
        return false;
    }
    public boolean method_8103() { return items.length == 0; }
}
