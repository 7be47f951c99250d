// Stand-in for Minecraft's VertexConsumer: only the members the mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface VertexConsumer {
    /**
     * Empty here, so no vertices are written, unlike Minecraft, which emits the quad's vertices.
     */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha,
                             int light, int overlay) {
    }
}
