// Stand-in for Create's ClientContraption: only the members the mod calls.
package com.simibubi.create.content.contraptions.render;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// The contraption's blocks placed in a render world of their own, with their block entities loaded from their data.
public class ClientContraption {
    private final Contraption contraption;
    private final VirtualRenderWorld renderLevel = new VirtualRenderWorld();
    public final Collection<BlockEntity> renderedBlockEntityView = new ArrayList<>();

    public ClientContraption(Contraption contraption) {
        this.contraption = contraption;
        renderLevel.isClientSide = true;
        contraption.getBlocks().forEach((pos, info) -> {
            renderLevel.setBlock(pos, info.state(), Block.UPDATE_KNOWN_SHAPE);
            BlockEntity entity = renderLevel.getBlockEntity(pos);
            if (entity == null) return;
            if (info.nbt() != null) entity.loadWithComponents(info.nbt(), renderLevel.registryAccess());
            renderedBlockEntityView.add(entity);
        });
    }

    public VirtualRenderWorld getRenderLevel() {
        return renderLevel;
    }

    public RenderedBlocks getRenderedBlocks() {
        return new RenderedBlocks(pos -> contraption.getBlocks().get(pos).state(), contraption.getBlocks().keySet());
    }

    public record RenderedBlocks(Function<BlockPos, BlockState> lookup, Iterable<BlockPos> positions) {
    }
}
