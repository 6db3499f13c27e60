// Stand-in for Minecraft's ScreenshotRecorder.
package net.minecraft;

public class class_318 {
    /**
     * Uses only the framebuffer's size and reads no pixels from it, unlike Minecraft.
     */
    public static class_1011 method_1663(class_276 framebuffer) { return new class_1011(framebuffer.field_1482, framebuffer.field_1481); }
}
