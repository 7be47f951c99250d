// Stand-in for Create's ClientContraption: only the members the mod calls.
package com.simibubi.create.content.contraptions.render;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientContraption {
    private final Contraption contraption;
    public final Collection<BlockEntity> renderedBlockEntityView = List.of();

    public ClientContraption(Contraption contraption) {
        this.contraption = contraption;
    }

    public VirtualRenderWorld getRenderLevel() {
        return null;
    }

    public RenderedBlocks getRenderedBlocks() {
        return new RenderedBlocks(pos -> null, List.of());
    }

    public record RenderedBlocks(Function<BlockPos, BlockState> lookup, Iterable<BlockPos> positions) {
    }
}
