// Stand-in for Minecraft's ChatFormatting: only the members the mod calls.
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
