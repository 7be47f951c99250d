package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.render.ClientContraption;

import dev.letitwalk.content.LegFootBlock;
import dev.eldedor.ModularPistonContraption;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the animation of feet carried by a modular piston contraption on the
 * client, by ticking the rendered foot block entities at the end of
 * {@code tickStorage}.
 */
@Mixin(Contraption.class)
public abstract class MovingFootAnimationMixin {

    /**
     * The client view can be null, so it is read once per tick and checked.
     */
    @Shadow @Final private AtomicReference<ClientContraption> clientContraption;

    @Inject(method = "tickStorage", at = @At("TAIL"))
    private void eldedor$tickFeet(AbstractContraptionEntity entity, CallbackInfo ci) {
        final Level level = entity.level();
        // Only client ticks of modular piston contraptions animate feet. Server ticks and other
        // contraption types return at once.
        if (!level.isClientSide || !((Object) this instanceof ModularPistonContraption)) return;
        // Tick each rendered foot so its client-side animation advances.
        final ClientContraption client = clientContraption.get();
        if (client == null) return;
        // Other rendered block entities are skipped; only foot entities are ticked.
        for (final BlockEntity blockEntity : client.renderedBlockEntityView) {
            if (blockEntity instanceof LegFootBlock.LegFootBlockEntity foot) {
                eldedor$tickFoot(level, foot);
            }
        }
    }

    /** Runs the foot block's own ticker on the given foot block entity, if it has one. */
    @Unique
    private static void eldedor$tickFoot(final Level level, final LegFootBlock.LegFootBlockEntity foot) {
        final BlockState state = foot.getBlockState();
        // Skips a foot entity whose current state no longer holds a LegFootBlock.
        if (!(state.getBlock() instanceof LegFootBlock footBlock)) return;
        // The ticker is requested for the client level. A null ticker means the foot has nothing
        // to run on this side.
        @SuppressWarnings("unchecked")
        final BlockEntityTicker<LegFootBlock.LegFootBlockEntity> ticker = footBlock.getTicker(level, state,
                (BlockEntityType<LegFootBlock.LegFootBlockEntity>) foot.getType());
        if (ticker != null) ticker.tick(level, foot.getBlockPos(), state, foot);
    }
}
