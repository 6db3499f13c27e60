// Stand-in for Minecraft's Framebuffer: only its size (nothing is rendered).
package net.minecraft;

public class class_276 {
    public int field_1482 = 854, field_1481 = 480;
}
