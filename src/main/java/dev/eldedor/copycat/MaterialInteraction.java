/*
 * Shared copycat material logic used by the copycat blocks. use finds the MaterialOwner block
 * entity and picks a slot, either the casing or the part under the hit point. edit then applies,
 * rotates or clears that slot, takes or refunds items, and pushes the change to clients. accepted
 * decides which held items can become materials, appearance reads a slot's state for rendering,
 * redraw refreshes a client model, and withMaterialDrops adds paid items to loot.
 */
package dev.eldedor.copycat;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dev.eldedor.ModularPistonBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class MaterialInteraction {
    private MaterialInteraction() {
    }

    /**
     * True only for copycat rods and heads; null gives false.
     */
    public static boolean isShaft(@Nullable BlockState state) {
        return state != null && (state.getBlock() instanceof CopycatRodBlock
                || state.getBlock() instanceof CopycatHeadBlock);
    }

    public static boolean use(
            Level level,
            BlockPos pos,
            Player player,
            @Nullable InteractionHand hand,
            Direction side
    ) {
        // This face-only overload always edits the casing and never refreshes moving piston
        // materials.
        return level.getBlockEntity(pos) instanceof SmartBlockEntity entity
                && entity instanceof MaterialOwner owner
                && edit(entity, owner.materials().casing, player, hand, side, false);
    }

    public static boolean use(
            Level level,
            BlockPos pos,
            Player player,
            @Nullable InteractionHand hand,
            BlockHitResult hit
    ) {
        if (!(level.getBlockEntity(pos) instanceof SmartBlockEntity entity)
                || !(entity instanceof MaterialOwner owner)) return false;
        // The hit is made relative to the block's lower corner before the part is chosen.
        var part = CopycatPart.at(entity.getBlockState(), hit.getLocation().subtract(Vec3.atLowerCornerOf(pos)));
        // Moving piston materials are refreshed for any part other than the casing.
        return edit(entity, part.slot(owner.materials()), player, hand, hit.getDirection(), part != CopycatPart.CASING);
    }

    // Applies, rotates or clears the material of a slot, refunding the previously paid item
    public static boolean edit(
            SmartBlockEntity entity,
            CopycatMaterials.Slot slot,
            Player player,
            @Nullable InteractionHand hand,
            Direction side,
            boolean affectsMovingPiston
    ) {
        // Nothing happens with no hand, without build permission, or for a spectator.
        if (hand == null || !player.mayBuild() || player.isSpectator()) return false;

        var held = player.getItemInHand(hand);
        // Sneaking with an empty hand clears the slot; otherwise the held item must be accepted.
        boolean clear = player.isShiftKeyDown() && held.isEmpty();
        var material = clear ? null : accepted(entity.getLevel(), entity.getBlockPos(), held, side);
        // Fails when clearing an already empty slot or when the held item is not accepted.
        if (clear ? slot.material() == null : material == null) return false;
        // The client reports success without changing anything, leaving the edit to the server.
        if (entity.getLevel().isClientSide) return true;

        // The same block as the one stored only rotates the slot; no item is taken and nothing is
        // refunded.
        if (!clear && slot.material() != null && slot.material().getBlock() == material.getBlock()) {
            slot.rotate();
        } else {
            // The old payment is read before set overwrites it.
            var refund = slot.consumed();
            // Clearing and creative players pay nothing, and creative players keep the held item.
            // For example, a survival player holding 16 planks keeps 15, and one plank is stored.
            var paid = clear || player.isCreative() ? ItemStack.EMPTY : held.copyWithCount(1);
            if (!clear && !player.isCreative()) held.shrink(1);
            slot.set(material, paid);
            // The refund goes to the inventory, or is dropped at the player if it does not fit.
            if (!refund.isEmpty() && !player.getInventory().add(refund)) player.drop(refund, false);
        }

        entity.setChanged();
        entity.sendData();
        // UPDATE_ALL updates neighbours and sends the change to clients.
        entity.getLevel().sendBlockUpdated(entity.getBlockPos(), entity.getBlockState(), entity.getBlockState(), Block.UPDATE_ALL);
        // Runs only when the caller passes true and the entity is a ModularPistonBlockEntity.
        if (affectsMovingPiston && entity instanceof ModularPistonBlockEntity piston)
            piston.refreshMovingMaterials();
        return true;
    }

    public static @Nullable BlockState accepted(Level level, BlockPos pos, ItemStack held, Direction side) {
        // Create's copycat panel decides which state the item gives for that face. That state is
        // then rejected if it has a block entity, is not rendered as a model, or is not a full
        // block.
        var state = AllBlocks.COPYCAT_PANEL.get().getAcceptedBlockState(level, pos, held, side);
        return state == null || state.hasBlockEntity()
                || state.getRenderShape() != RenderShape.MODEL
                || !Block.isShapeFullBlock(state.getShape(level, pos))
                ? null
                : state;
    }

    public static @Nullable BlockState appearance(BlockGetter level, BlockPos pos, boolean shaft) {
        // true maps to SHAFT and false to CASING.
        return appearance(level, pos, shaft ? CopycatPart.SHAFT : CopycatPart.CASING);
    }

    public static @Nullable BlockState appearance(BlockGetter level, BlockPos pos, CopycatPart part) {
        return level.getBlockEntity(pos) instanceof MaterialOwner owner
                ? part.slot(owner.materials()).material()
                : null;
    }

    public static void redraw(BlockEntity entity) {
        // Server-side entities and entities without a level are skipped.
        if (entity.getLevel() == null || !entity.getLevel().isClientSide) return;
        entity.requestModelDataUpdate();
        entity.getLevel().sendBlockUpdated(
                entity.getBlockPos(),
                entity.getBlockState(),
                entity.getBlockState(),
                16
        );
    }

    public static List<ItemStack> withMaterialDrops(
            List<ItemStack> drops,
            LootParams.Builder context
    ) {
        // A copy is made, so the caller's list is left unchanged.
        var result = new ArrayList<>(drops);
        // Without a MaterialOwner block entity in the loot context, the drops come back unchanged.
        if (context.getOptionalParameter(LootContextParams.BLOCK_ENTITY)
                instanceof MaterialOwner owner)
            for (var slot : new CopycatMaterials.Slot[] {
                    owner.materials().casing,
                    owner.materials().shaft,
                    owner.materials().head
            }) {
                var paid = slot.consumed();
                if (!paid.isEmpty()) result.add(paid);
            }
        return result;
    }
}
