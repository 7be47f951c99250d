/*
 * Menu for editing link frequencies, either the eight slots of a control extension or the two of a
 * piston. Frequencies are edited as ghost slots backed by a local container that starts as copies
 * of the target's items. On the server, a listener on that container writes any changed slot back
 * to the target. clicked handles ghost slots by copying one item from the cursor or a hotbar key
 * and leaves normal inventory handling to the parent. Menu buttons 0 to 2 clear copycat material
 * parts with a refund, 3 cycles the telescoping extension mode, and 4 toggles dynamic mode. open
 * checks that the chunk is loaded, the distance is at most 8 blocks and the block entity has the
 * expected type before opening.
 */
package dev.eldedor.control;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import dev.ryanhcode.sable.Sable;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.TelescopingMode;
import dev.eldedor.TelescopingPistonBlock;
import dev.eldedor.EldeDor;
import dev.eldedor.copycat.CopycatMaterials;
import dev.eldedor.copycat.CopycatPart;
import dev.eldedor.copycat.CopycatPistonBlock;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Container for editing the link frequencies of a control extension or piston, plus piston mode buttons. */
public final class LinkMenu extends AbstractContainerMenu {
    /**
     * Looked up once at construction; when it is not an extension or piston entity, the ghost
     * slots start empty and edits go nowhere.
     */
    public final BlockEntity target;
    public final boolean extension;
    public final SimpleContainer frequencies;
    /**
     * Menu slots 0 to ghostSlots-1 are frequency ghosts and are handled by clicked, quickMoveStack
     * and canTakeItemForPickAll rather than by normal slot rules.
     */
    public final int ghostSlots;
    public final int width;
    public final int height;
    public final int panelHeight;
    public final int inventoryTop;

    public static final int ROW_TOP = 30;
    public static final int ROW_STEP = 18;
    public static final int CYCLE_EXTENSION_MODE = 3;
    public static final int TOGGLE_DYNAMIC_MODE = 4;

    public LinkMenu(final int id, final Inventory inventory, final BlockPos pos, final boolean extension) {
        super(EldeDor.LINK_MENU.get(), id);
        this.extension = extension;
        target = inventory.player.level().getBlockEntity(pos);
        ghostSlots = extension ? ControlExtensionBlockEntity.ROWS * 2 : 2;
        width = extension ? 320 : 252;
        // Example sizes: an extension uses panelHeight 126, inventoryTop 130 and height 238. A
        // copycat piston with an extension mode uses 138, 142 and 250, and any other piston uses
        // 118, 122 and 230.
        panelHeight = extension ? 126 : copycat() && extensionMode() != null ? 138 : 118;
        inventoryTop = panelHeight + 4;
        height = inventoryTop + 108;
        frequencies = new SimpleContainer(ghostSlots);
        // Stacks are copied so that menu edits never alias the target's own stacks.
        if (target instanceof ControlExtensionBlockEntity desk) {
            for (int slot = 0; slot < ghostSlots; slot++)
                frequencies.setItem(slot, desk.frequencies.getItem(slot).copy());
        } else if (target instanceof ModularPistonBlockEntity piston) {
            final Couple<RedstoneLinkNetworkHandler.Frequency> channel = piston.radio().getNetworkKey();
            frequencies.setItem(0, channel.getFirst().getStack().copy());
            frequencies.setItem(1, channel.getSecond().getStack().copy());
        }
        // The listener is added only on the server, so the client's copy of the menu never writes
        // to the target.
        if (!inventory.player.level().isClientSide) frequencies.addListener(ignored -> saveFrequencies());
        for (int slot = 0; slot < ghostSlots; slot++) {
            final int row = slot / 2;
            final int column = slot % 2;
            // Extension rows stack downward from y 30 in 18-pixel steps, while the piston pair
            // sits on one row. Columns are 20 pixels apart, starting at x 104 or 108.
            addSlot(new Slot(frequencies, slot, (extension ? 104 : 108) + column * 20,
                    extension ? ROW_TOP + row * ROW_STEP : ROW_TOP) {
                // Normal placing and taking are blocked; clicked sets ghost contents directly
                // instead.
                @Override public boolean mayPlace(final ItemStack stack) { return false; }
                @Override public boolean mayPickup(final Player player) { return false; }
            });
        }
        // 162 is nine 18-pixel columns, so the inventory is centred: width 320 gives left 79 and
        // width 252 gives left 45.
        final int left = (width - 162) / 2;
        final int top = inventoryTop + 18;
        // Main inventory slots 9 to 35 are added before hotbar slots 0 to 8, so menu index
        // ghostSlots+27 is the first hotbar slot.
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(inventory, 9 + row * 9 + column, left + column * 18, top + row * 18));
        for (int column = 0; column < 9; column++)
            addSlot(new Slot(inventory, column, left + column * 18, top + 58));
    }

    public static void open(final ServerPlayer player, final BlockPos pos, final boolean extension) {
        final ServerLevel level = player.serverLevel();
        // 64.0 is a squared distance, which is 8 blocks; stillValid uses the same limit.
        if (!level.hasChunkAt(pos) || Sable.HELPER.distanceSquaredWithSubLevels(level, player.position(),
                Vec3.atCenterOf(pos)) > 64.0) return;
        final BlockEntity entity = level.getBlockEntity(pos);
        if (extension ? !(entity instanceof ControlExtensionBlockEntity)
                : !(entity instanceof ModularPistonBlockEntity)) return;
        player.openMenu(new SimpleMenuProvider((id, inventory, ignored) -> new LinkMenu(id, inventory, pos,
                extension), Component.translatable(extension ? "gui.eldedor.extension"
                : "gui.eldedor.piston_channel")), buffer -> {
            // The position and extension flag are written so the client can build a LinkMenu with
            // the same target and layout.
            buffer.writeBlockPos(pos);
            buffer.writeBoolean(extension);
        });
    }

    /**
     * Only slots that differ from the target are written. Desk slots get a single-item copy, which
     * fires the extension's own listener and resets its inputs.
     */
    private void saveFrequencies() {
        if (target instanceof ControlExtensionBlockEntity desk) {
            for (int slot = 0; slot < ghostSlots; slot++)
                if (!ItemStack.matches(frequencies.getItem(slot), desk.frequencies.getItem(slot)))
                    desk.frequencies.setItem(slot, frequencies.getItem(slot).copyWithCount(1));
        } else if (target instanceof ModularPistonBlockEntity piston) {
            final Couple<RedstoneLinkNetworkHandler.Frequency> channel = piston.radio().getNetworkKey();
            final ItemStack[] old = {channel.getFirst().getStack(), channel.getSecond().getStack()};
            for (int slot = 0; slot < 2; slot++)
                if (!ItemStack.matches(frequencies.getItem(slot), old[slot]))
                    piston.setWirelessFrequency(slot, frequencies.getItem(slot));
        }
    }

    @Override public boolean stillValid(final Player player) {
        // Valid only while the target is still the live block entity at its position in the
        // player's level and within 8 blocks.
        return target != null && target.getLevel() == player.level() && !target.isRemoved()
                && target.getLevel().getBlockEntity(target.getBlockPos()) == target
                && Sable.HELPER.distanceSquaredWithSubLevels(player.level(), player.position(),
                Vec3.atCenterOf(target.getBlockPos())) <= 64.0;
    }

    @Override public void clicked(final int slotIndex, final int button, final ClickType type, final Player player) {
        if (slotIndex >= 0 && slotIndex < ghostSlots) {
            if (!player.level().isClientSide && stillValid(player)) {
                // A SWAP with button 0 to 8 is a hotbar number key, so that hotbar item is used;
                // otherwise the carried stack is used. An empty chosen stack clears the slot.
                final ItemStack chosen = type == ClickType.SWAP && button >= 0 && button < 9
                        ? player.getInventory().getItem(button) : getCarried();
                if (type == ClickType.PICKUP || type == ClickType.SWAP)
                    frequencies.setItem(slotIndex, chosen.copyWithCount(1));
                // Click types other than PICKUP and SWAP change nothing but still resync. On the
                // client the click is swallowed and the server's result arrives through syncing.
                broadcastChanges();
            }
            return;
        }
        super.clicked(slotIndex, button, type, player);
    }

    @Override public boolean canTakeItemForPickAll(final ItemStack stack, final Slot slot) {
        // Double-click collecting never pulls items out of ghost slots.
        return slots.indexOf(slot) >= ghostSlots;
    }

    @Override public ItemStack quickMoveStack(final Player player, final int index) {
        // Shift-clicking a ghost slot or an out-of-range index moves nothing.
        if (index < ghostSlots || index >= slots.size()) return ItemStack.EMPTY;
        final Slot slot = slots.get(index);
        final ItemStack stack = slot.getItem();
        final ItemStack original = stack.copy();
        // hotbarStart is the first hotbar slot index, e.g. 8 + 27 = 35 for an extension. Main
        // inventory moves to the hotbar and the hotbar moves to the main inventory.
        final int hotbarStart = ghostSlots + 27;
        // Piston example: ghostSlots 2 gives hotbarStart 29 and 38 slots in total. Index 10 moves
        // into 29 to 37, and index 30 moves into 2 to 28.
        if (!moveItemStackTo(stack, index < hotbarStart ? hotbarStart : ghostSlots,
                index < hotbarStart ? slots.size() : hotbarStart, false))
            return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }

    public boolean copycat() {
        return target != null && target.getBlockState().getBlock() instanceof CopycatPistonBlock;
    }

    /**
     * Null for extension menus and for pistons whose block has no EXTENSION_MODE property.
     */
    public TelescopingMode extensionMode() {
        return !extension && target instanceof ModularPistonBlockEntity piston
                ? piston.getBlockState().getOptionalValue(TelescopingPistonBlock.EXTENSION_MODE).orElse(null) : null;
    }

    /**
     * The mode can change only while the piston is fully retracted.
     */
    public boolean canChangeExtensionMode() {
        return extensionMode() != null && target.getBlockState().getValue(ModularPistonBlock.STATE)
                == MechanicalPistonBlock.PistonState.RETRACTED;
    }

    @Override public boolean clickMenuButton(final Player player, final int identifier) {
        // Extension menus, invalid menus, players who may not build and spectators get no button
        // actions.
        if (extension || !stillValid(player) || !player.mayBuild() || player.isSpectator()
                || !(target instanceof ModularPistonBlockEntity piston)) return false;
        if (identifier == TOGGLE_DYNAMIC_MODE) {
            piston.setDynamicMode(!piston.dynamicMode());
            return true;
        }
        if (identifier == CYCLE_EXTENSION_MODE)
            return canChangeExtensionMode() && piston.getLevel().setBlockAndUpdate(piston.getBlockPos(),
                    piston.getBlockState().cycle(TelescopingPistonBlock.EXTENSION_MODE));
        // Ids 0 to 2 index CopycatPart.values() and apply only to copycat pistons.
        if (identifier < 0 || identifier >= 3
                || !(piston.getBlockState().getBlock() instanceof CopycatPistonBlock)) return false;
        final CopycatMaterials.Slot slot = CopycatPart.values()[identifier].slot(piston.materials());
        // The consumed stack is read before the slot is cleared, then given to the player or
        // dropped if the inventory is full.
        final ItemStack refund = slot.consumed();
        slot.clear();
        if (!refund.isEmpty() && !player.getInventory().add(refund)) player.drop(refund, false);
        piston.setChanged();
        piston.sendData();
        piston.getLevel().sendBlockUpdated(piston.getBlockPos(), piston.getBlockState(), piston.getBlockState(), Block.UPDATE_ALL);
        // Moving materials are refreshed for ids 1 and 2 but not for 0.
        if (identifier != 0) piston.refreshMovingMaterials();
        return true;
    }
}
