// Stand-in for Minecraft's Font: only the members the mod calls.
package net.minecraft.client.gui;

public class Font {
    public String plainSubstrByWidth(String text, int width) {
        // Returns the whole text here; Minecraft cuts it to what fits in the width.
        return text;
    }
}
