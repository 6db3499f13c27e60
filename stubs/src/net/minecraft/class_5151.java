// Stand-in for Minecraft's Equipment: the slot an item is worn in, read from its id as the stand-in's armour slots do.
package net.minecraft;

public interface class_5151 {
    class_1304 method_7685();

    static class_5151 method_48957(class_1799 stack) {
        String id = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        class_1304 slot = id.endsWith("_helmet") ? class_1304.field_6169 : id.endsWith("_chestplate") ? class_1304.field_6174
                : id.endsWith("_leggings") ? class_1304.field_6172 : id.endsWith("_boots") ? class_1304.field_6166
                : id.equals("shield") ? class_1304.field_6171 : null;
        return slot == null ? null : () -> slot;
    }
}
