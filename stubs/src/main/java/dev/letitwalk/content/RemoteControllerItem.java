// Stand-in for Let It Walk's RemoteControllerItem: only the members the mod calls.
package dev.letitwalk.content;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RemoteControllerItem extends Item {
    public RemoteControllerItem(Item.Properties properties) {
        super(properties);
    }

    // The walker id stored on each stack.
    private final Map<ItemStack, UUID> links = new WeakHashMap<>();

    public UUID linked(ItemStack stack) {
        return links.get(stack);
    }

    public void link(ItemStack stack, UUID walker) {
        links.put(stack, walker);
    }
}
