// Stand-in for Minecraft's Window (a device): a handle and focus state a test can set.
package com.mojang.blaze3d.platform;

public class Window {
    public boolean focused = true;
    public int guiScaledWidth = 427;
    public int guiScaledHeight = 240;

    public long getWindow() {
        // Always gives 1, not a real GLFW window handle.
        return 1L;
    }
}
