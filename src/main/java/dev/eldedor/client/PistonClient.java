/*
 * Registers the mod's client parts on the mod bus: two key mappings, the link screen, model
 * wrappers and extra models, a copycat tint handler, and a remote-binding receiver. The nested
 * Input class is subscribed on the default bus and runs each client tick. It reads the active
 * pilot position and source through a mixin accessor and works out an extend/retract direction
 * from the held keys. It then streams that direction to the server, as PistonControlPayload for
 * direct controls (source 0) or RemotePistonInput for a linked remote. Messages go out on any
 * change and every 5 ticks otherwise, and a 0 direction is sent to a target that was just left.
 */
package dev.eldedor.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.eldedor.PilotCommands;
import dev.eldedor.PistonControlPayload;
import dev.eldedor.EldeDor;
import dev.eldedor.client.ponder.WalkerPonderPlugin;
import dev.eldedor.control.RemotePistonBindings;
import dev.eldedor.control.RemotePistonInput;
import dev.eldedor.copycat.CopycatPart;
import dev.eldedor.copycat.MaterialInteraction;
import dev.eldedor.mixin.PilotInputAccessor;

import java.util.Objects;
import java.util.UUID;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/** Client registration: key mappings, menu screens, models, block colors, and pilot piston input. */
@EventBusSubscriber(modid = "eldedor", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class PistonClient {
    /**
     * Polls the window's current key or mouse-button state instead of the mapping's pressed flag;
     * an unbound mapping never counts as down.
     */
    private static boolean physicallyDown(KeyMapping mapping) {
        var key = mapping.getKey();
        if (key.equals(InputConstants.UNKNOWN)) return false;
        long window = Minecraft.getInstance().getWindow().getWindow();
        return key.getType() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, key.getValue()) == GLFW.GLFW_PRESS
                : InputConstants.isKeyDown(window, key.getValue());
    }

    /**
     * Defaults are Page Up and Page Down; players can rebind them in the controls menu.
     */
    private static final KeyMapping EXTEND = new KeyMapping("key.eldedor.extend", GLFW.GLFW_KEY_PAGE_UP, "key.categories.eldedor");
    private static final KeyMapping RETRACT = new KeyMapping("key.eldedor.retract", GLFW.GLFW_KEY_PAGE_DOWN, "key.categories.eldedor");

    @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) {
        event.register(EXTEND);
        event.register(RETRACT);
    }

    @SubscribeEvent public static void setup(FMLClientSetupEvent event) {
        // Remote binding updates received from the server are forwarded to ChannelKeys.
        RemotePistonBindings.clientReceiver = ChannelKeys::updateRemote;
        // Ponder plugin registration is queued onto the main thread instead of running in the
        // parallel setup stage.
        event.enqueueWork(() -> PonderIndex.addPlugin(new WalkerPonderPlugin()));
    }

    @SubscribeEvent public static void screens(RegisterMenuScreensEvent event) {
        event.register(EldeDor.LINK_MENU.get(), (menu, inventory, title) -> new LinkScreen(menu, inventory, title));
    }

    @SubscribeEvent public static void models(ModelEvent.ModifyBakingResult event) {
        PistonCasingModels.wrap(event);
        TelescopingPistonRenderer.wrapModels(event);
    }

    @SubscribeEvent public static void additionalModels(ModelEvent.RegisterAdditional event) {
        TelescopingPistonRenderer.registerModels(event);
    }

    @SubscribeEvent public static void colors(RegisterColorHandlersEvent.Block event) {
        // The tint index carries the copycat part in its high 16 bits and the material's own tint in the low 16 bits.
        event.register((state, level, pos, layer) -> {
            // Returns -1 (no tint) for a negative layer or a part tint from MODEL_TINT_BASE up, which
            // caps the part index at 15.
            // For example, layer 0x20003 means part index 2 with material tint index 3.
            if (level == null || pos == null || layer < 0 || layer >= CopycatPart.MODEL_TINT_BASE) return -1;
            int partIndex = layer >>> 16;
            // Guards against a part index with no matching CopycatPart.
            if (partIndex >= CopycatPart.values().length) return -1;
            CopycatPart part = CopycatPart.values()[partIndex];
            // The tint comes from the material block's own color handler, using the low 16 bits as
            // its tint index; with no material set there is no tint.
            BlockState material = MaterialInteraction.appearance(level, pos, part);
            return material == null ? -1
                    : Minecraft.getInstance().getBlockColors().getColor(material, level, pos, layer & 0xFFFF);
        },
                EldeDor.COPYCAT_HOUSING.get(), EldeDor.COPYCAT_PISTON.get(),
                EldeDor.COPYCAT_TELESCOPING_PISTON.get(),
                EldeDor.COPYCAT_INTERNAL_ROD.get(), EldeDor.COPYCAT_EXPOSED_ROD.get(),
                EldeDor.COPYCAT_HEAD.get(), EldeDor.COPYCAT_EXTENSION_POLE.get());
    }

    @EventBusSubscriber(modid = "eldedor", value = Dist.CLIENT)
    public static final class Input {
        /**
         * State from the previous tick, used to spot target and direction changes. ticks counts
         * toward the 5-tick resend and bindingsTicks toward the 20-tick binding snapshot.
         */
        private static BlockPos lastControls;
        private static ChannelKeys.Remote lastRemote;
        private static int lastDirection;
        private static int ticks;
        private static int bindingsTicks;

        @SubscribeEvent public static void tick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Outside a world, state is cleared without sending stop messages, so the first tick
            // after joining counts as a change.
            if (mc.player == null || mc.level == null || mc.getConnection() == null) {
                lastControls = null;
                lastRemote = null;
                ChannelKeys.reset();
                return;
            }
            BlockPos active = PilotInputAccessor.eldedor$active();
            int source = PilotInputAccessor.eldedor$source();
            // Only source 0 means direct controls at a position; any other source is resolved to a
            // remote link, which may be absent.
            BlockPos controls = source == 0 ? active : null;
            UUID link = active == null ? null : PilotCommands.remoteLink(mc.player, source);
            ChannelKeys.Remote remote = link == null ? null : new ChannelKeys.Remote(link, source);
            ChannelKeys.tick(mc, controls, remote);

            // Gives +1 for extend, -1 for retract, and 0 when both or neither are held. It is also
            // 0 while a screen is open or the window is unfocused, so the piston is told to stop.
            int direction = mc.screen == null && mc.isWindowActive()
                    ? (physicallyDown(EXTEND) ? 1 : 0) - (physicallyDown(RETRACT) ? 1 : 0)
                    : 0;
            boolean changed = !Objects.equals(lastControls, controls) || !Objects.equals(lastRemote, remote);
            // When the target changes, each previous target is sent direction 0, so a piston is
            // not left moving.
            if (changed) {
                if (lastControls != null) PacketDistributor.sendToServer(new PistonControlPayload(lastControls, 0));
                if (lastRemote != null) sendRemote(lastRemote, 0, false);
            }
            // A binding snapshot goes with remote input when the target changes and every 20 ticks
            // after that. The counter only advances on ticks with a remote and no change.
            boolean bindingSnapshot = remote != null && (changed || ++bindingsTicks >= 20);
            // Sends when the target or direction changed, and otherwise every 5th tick. The
            // short-circuit means ticks only advances when no other reason to send applies.
            if ((controls != null || remote != null)
                    && (bindingSnapshot || changed || direction != lastDirection || ++ticks >= 5)) {
                // Direct controls take priority; the remote path carries the snapshot flag.
                if (controls != null) PacketDistributor.sendToServer(new PistonControlPayload(controls, direction));
                else sendRemote(remote, direction, bindingSnapshot);
                ticks = 0;
            }
            // The 20-tick snapshot countdown restarts only after a snapshot was due.
            if (bindingSnapshot) bindingsTicks = 0;
            lastControls = controls;
            lastRemote = remote;
            lastDirection = direction;
        }

        private static void sendRemote(ChannelKeys.Remote remote, int direction, boolean bindings) {
            PacketDistributor.sendToServer(new RemotePistonInput(remote.walker(), remote.source(), direction, bindings));
        }
    }

}
