// Stand-in for Minecraft's SimpleDefaultedRegistry: ids to objects and back; an unknown id gives the default entry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2348<T> implements class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2348(String defaultId) { this.defaultId = new class_2960(defaultId); }

    @Override public class_2960 method_10221(T value) { return ids.get(value); }

    @Override public T method_10223(class_2960 id) { return byId.getOrDefault(id, byId.get(defaultId)); }

    /** Stand-in only: what Registry.register adds. */
    void add(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }
}
