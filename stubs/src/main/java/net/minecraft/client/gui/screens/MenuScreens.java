// Stand-in for Minecraft's MenuScreens: the screen factories the mods register, and the client's side of a menu the server opens.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    public static void init(IEventBus modBus) {
        modBus.post(new RegisterMenuScreensEvent(SCREENS));
    }

    // The menu is built from the server's extra data, becomes the player's and its screen is shown.
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void open(MenuType<T> type, int id, Component title,
                                                             RegistryFriendlyByteBuf data) {
        Minecraft minecraft = Minecraft.getInstance();
        var factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
        // A type with no registered screen is skipped silently here, where Minecraft logs a
        // warning for it.
        if (factory == null || minecraft.player == null) return;
        Inventory inventory = minecraft.player.getInventory();
        T menu = type.create(id, inventory, data);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(factory.create(menu, inventory, title));
    }
}
