/*
 * Defines a sticky mechanical piston that reuses Create's piston behaviour. When placed, it gets
 * the mod's own piston block entity type. A sneaking use with no item opens the link menu, and
 * only the server side does so.
 */
package dev.eldedor;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlockEntity;

import dev.eldedor.control.LinkMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Sticky mechanical piston driven by commands instead of rotation. Its block entity is
 * {@link EldeDor#PISTON_ENTITY}; shift-use opens its channel menu.
 */
public class ModularPistonBlock extends MechanicalPistonBlock {
    public ModularPistonBlock(BlockBehaviour.Properties properties) {
        // Passing true builds Create's sticky variant of the piston.
        super(properties, true);
    }

    @Override
    public BlockEntityType<? extends MechanicalPistonBlockEntity> getBlockEntityType() {
        // Because of this, placed pistons get the mod's block entity type rather than Create's
        // default one.
        return EldeDor.PISTON_ENTITY.get();
    }

    /**
     * Plain use passes, so the held item is used as usual. Only the server opens the menu; both
     * sides report the shift-use as handled.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Without sneaking, the result is PASS, so a plain right-click goes on to other handlers
        // and never reaches the menu.
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        if (player instanceof ServerPlayer serverPlayer) LinkMenu.open(serverPlayer, pos, false);
        return InteractionResult.SUCCESS;
    }
}
