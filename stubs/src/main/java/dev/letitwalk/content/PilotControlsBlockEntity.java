// Stand-in for Let It Walk's PilotControlsBlockEntity: only the members the mod calls.
package dev.letitwalk.content;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PilotControlsBlockEntity extends BlockEntity {
    public UUID linkedWalker;

    public PilotControlsBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
