// Stand-in for Minecraft's AbstractContainerMenu: only the members the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    // A shift-click moves the slot's stack; a plain click swaps the carried stack with the slot's.
    public void clicked(int slotIndex, int button, ClickType type, Player player) {
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        Slot slot = slots.get(slotIndex);
        if (type == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotIndex);
        } else if (type == ClickType.PICKUP && slot.mayPickup(player) && (carried.isEmpty() || slot.mayPlace(carried))) {
            ItemStack held = slot.getItem();
            slot.set(carried);
            carried = held;
        }
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    // Merges into stacks of the same item in [start, end), then fills the first empty slot (the mod
    // never asks for the reverse order).
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.getCount();
        for (int index = start; index < end && !stack.isEmpty(); index++) {
            ItemStack held = slots.get(index).getItem();
            if (held.isEmpty() || held.getItem() != stack.getItem()) continue;
            // Merging here matches by item alone; Minecraft also requires equal components.
            int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
            if (moved <= 0) continue;
            held.grow(moved);
            stack.shrink(moved);
            slots.get(index).setChanged();
        }
        for (int index = start; index < end && !stack.isEmpty(); index++) {
            Slot slot = slots.get(index);
            if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
            slot.set(stack.copy());
            stack.shrink(stack.getCount());
        }
        return stack.getCount() != before;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public void broadcastChanges() {
    }
}
