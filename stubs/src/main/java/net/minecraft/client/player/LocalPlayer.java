// Stand-in for Minecraft's LocalPlayer: only the members the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.LocalConnection;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    // Closes the open menu here and on the server, and its screen.
    public void closeContainer() {
        LocalConnection.toServer(player -> player.containerMenu = null);
        // Set to null here, while Minecraft resets it to the player's own inventory menu.
        containerMenu = null;
        Minecraft.getInstance().setScreen(null);
    }
}
