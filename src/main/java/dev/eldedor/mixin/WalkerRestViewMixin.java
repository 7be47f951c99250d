package dev.eldedor.mixin;

import dev.eldedor.WalkerMovingStructure;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extends the assembler's anonymous rest view with the moving structure:
 * the rest map is augmented in its constructor, and the joint setting reads
 * look up block entities through {@link WalkerMovingStructure}.
 */
@Mixin(targets = "dev.letitwalk.walker.BuiltLegAssembler$2")
public abstract class WalkerRestViewMixin {

    /**
     * Targets the assembler's second anonymous class. The handler parameters must match its
     * constructor: rest, wired, level.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void includeMovingPayload(final Map<?, ?> rest, final Set<?> wired, final ServerLevel level,
                                      final CallbackInfo ci) {
        WalkerMovingStructure.augment(rest, level);
    }

    // Joint setting reads resolve block entities that may sit on a moving structure.
    @Redirect(method = {"offset", "offset2", "mode", "jointMode", "lock"},
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;getBlockEntity(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/entity/BlockEntity;"))
    private BlockEntity movingJointSettings(final ServerLevel level, final BlockPos pos) {
        // Every getBlockEntity call in these five methods goes through WalkerMovingStructure, so
        // joints carried on a moving structure are found as well.
        return WalkerMovingStructure.blockEntity(level, pos);
    }
}
