/*
 * Defines the control extension block. It faces horizontally, stands 13 pixels tall, lines up
 * beside pilot controls and other extensions, and holds a ControlExtensionBlockEntity that gets a
 * ticker on client and server alike. connections() computes its LEFT and RIGHT flags on placement,
 * on neighbour updates and after wrenching, while rotate keeps them and mirror swaps them.
 * Sneak-use, with or without an item, opens the link menu on the server. A plain use passes to
 * normal handling.
 */
package dev.eldedor.control;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import dev.letitwalk.content.PilotControlsBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ControlExtensionBlock extends HorizontalDirectionalBlock implements EntityBlock, IWrenchable {
    public static final MapCodec<ControlExtensionBlock> CODEC = simpleCodec(ControlExtensionBlock::new);

    // Whether a neighbouring console connects on each side. Computed from the
    // neighbours, never set by the player.
    public static final BooleanProperty LEFT = BooleanProperty.create("left");
    /**
     * Unlike LEFT, RIGHT is set only by pilot controls, not by another extension.
     */
    public static final BooleanProperty RIGHT = BooleanProperty.create("right");

    public ControlExtensionBlock(Properties properties) {
        super(properties);
        // The default faces north with no connections. Placement replaces all three values.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LEFT, false)
                .setValue(RIGHT, false));
    }

    @Override
    public void appendHoverText(ItemStack stack,
                                Item.TooltipContext context,
                                List<Component> lines,
                                TooltipFlag flag) {
        // Two lines: placing and setting up.
        for (String key : new String[] { "extension_place", "extension_setup" }) {
            // Produces tooltip.eldedor.extension_place and tooltip.eldedor.extension_setup, both
            // grey.
            lines.add(Component.translatable("tooltip.eldedor." + key)
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be registered here before any state can carry them.
        builder.add(FACING, LEFT, RIGHT);
    }

    /**
     * Takes its facing from the console it is placed against, else from the
     * first horizontally adjacent console, else faces the player.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Fallback facing is opposite the player's horizontal look, so the front faces the player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        // landing is the block that was clicked, one step back through the clicked face from the
        // placement position. For example, clicking the top of a block at y=64 places at y=65 and
        // gives landing at y=64.
        BlockPos landing = context.getClickedPos().relative(context.getClickedFace().getOpposite());
        BlockState neighbour = context.getLevel().getBlockState(landing);
        if (isConsole(neighbour)) {
            // A console that was clicked directly wins over side neighbours, even when it lies
            // above or below.
            return connections(defaultBlockState().setValue(FACING, neighbour.getValue(FACING)),
                    context.getLevel(), context.getClickedPos());
        }
        // HORIZONTAL runs north, east, south, west. The first console in that order sets the
        // facing.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            neighbour = context.getLevel().getBlockState(context.getClickedPos().relative(direction));
            if (isConsole(neighbour)) {
                facing = neighbour.getValue(FACING);
                return connections(defaultBlockState().setValue(FACING, facing),
                        context.getLevel(), context.getClickedPos());
            }
        }
        return connections(defaultBlockState().setValue(FACING, facing),
                context.getLevel(), context.getClickedPos());
    }

    /**
     * Counts pilot controls and extensions as consoles. The FACING check guards the later
     * getValue(FACING) on the left neighbour.
     */
    private static boolean isConsole(BlockState state) {
        return (state.getBlock() instanceof PilotControlsBlock
                || state.getBlock() instanceof ControlExtensionBlock)
                && state.hasProperty(FACING);
    }

    /**
     * LEFT: a console on the left facing the same way. RIGHT: pilot controls on
     * the right facing the same way.
     */
    static BlockState connections(BlockState state, BlockGetter level, BlockPos pos) {
        // Sides are taken as seen from the facing, with counter-clockwise as left. For example,
        // facing north puts left at west and right at east.
        Direction facing = state.getValue(FACING);
        BlockState left = level.getBlockState(pos.relative(facing.getCounterClockWise()));
        BlockState right = level.getBlockState(pos.relative(facing.getClockWise()));
        return state.setValue(LEFT, isConsole(left) && left.getValue(FACING) == facing)
                .setValue(RIGHT, right.getBlock() instanceof PilotControlsBlock
                        && right.getValue(FACING) == facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbourState,
                                     LevelAccessor level,
                                     BlockPos pos, BlockPos neighbourPos) {
        // Any neighbour change rescans both sides, whatever direction changed, so the flags follow
        // consoles being placed, removed or turned.
        return connections(state, level, pos);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // LEFT and RIGHT are relative to the facing and turn with it, so rotation keeps them.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE) {
            return state;
        }
        // Mirrored, the connection that was on the left sits on the right.
        return state.rotate(mirror.getRotation(state.getValue(FACING)))
                .setValue(LEFT, state.getValue(RIGHT))
                .setValue(RIGHT, state.getValue(LEFT));
    }

    /** Recomputes the side connections after the wrench has turned the block. */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // The default wrench action runs first, then the state is read back. The is(this) check
        // skips the update if the position no longer holds this block.
        InteractionResult result = IWrenchable.super.onWrenched(state, context);
        BlockState turned = context.getLevel().getBlockState(context.getClickedPos());
        if (!context.getLevel().isClientSide && turned.is(this)) {
            // UPDATE_ALL notifies neighbours and clients of the recomputed flags.
            context.getLevel().setBlock(context.getClickedPos(),
                    connections(turned, context.getLevel(), context.getClickedPos()), Block.UPDATE_ALL);
        }
        return result;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ControlExtensionBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returned for every level and type, client included. Any block entity that is a
        // ControlExtensionBlockEntity gets tick().
        return (world, pos, blockState, entity) -> {
            if (entity instanceof ControlExtensionBlockEntity extension) {
                extension.tick();
            }
        };
    }

    /** Shift-use opens the link menu for this extension. */
    private InteractionResult use(Level level, BlockPos pos, Player player) {
        // Without sneaking the click falls through to other handling.
        if (!player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        // Only the server opens the menu. The client still returns SUCCESS, so both sides treat
        // the click as handled.
        if (player instanceof ServerPlayer serverPlayer) {
            LinkMenu.open(serverPlayer, pos, true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos,
                                               Player player,
                                               BlockHitResult hit) {
        return use(level, pos, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack,
                                              BlockState state, Level level,
                                              BlockPos pos,
                                              Player player,
                                              InteractionHand hand,
                                              BlockHitResult hit) {
        // A sneak-click holding an item returns SUCCESS, so the item is not used. Otherwise the
        // game goes on to the block's own use, which passes for a player who is not sneaking.
        return use(level, pos, player).consumesAction()
                ? ItemInteractionResult.SUCCESS
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Full footprint, 13 pixels high. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level,
                                  BlockPos pos,
                                  CollisionContext context) {
        // box takes pixel units, so 13.0 is 13/16 of a block. The same box serves every facing and
        // connection state.
        return box(0.0, 0.0, 0.0, 16.0, 13.0, 16.0);
    }
}
