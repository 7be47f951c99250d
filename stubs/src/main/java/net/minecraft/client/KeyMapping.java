// Stand-in for Minecraft's KeyMapping: only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final InputConstants.Key key;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
    }

    public InputConstants.Key getKey() {
        return key;
    }
}
