// Stand-in for Minecraft's DynamicRegistryManager: recipe outputs need no registries here.
package net.minecraft;

public interface class_5455 {
}
