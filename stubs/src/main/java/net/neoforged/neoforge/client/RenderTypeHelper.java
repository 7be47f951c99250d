// Stand-in for NeoForge's RenderTypeHelper: only the members the mod calls.
package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.RenderType;

public final class RenderTypeHelper {
    public static RenderType getEntityRenderType(RenderType chunkRenderType, boolean cull) {
        // Returns the chunk type unchanged and ignores cull; NeoForge returns an entity render
        // type.
        return chunkRenderType;
    }
}
