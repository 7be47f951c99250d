// Stand-in for Minecraft's RenderShape: only the members the mod calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
