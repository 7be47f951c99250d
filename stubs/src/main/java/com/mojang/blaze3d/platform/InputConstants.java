// Stand-in for Minecraft's InputConstants: key identities, read from the GLFW stand-in.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public static boolean isKeyDown(long window, int key) {
        return GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
    }

    public enum Type {
        KEYSYM("key.keyboard."),
        MOUSE("key.mouse.");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public Component getDisplayName() {
            // Uses the raw code number in the translation key, unlike Minecraft, which names most
            // keys by the key itself.
            return Component.translatable(type.prefix + (value < 0 ? "unknown" : String.valueOf(value)));
        }
    }
}
