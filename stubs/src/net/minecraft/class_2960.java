// Stand-in for Minecraft's Identifier ("namespace:path").
package net.minecraft;

public class class_2960 {
    private final String namespace, path;

    /**
     * Accepts any characters, while Minecraft rejects an invalid namespace or path with an
     * exception.
     */
    public class_2960(String id) {
        int i = id.indexOf(':');
        namespace = i < 0 ? "minecraft" : id.substring(0, i);
        path = id.substring(i + 1);
    }
    public class_2960(String namespace, String path) { this.namespace = namespace; this.path = path; }
    public String method_12832() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 i && i.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
