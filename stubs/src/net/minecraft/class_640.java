// Stand-in for Minecraft's PlayerListEntry: one tab-list line.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) { this.profile = profile; }
    public GameProfile method_2966() { return profile; }
}
