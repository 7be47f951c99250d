// Stand-in for Minecraft's Minecraft client: only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    private final Window window = new Window();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    // Joins the in-process server as this player, or leaves it with null.
    public void join(LocalPlayer player) {
        this.player = player;
        level = player == null ? null : (ClientLevel) player.level();
        connection = player == null ? null : new ClientPacketListener();
        gameMode = player == null ? null : new MultiPlayerGameMode();
        screen = null;
    }

    public boolean isWindowActive() {
        return window.focused;
    }

    public Window getWindow() {
        return window;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public void setScreen(Screen screen) {
        // The old screen is not told it is removed here, unlike Minecraft, whose setScreen calls
        // removed() on it first.
        this.screen = screen;
        if (screen != null) screen.init(this, window.guiScaledWidth, window.guiScaledHeight);
    }

    // One client tick: between its events, the open screen and the level's entities tick.
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        if (level != null) level.tickEntities();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
