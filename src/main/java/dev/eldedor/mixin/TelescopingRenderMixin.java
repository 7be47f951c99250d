/*
 * Appends a pass to Create's contraption entity rendering. After the normal render finishes, a
 * modular piston contraption also draws its stages through TelescopingPistonRenderer, using the
 * same pose stack, buffers, partial tick and light.
 */
package dev.eldedor.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.render.ContraptionEntityRenderer;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import dev.eldedor.ModularPistonContraption;
import dev.eldedor.client.TelescopingPistonRenderer;

import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws a modular piston's telescoping parts, which PistonClientContraptionMixin hides, as stages. */
@Mixin(ContraptionEntityRenderer.class)
public abstract class TelescopingRenderMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void eldedor$renderStages(final AbstractContraptionEntity entity, final float yaw, final float partialTicks,
                                      final PoseStack poses, final MultiBufferSource buffers, final int light,
                                      final CallbackInfo ci, @Local final VirtualRenderWorld world) {
        // Every other contraption type gets nothing extra drawn.
        if (entity.getContraption() instanceof ModularPistonContraption piston)
            TelescopingPistonRenderer.render(piston, world, poses, buffers, partialTicks, light);
    }
}
