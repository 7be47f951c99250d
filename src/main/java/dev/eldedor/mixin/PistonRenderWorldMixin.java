package dev.eldedor.mixin;

import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import dev.eldedor.ModularPistonContraption;
import dev.eldedor.client.PistonRenderSpace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Lets a virtual render world remember the modular piston contraption it renders.
 */
@Mixin(VirtualRenderWorld.class)
public abstract class PistonRenderWorldMixin implements PistonRenderSpace {
    /**
     * One piston per render world. It stays null until PistonClientContraptionMixin binds it, so
     * eldeDor$contraption can return null.
     */
    @Unique
    private ModularPistonContraption eldeDor$piston;

    @Override
    public void eldeDor$bind(final ModularPistonContraption contraption) {
        eldeDor$piston = contraption;
    }

    @Override
    public ModularPistonContraption eldeDor$contraption() {
        return eldeDor$piston;
    }
}
