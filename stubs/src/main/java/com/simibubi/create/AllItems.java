// Stand-in for Create's AllItems: only the members the mod calls.
package com.simibubi.create;

import com.simibubi.create.content.equipment.wrench.WrenchItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Create's items are registered as create:<name> when this class initialises.
public class AllItems {
    public static final Entry SUPER_GLUE = new Entry("super_glue", new Item(new Item.Properties()));
    public static final Entry WRENCH = new Entry("wrench", new WrenchItem(new Item.Properties()));

    public static final class Entry {
        private final Item item;

        Entry(String name, Item item) {
            this.item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("create", name), item);
        }

        public ItemStack asStack() {
            return new ItemStack(item);
        }
    }
}
