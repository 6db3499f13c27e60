// Stand-in for Minecraft's HitResult.
package net.minecraft;

public class class_239 {
    private final class_240 type;

    /**
     * Drops pos, which Minecraft keeps for getPos.
     */
    public class_239(class_243 pos, class_240 type) { this.type = type; }
    public class_240 method_17783() { return type; }

    public enum class_240 { field_1333, field_1332 }
}
