// Stand-in for Minecraft's Component: only the members the mod calls.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key); }

    static MutableComponent empty() { return literal(""); }
}
