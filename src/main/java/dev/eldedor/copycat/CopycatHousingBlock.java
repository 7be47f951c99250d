/*
 * Rod housing block that keeps copycat materials in a CopycatMaterialBlockEntity. Clicking it,
 * with or without an item, goes to MaterialInteraction.use with the hit face, and that overload
 * edits only the casing slot. A broken housing drops its normal loot plus the paid item of each
 * filled slot. getAppearance shows the casing material to any querier that is not a rod or head.
 */
package dev.eldedor.copycat;

import com.mojang.serialization.MapCodec;

import dev.eldedor.RodHousingBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class CopycatHousingBlock extends RodHousingBlock implements EntityBlock {
    /**
     * simpleCodec builds the map codec from the properties-only constructor.
     */
    public static final MapCodec<CopycatHousingBlock> CODEC = simpleCodec(CopycatHousingBlock::new);

    public CopycatHousingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            List<Component> lines,
            TooltipFlag flag
    ) {
        // Adds one gray line per key, in this order; e.g. "copycat_casing" becomes
        // "tooltip.eldedor.copycat_casing".
        for (String key : new String[] {"copycat_casing", "copycat_rotate", "copycat_clear"}) {
            lines.add(Component.translatable("tooltip.eldedor." + key).withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CopycatMaterialBlockEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack held,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        // SUCCESS ends the interaction. PASS_TO_DEFAULT_BLOCK_INTERACTION lets the game fall back
        // to the default block interaction, useWithoutItem.
        return MaterialInteraction.use(level, pos, player, hand, hit.getDirection())
                ? ItemInteractionResult.SUCCESS
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit
    ) {
        // No hand is passed in here, so the main hand is checked. A sneaking player with an empty
        // main hand clears the casing and gets its paid item back.
        return MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, hit.getDirection())
                ? InteractionResult.SUCCESS
                : InteractionResult.PASS;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder context) {
        // The parent's drops are copied, and the consumed items of the casing, shaft and head
        // slots are appended.
        return MaterialInteraction.withMaterialDrops(super.getDrops(state, context), context);
    }

    @Override
    public BlockState getAppearance(
            BlockState state,
            BlockAndTintGetter level,
            BlockPos pos,
            Direction side,
            @Nullable BlockState query,
            @Nullable BlockPos queryPos
    ) {
        // false selects the casing slot.
        var material = MaterialInteraction.appearance(level, pos, false);
        // A null query counts as not a shaft, so the casing material shows to ordinary neighbours,
        // while rods and heads see the plain housing state.
        return material == null || MaterialInteraction.isShaft(query)
                ? state
                : material;
    }
}
