// Stand-in for Minecraft's Registry: ids to objects and back.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2960 method_10221(T value) { return ids.get(value); }
    public T method_10223(class_2960 id) { return byId.get(id); }

    public static <V, T extends V> T method_10226(class_2378<V> registry, String id, T value) {
        registry.byId.put(new class_2960(id), value);
        registry.ids.put(value, new class_2960(id));
        return value;
    }
}
