// Stand-in for Minecraft's MultiPlayerGameMode: only the members the mod calls.
package net.minecraft.client.multiplayer;

import net.neoforged.neoforge.network.LocalConnection;

public class MultiPlayerGameMode {
    // The server presses the button on the open menu while its id matches and the player may still use it.
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        LocalConnection.toServer(player -> {
            var menu = player.containerMenu;
            if (menu != null && menu.containerId == containerId && !player.isSpectator() && menu.stillValid(player)
                    && menu.clickMenuButton(player, buttonId)) menu.broadcastChanges();
        });
    }
}
