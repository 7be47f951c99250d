// Stand-in for Minecraft's ItemStack: only the members the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = tag.contains("id")
                ? registries.<Item>lookupOrThrow(Registries.ITEM).get(ResourceLocation.parse(tag.getString("id"))) : null;
        return item == null ? EMPTY : new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        // Compares only item and count; Minecraft's matches also requires equal data components.
        return first == second || first.getCount() == second.getCount() && first.getItem() == second.getItem();
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getMaxStackSize() {
        // Always 64 here, whereas Minecraft reads the item's own limit, so items that stack to 16
        // or 1 still report 64.
        return 64;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount);
    }

    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        if (isEmpty()) return tag;
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
        tag.putInt("count", count);
        return tag;
    }
}
