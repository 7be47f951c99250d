/*
 * Container screen for a LinkMenu, with one of two layouts. When menu.extension is set it is a
 * channel editor: labels and extend/retract key codes live in local arrays, are edited in place,
 * and are sent to the server once, as a ChannelConfigPayload, when the screen closes. Otherwise it
 * shows piston controls (extension mode cycle, drive mode toggle). These act at once by sending
 * menu button ids to the server and are re-captioned every tick from menu and block entity state.
 * Copycat material clear buttons go through the same button id path. Key capture is a two-step
 * state: a bind button arms bindingRow/bindingDirection, and the next keyPressed stores the key
 * and disarms.
 */
package dev.eldedor.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen;
import com.simibubi.create.foundation.gui.widget.IconButton;

import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.TelescopingMode;
import dev.eldedor.control.ChannelConfigPayload;
import dev.eldedor.control.ControlExtensionBlockEntity;
import dev.eldedor.control.LinkMenu;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/** Link menu screen: channel labels and key bindings, piston modes, and copied materials. */
public final class LinkScreen extends AbstractSimiContainerScreen<LinkMenu> {

    /**
     * Working copies of the channel data; a key code of -1 means unbound, which keyName shows as
     * the unbound text.
     */
    private final String[] labels = new String[ControlExtensionBlockEntity.ROWS];
    private final int[] extend = new int[ControlExtensionBlockEntity.ROWS];
    private final int[] retract = new int[ControlExtensionBlockEntity.ROWS];
    /**
     * Per channel, index 0 is the extend button and index 1 the retract button; refreshBindings
     * rewrites their captions.
     */
    private final CreateGui.TextButton[][] bindButtons = new CreateGui.TextButton[ControlExtensionBlockEntity.ROWS][2];
    private CreateGui.TextButton extensionModeButton;
    private CreateGui.TextButton driveModeButton;
    /**
     * Row waiting for a key press, or -1 when no capture is armed; bindingDirection picks extend
     * (0) or retract (1) in that row.
     */
    private int bindingRow = -1;
    private int bindingDirection;
    /**
     * Keeps onClose from sending the channel payload a second time.
     */
    private boolean submitted;

    public LinkScreen(LinkMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        setWindowSize(menu.width, menu.height);
        // Defaults apply when the target is not a ControlExtensionBlockEntity: empty labels and
        // every key unbound.
        Arrays.fill(labels, "");
        Arrays.fill(extend, -1);
        Arrays.fill(retract, -1);
        if (menu.target instanceof ControlExtensionBlockEntity link) {
            // Copies exactly ROWS entries, so the block entity arrays must be at least that long.
            System.arraycopy(link.labels, 0, labels, 0, ControlExtensionBlockEntity.ROWS);
            System.arraycopy(link.extendKeys, 0, extend, 0, ControlExtensionBlockEntity.ROWS);
            System.arraycopy(link.retractKeys, 0, retract, 0, ControlExtensionBlockEntity.ROWS);
        }
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when widgets are rebuilt; clearing these keeps the refresh methods and
        // renderLabels from acting on buttons the current layout did not create.
        extensionModeButton = null;
        driveModeButton = null;
        if (menu.extension) {
            for (int channel = 0; channel < ControlExtensionBlockEntity.ROWS; channel++) {
                // Loop variables are copied into finals so the lambdas below capture a fixed row.
                final int row = channel;
                int y = topPos + LinkMenu.ROW_TOP + channel * LinkMenu.ROW_STEP;
                EditBox label = new EditBox(font, leftPos + 12, y + 3, 82, 14, Component.translatable("gui.eldedor.channel_name"));
                label.setBordered(false);
                label.setTextColor(0xFFFFFF);
                label.setMaxLength(24);
                // Labels copied from the block entity may hold null, which the text box is not
                // given.
                label.setValue(labels[channel] == null ? "" : labels[channel]);
                // Edits are written straight into labels, so they survive a rebuild of the widgets
                // and are what onClose sends.
                label.setResponder(value -> labels[row] = value);
                addRenderableWidget(label);
                for (int direction = 0; direction < 2; direction++) {
                    final int column = direction;
                    // Extend buttons sit at leftPos+157 and retract buttons at leftPos+238 (157 +
                    // 81), under the column headers drawn at 157 and 238 in renderLabels. A click
                    // only arms capture and shows the prompt; the key itself arrives in
                    // keyPressed.
                    bindButtons[channel][direction] = addRenderableWidget(new CreateGui.TextButton(leftPos + 157 + direction * 81, y - 1, 67, keyName(direction == 0 ? extend[channel] : retract[channel]), () -> {
                        bindingRow = row;
                        bindingDirection = column;
                        refreshBindings();
                    }));
                }
            }
        } else if (menu.extensionMode() != null) {
            // Only in the piston layout, and only when the menu reports a mode. The caption starts
            // empty and is filled by refreshExtensionMode.
            extensionModeButton = addRenderableWidget(new CreateGui.TextButton(leftPos + 100, topPos + 98, 118, Component.empty(),
                    () -> pressMenuButton(LinkMenu.CYCLE_EXTENSION_MODE)));
            refreshExtensionMode();
        }
        if (menu.copycat()) {
            // The material index 0..2 is used directly as the menu button id. Buttons land at x
            // offsets 12, 88 and 164, each 22 pixels left of its label drawn in renderLabels.
            for (int material = 0; material < 3; material++) {
                final int part = material;
                String name = new String[]{"casing", "shaft", "head"}[material];
                IconButton button = new IconButton(leftPos + 12 + material * 76, topPos + menu.panelHeight - 21, AllIcons.I_TRASH);
                button.setToolTip(Component.translatable("gui.eldedor.clear_" + name));
                button.withCallback(() -> pressMenuButton(part));
                addRenderableWidget(button);
            }
        }
        if (!menu.extension && menu.target instanceof ModularPistonBlockEntity) {
            driveModeButton = addRenderableWidget(new CreateGui.TextButton(leftPos + 100, topPos + 78, 118, Component.empty(), () -> pressMenuButton(LinkMenu.TOGGLE_DYNAMIC_MODE)));
            driveModeButton.setTooltip(Tooltip.create(
                    Component.translatable("gui.eldedor.dynamic_hint")));
            refreshDriveMode();
        }
        // Closing through this button runs onClose, so the channel configuration is sent the same
        // way as with Escape.
        IconButton close = new IconButton(leftPos + imageWidth - 25, topPos + menu.panelHeight - 20, AllIcons.I_CONFIRM);
        close.setToolTip(Component.translatable("gui.done"));
        close.withCallback(this::onClose);
        addRenderableWidget(close);
        // Restores the prompt caption if a capture was armed before the widgets were rebuilt.
        refreshBindings();
    }

    /**
     * The id reaches the server-side menu as an inventory button click; nothing is sent when there
     * is no game mode.
     */
    private void pressMenuButton(int button) {
        if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button);
    }

    private void refreshExtensionMode() {
        if (extensionModeButton == null) return;
        TelescopingMode mode = menu.extensionMode();
        boolean editable = menu.canChangeExtensionMode();
        // The tooltip is only replaced when the enabled state flips, so it is not rebuilt each
        // tick. While the mode cannot be changed, it explains that the piston must retract first.
        if (extensionModeButton.active != editable) extensionModeButton.setTooltip(editable ? null : Tooltip.create(
                Component.translatable("gui.eldedor.retract_to_change_mode")));
        extensionModeButton.active = editable;
        // A null mode leaves the previous caption in place.
        if (mode != null) extensionModeButton.setMessage(Component.translatable(
                "mode.eldedor." + mode.getSerializedName()));
    }

    /**
     * Reads the client copy of the piston's dynamic flag, so the caption follows server updates as
     * they sync.
     */
    private void refreshDriveMode() {
        if (driveModeButton != null && menu.target instanceof ModularPistonBlockEntity piston)
            driveModeButton.setMessage(Component.translatable(piston.dynamicMode()
                    ? "gui.eldedor.drive_dynamic" : "gui.eldedor.drive_manual"));
    }

    /**
     * Polling each tick lets the captions show the result of a button press once the server state
     * comes back.
     */
    @Override
    protected void containerTick() {
        super.containerTick();
        refreshExtensionMode();
        refreshDriveMode();
    }

    /**
     * Any negative code counts as unbound; other codes are named as GLFW key symbols.
     */
    private static Component keyName(int key) {
        return key < 0 ? Component.translatable("gui.eldedor.unbound")
                : InputConstants.Type.KEYSYM.getOrCreate(key).getDisplayName();
    }

    private void refreshBindings() {
        // The piston layout has no bind buttons, so there is nothing to caption.
        if (!menu.extension) return;
        for (int channel = 0; channel < ControlExtensionBlockEntity.ROWS; channel++) for (int direction = 0; direction < 2; direction++) {
            if (bindButtons[channel][direction] != null) bindButtons[channel][direction].setMessage(
                    bindingRow == channel && bindingDirection == direction ? Component.translatable("gui.eldedor.press_key")
                            : keyName(direction == 0 ? extend[channel] : retract[channel]));
        }
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // While a capture is armed, every key is consumed here, including Escape, so it clears the
        // binding instead of closing the screen or typing into a label box.
        if (bindingRow >= 0) {
            // Escape, Backspace and Delete clear the binding.
            int bound = key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_BACKSPACE || key == GLFW.GLFW_KEY_DELETE ? -1 : ControlExtensionBlockEntity.validKey(key);
            (bindingDirection == 0 ? extend : retract)[bindingRow] = bound;
            // A single key press ends the capture.
            bindingRow = -1;
            refreshBindings();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // The piston layout sends nothing on close, because its controls already acted through
        // menu button clicks.
        if (menu.extension && !submitted) {
            submitted = true;
            PacketDistributor.sendToServer(new ChannelConfigPayload(menu.containerId, labels, extend, retract));
        }
        super.onClose();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        CreateGui.panel(g, leftPos, topPos, imageWidth, menu.panelHeight);
        // The 176-pixel player inventory is centred horizontally; for an imageWidth of 320 it
        // starts at leftPos+72.
        renderPlayerInventory(g, leftPos + (imageWidth - 176) / 2, topPos + menu.inventoryTop);
        if (menu.extension) for (int channel = 0; channel < ControlExtensionBlockEntity.ROWS; channel++) {
            int y = topPos + LinkMenu.ROW_TOP + channel * LinkMenu.ROW_STEP;
            // Nine-slice frame behind each label box: 86×18 at (leftPos+10, y-1), enclosing the
            // 82×14 text box at (leftPos+12, y+3).
            CreateGui.slice(g, AllGuiTextures.SCHEDULE_EDITOR.location, leftPos + 10, y - 1, 86, 18, 51, 24, 144, 18, 3, 3, 3, 3);
        }
        // The first ghostSlots slots of the menu get a slot frame drawn 1 pixel up and left, so it
        // surrounds the 16-pixel item area.
        for (int slot = 0; slot < menu.ghostSlots; slot++) {
            Slot ghost = menu.slots.get(slot);
            AllGuiTextures.JEI_SLOT.render(g, leftPos + ghost.x - 1, topPos + ghost.y - 1);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner, unlike renderBg.
        g.drawCenteredString(font, title, imageWidth / 2, 4, 0xFFFFFF);
        if (menu.extension) {
            g.drawString(font, Component.translatable("gui.eldedor.channel_name"), 12, 18, 0xFFEEEEEE, false);
            g.drawString(font, Component.translatable("gui.eldedor.frequency"), 104, 18, 0xFFEEEEEE, false);
            g.drawString(font, Component.translatable("gui.eldedor.extend"), 157, 18, 0xFFEEEEEE, false);
            g.drawString(font, Component.translatable("gui.eldedor.retract"), 238, 18, 0xFFEEEEEE, false);
            g.drawString(font, Component.translatable("gui.eldedor.frequency_hint"), 12, 112, 0xFF404040, false);
        } else {
            g.drawCenteredString(font, Component.translatable("gui.eldedor.piston_hint"), imageWidth / 2, 56, 0xFFEEEEEE);
            g.drawCenteredString(font, Component.translatable("gui.eldedor.signal_hint"), imageWidth / 2, 68, 0xFFC5CBD0);
            if (driveModeButton != null) g.drawString(font, Component.translatable("gui.eldedor.drive_mode"),
                    12, 83, 0xFFEEEEEE, false);
            // The label is drawn dim grey when the piston is not a copycat.
            if (extensionModeButton != null) g.drawString(font, Component.translatable("gui.eldedor.extension_mode"),
                    12, 103, menu.copycat() ? 0xFFEEEEEE : 0xFF404040, false);
            if (menu.copycat()) for (int material = 0; material < 3; material++) {
                String name = new String[]{"casing", "shaft", "head"}[material];
                // Material names are drawn at panelHeight-16 beside the trash buttons placed at
                // panelHeight-21 in init.
                g.drawString(font, Component.translatable("gui.eldedor.material_" + name), 34 + material * 76, menu.panelHeight - 16, 0xFF404040, false);
            }
        }
    }
}
