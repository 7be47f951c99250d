// Stand-in for Minecraft's MutableComponent: only the members the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    /**
     * A translatable component gives its raw key here; Minecraft gives the text from the loaded
     * language.
     */
    @Override public String getString() { return text != null ? text : key; }
}
