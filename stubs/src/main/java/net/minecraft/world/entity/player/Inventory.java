// Stand-in for Minecraft's Inventory: only the members the mod calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    static final int MAIN_SIZE = 36;
    static final int OFFHAND_SLOT = 40;
    private static final int MAX_STACK_SIZE = 64;

    public final Player player;
    private final ItemStack[] items = new ItemStack[OFFHAND_SLOT + 1];
    int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public void setChanged() {
    }

    /**
     * Merges here cap every stack at 64 and match by item alone, from slot 0; Minecraft uses the
     * stack's own limit, needs matching components, and tries the selected slot and offhand first.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int slot = 0; slot < MAIN_SIZE && !stack.isEmpty(); slot++) {
            ItemStack held = items[slot];
            if (held.isEmpty() || held.getItem() != stack.getItem()) continue;
            int moved = Math.min(stack.getCount(), MAX_STACK_SIZE - held.getCount());
            if (moved <= 0) continue;
            held.grow(moved);
            stack.shrink(moved);
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.isEmpty(); slot++) {
            if (!items[slot].isEmpty()) continue;
            items[slot] = stack.copy();
            stack.shrink(stack.getCount());
        }
        return stack.isEmpty();
    }

    public int countItem(Item item) {
        int count = 0;
        for (ItemStack stack : items) if (stack.is(item)) count += stack.getCount();
        return count;
    }
}
