// Stand-in for Minecraft's MultiPlayerGameMode: only the members the mod calls.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public void handleInventoryButtonClick(int containerId, int buttonId) {
    }
}
