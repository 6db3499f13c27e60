// Stand-in for Minecraft's Registry, an interface as in the game: ids to objects and back.
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    static <V, T extends V> T method_10226(class_2378<V> registry, String id, T value) {
        ((class_2348<V>) registry).add(new class_2960(id), value);
        return value;
    }
}
