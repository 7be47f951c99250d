/*
 * Hooks Create's client-side contraption copy in two places for modular pistons. Construction
 * binds the piston to the virtual render world so that later render-space lookups can find it.
 * Each request for rendered blocks is wrapped to blank out telescoping parts while a telescoping
 * mode is set.
 */
package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.render.ClientContraption;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import dev.eldedor.ModularPistonContraption;
import dev.eldedor.client.PistonRenderSpace;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientContraption.class)
public abstract class PistonClientContraptionMixin {
    /**
     * The contraption this client copy was built from, read when deciding whether to filter
     * rendered blocks.
     */
    @Shadow
    @Final
    private Contraption contraption;

    @Shadow
    public abstract VirtualRenderWorld getRenderLevel();

    /**
     * Runs once per client copy, after the constructor has created the render level. The cast
     * holds because PistonRenderWorldMixin adds PistonRenderSpace to VirtualRenderWorld.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void eldedor$bindRenderSpace(final Contraption contraption, final CallbackInfo ci) {
        if (contraption instanceof ModularPistonContraption piston) {
            ((PistonRenderSpace) getRenderLevel()).eldedor$bind(piston);
        }
    }

    @Inject(method = "getRenderedBlocks", at = @At("RETURN"), cancellable = true)
    private void eldedor$hideRigidTelescopingParts(
            final CallbackInfoReturnable<ClientContraption.RenderedBlocks> ci
    ) {
        // While a telescoping mode is active, the contraption's telescoping parts
        // are rendered as air; all other blocks are passed through unchanged.
        if (!(contraption instanceof ModularPistonContraption piston) || piston.telescopingMode() == null) return;
        final ClientContraption.RenderedBlocks original = ci.getReturnValue();
        // The positions set is reused as it is, so hidden parts keep their positions and simply
        // resolve to air. The telescoping check runs on every lookup rather than once here.
        ci.setReturnValue(new ClientContraption.RenderedBlocks(pos -> {
            final BlockState state = original.lookup().apply(pos);
            return piston.isTelescopingPart(pos, state) ? Blocks.AIR.defaultBlockState() : state;
        }, original.positions()));
    }
}
