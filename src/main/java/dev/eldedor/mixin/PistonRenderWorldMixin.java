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
     * eldedor$contraption can return null.
     */
    @Unique
    private ModularPistonContraption eldedor$piston;

    @Override
    public void eldedor$bind(final ModularPistonContraption contraption) {
        eldedor$piston = contraption;
    }

    @Override
    public ModularPistonContraption eldedor$contraption() {
        return eldedor$piston;
    }
}
