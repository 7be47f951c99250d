// Stand-in for Minecraft's Container: only the members the mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();
}
