// Stand-in for Minecraft's GameType: only the members the mod calls.
package net.minecraft.world.level;

/**
 * Minecraft also has ADVENTURE and SPECTATOR.
 */
public enum GameType {
    SURVIVAL,
    CREATIVE
}
