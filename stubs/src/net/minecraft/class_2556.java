// Stand-in for Minecraft's MessageType and its Parameters: the stand-in carries none.
package net.minecraft;

public class class_2556 {
    public static class class_7602 {
    }
}
