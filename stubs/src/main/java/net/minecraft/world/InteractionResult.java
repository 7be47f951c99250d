// Stand-in for Minecraft's InteractionResult: only the members the mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS;

    public boolean consumesAction() {
        return this == SUCCESS;
    }
}
