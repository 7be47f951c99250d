// Stand-in for Minecraft's ServerPlayer: only the members the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.LocalConnection;

public class ServerPlayer extends Player {
    private int containerCounter;

    /**
     * The server, profile and client information are not kept here, unlike Minecraft.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    // Opens the menu here; the paired client builds its own from the extra data through the
    // menu's registered type and shows its screen, as the open-screen packet would.
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // An open menu is replaced without being closed; Minecraft closes it first.
        containerMenu = menu;
        if (LocalConnection.clientOf(this) != null) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
            extraData.accept(buffer);
            MenuScreens.open(menu.getType(), containerCounter, provider.getDisplayName(), buffer);
        }
        return OptionalInt.of(containerCounter);
    }
}
