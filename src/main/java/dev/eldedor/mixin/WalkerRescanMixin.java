/*
 * Calls into WalkerGeometry at the start of every leg rescan, before the assembler reads any
 * walker state.
 */
package dev.eldedor.mixin;

import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.letitwalk.walker.BuiltLegAssembler;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.eldedor.WalkerGeometry;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link WalkerGeometry} prepare the walker's rest coordinates before a
 * leg rescan starts.
 */
@Mixin(BuiltLegAssembler.class)
public abstract class WalkerRescanMixin {

    @Inject(method = "rescan", at = @At("HEAD"))
    private static void useRestCoordinates(final WalkerCoreBlockEntity core, final ServerLevel level,
                                           final ServerSubLevel hull,
                                           final CallbackInfoReturnable<Boolean> ci) {
        // Only the core is passed on, and the level and hull go unused. The rescan's boolean
        // result is not touched, because the hook runs before that result exists.
        WalkerGeometry.beforeRescan(core);
    }
}
