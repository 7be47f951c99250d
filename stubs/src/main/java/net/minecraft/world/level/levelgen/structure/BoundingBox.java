// Stand-in for Minecraft's BoundingBox: only the members the mod calls.
package net.minecraft.world.level.levelgen.structure;

/**
 * Reversed bounds stay as given, while Minecraft's constructor swaps them.
 */
public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
}
