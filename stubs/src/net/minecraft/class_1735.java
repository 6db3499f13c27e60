// Stand-in for Minecraft's Slot: one inventory index shown in a screen.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    /** Stand-in only: what the slot accepts (a result or output slot accepts nothing). */
    final java.util.function.Predicate<class_1799> accepts;

    public class_1735(class_1263 inventory, int index, java.util.function.Predicate<class_1799> accepts) {
        field_7871 = inventory; this.index = index; this.accepts = accepts;
    }
    public class_1799 method_7677() { return field_7871.method_5438(index); }
    public void method_7673(class_1799 stack) { field_7871.method_5447(index, stack); }
}
