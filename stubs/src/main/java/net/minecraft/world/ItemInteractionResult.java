// Stand-in for Minecraft's ItemInteractionResult: only the members the mod calls.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS,
    PASS_TO_DEFAULT_BLOCK_INTERACTION
}
