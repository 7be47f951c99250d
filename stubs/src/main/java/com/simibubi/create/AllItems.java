// Stand-in for Create's AllItems: only the members the mod calls.
package com.simibubi.create;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AllItems {
    public static final Entry SUPER_GLUE = new Entry();

    public static final class Entry {
        private Item item;

        public ItemStack asStack() {
            if (item == null) item = new Item(new Item.Properties());
            return new ItemStack(item);
        }
    }
}
