// Stand-in for Let It Walk's RemoteControllerItem: only the members the mod calls.
package dev.letitwalk.content;

import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RemoteControllerItem extends Item {
    public RemoteControllerItem(Item.Properties properties) {
        super(properties);
    }

    public UUID linked(ItemStack stack) {
        return null;
    }

    public void link(ItemStack stack, UUID walker) {
    }
}
