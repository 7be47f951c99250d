// Stand-in for Minecraft's GameProfile: only the members the mod calls.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    /**
     * Ignores the id and name, which Minecraft's GameProfile keeps.
     */
    public GameProfile(UUID id, String name) {
    }
}
