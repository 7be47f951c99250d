// Stand-in for NeoForge's RegisterMenuScreensEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
    private final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens;

    public RegisterMenuScreensEvent(Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens) {
        this.screens = screens;
    }

    public <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> factory) {
        // A second screen for a type silently replaces the first here; NeoForge throws on
        // duplicates.
        screens.put(type, factory);
    }
}
