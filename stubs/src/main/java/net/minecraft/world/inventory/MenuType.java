// Stand-in for Minecraft's MenuType: only the members the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    public T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf data) {
        return factory.create(windowId, inventory, data);
    }
}
