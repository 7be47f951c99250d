/*
 * Lets the modular piston take copycat materials. Item clicks and empty-hand clicks go first to
 * MaterialInteraction, which reports whether it handled the click, and unhandled clicks fall
 * through to the piston's normal behaviour. Drops and the rendered appearance also ask
 * MaterialInteraction, which reads the materials kept in the block entity at this position.
 */
package dev.eldedor.copycat;

import dev.eldedor.ModularPistonBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Modular piston whose casing, shaft and head take copycat materials, chosen by where the click
 * hits. The slots live in its ModularPistonBlockEntity.
 */
public class CopycatPistonBlock extends ModularPistonBlock {
    public CopycatPistonBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** A click with an accepted material edits the part that was hit; anything else passes on. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // When use returns false, PASS_TO_DEFAULT_BLOCK_INTERACTION lets the game go on to
        // useWithoutItem below. That method tries MaterialInteraction again with the main hand
        // before falling back to the menu.
        return MaterialInteraction.use(level, pos, player, hand, hit)
                ? ItemInteractionResult.SUCCESS
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Sneaking with an empty hand clears the part that was hit; otherwise the piston's menu opens. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The main hand is always passed, since this path is not given a hand. A false result
        // falls back to ModularPistonBlock's sneak-to-open menu.
        return MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, hit)
                ? InteractionResult.SUCCESS
                : super.useWithoutItem(state, level, pos, player, hit);
    }

    /** Adds every paid material item on top of the normal loot. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder context) {
        // The normal loot list is computed first, then handed to withMaterialDrops together with
        // the same loot context.
        return MaterialInteraction.withMaterialDrops(super.getDrops(state, context), context);
    }

    /** Shaft and head neighbours see the plain piston; every other query sees the casing material. */
    @Override
    public BlockState getAppearance(BlockState state, BlockAndTintGetter level, BlockPos pos, Direction side,
                                    @Nullable BlockState query, @Nullable BlockPos queryPos) {
        var material = MaterialInteraction.appearance(level, pos, false);
        // A null material means the casing has none set, so the block shows as itself. A shaft
        // query also gets the plain state, so rods and head meet an unchanged piston.
        return material == null || MaterialInteraction.isShaft(query) ? state : material;
    }
}
