// Stand-in for Create's ContraptionEntityRenderer: draws each rendered block of the contraption with its model.
package com.simibubi.create.content.contraptions.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import dev.letitwalk.client.LegJointRenderer;
import dev.letitwalk.content.LegJointBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// The pose stack comes placed at the entity's interpolated position; blocks are drawn at their local positions.
public class ContraptionEntityRenderer<C extends AbstractContraptionEntity> {
    /**
     * Draws every model on the cutout sheet with the entity's one packed light, and only leg joint
     * block entities, unlike Create, which keeps each block's own render type and draws every
     * block entity through its renderer.
     */
    public void render(C entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers,
                       int packedLight) {
        Contraption contraption = entity.getContraption();
        if (contraption == null) return;
        ClientContraption client = contraption.getOrCreateClientContraptionLazy();
        VirtualRenderWorld renderWorld = client.getRenderLevel();
        ClientContraption.RenderedBlocks blocks = client.getRenderedBlocks();
        var blockRenderer = Minecraft.getInstance().getBlockRenderer();
        for (BlockPos pos : blocks.positions()) {
            BlockState state = blocks.lookup().apply(pos);
            if (state.isAir()) continue;
            poseStack.pushPose();
            poseStack.translate(pos.getX(), pos.getY(), pos.getZ());
            BakedModel model = blockRenderer.getBlockModel(state);
            blockRenderer.getModelRenderer().renderModel(poseStack.last(), buffers.getBuffer(Sheets.cutoutBlockSheet()),
                    state, model, 1, 1, 1, packedLight, OverlayTexture.NO_OVERLAY,
                    model.getModelData(renderWorld, pos, state, renderWorld.getModelData(pos)), Sheets.cutoutBlockSheet());
            poseStack.popPose();
        }
        // The block entities are drawn by their renderers: Let It Walk's leg joints by theirs.
        for (BlockEntity blockEntity : client.renderedBlockEntityView)
            if (blockEntity instanceof LegJointBlockEntity joint) LegJointRenderer.render(joint);
    }
}
