// Stand-in for Minecraft's Block: hardness, whether it is a full solid cube, and what breaking it gives.
package net.minecraft;

public class class_2248 extends class_4970 {
    final float hardness;
    final boolean solid;
    private final String drop;
    private final class_2680 state = new class_2680(this);

    class_2248(float hardness, boolean solid, String drop) { this.hardness = hardness; this.solid = solid; this.drop = drop; }
    public class_2680 method_9564() { return state; }

    /** Stand-in only: the item breaking this block gives, or empty. */
    class_1799 drop() { return drop == null ? class_1799.field_8037 : new class_1799(class_7923.item(drop), 1); }
}
