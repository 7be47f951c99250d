// Stand-in for Minecraft's SimpleContainer: only the members the mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public void addListener(ContainerListener listener) {
        listeners.add(listener);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The count is not capped here; Minecraft limits the stack to the container's max size
        // before storing.
        items[slot] = stack;
        setChanged();
    }

    @Override
    public void setChanged() {
        for (ContainerListener listener : listeners) listener.containerChanged(this);
    }
}
