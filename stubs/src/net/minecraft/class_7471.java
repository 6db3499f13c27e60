// Stand-in for Minecraft's SignedMessage: the stand-in sends none.
package net.minecraft;

public class class_7471 {
}
