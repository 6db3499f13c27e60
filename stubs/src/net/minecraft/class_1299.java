// Stand-in for Minecraft's EntityType: only its name.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String name;

    public class_1299(String id) { name = Character.toUpperCase(id.charAt(0)) + id.substring(1); }
    public class_2561 method_5897() { return class_2561.method_43470(name); }
}
