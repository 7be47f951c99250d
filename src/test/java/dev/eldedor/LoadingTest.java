package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.registry.CreateRegistries;

import dev.eldedor.control.ChannelConfigPayload;
import dev.eldedor.control.ChannelInputPayload;
import dev.eldedor.control.RemotePistonBindings;
import dev.eldedor.control.RemotePistonInput;
import dev.eldedor.copycat.ShaftInteraction;
import dev.eldedor.copycat.ShaftMaterialPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1: the mod loaded as NeoForge would, on the client side. */
class LoadingTest {
    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(EldeDor.ID)).count();
    }

    @Test
    void registriesHoldTheModsEntries() {
        assertEquals(15, count(BuiltInRegistries.BLOCK));
        assertEquals(9, count(BuiltInRegistries.ITEM));
        assertEquals(3, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, count(BuiltInRegistries.MENU));
        assertEquals(1, count(BuiltInRegistries.REGISTRY.get(CreateRegistries.CONTRAPTION_TYPE.location())));
        assertSame(EldeDor.PISTON_ITEM.get(), EldeDor.PISTON.get().asItem());
        assertNull(EldeDor.INTERNAL_ROD.get().asItem());

        Set<Item> tab = ModLoader.tabContents(CreativeModeTabs.REDSTONE_BLOCKS).stream().map(ItemStack::getItem)
                .collect(Collectors.toSet());
        assertEquals(BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(EldeDor.ID))
                .map(BuiltInRegistries.ITEM::get).collect(Collectors.toSet()), tab);
        assertTrue(ModLoader.tabContents(CreativeModeTabs.BUILDING_BLOCKS).isEmpty());

        for (var rod : List.of(EldeDor.COPYCAT_INTERNAL_ROD, EldeDor.COPYCAT_EXPOSED_ROD, EldeDor.COPYCAT_HEAD))
            assertSame(ShaftInteraction.INSTANCE, MovingInteractionBehaviour.REGISTRY.get(rod.get()));
        assertNull(MovingInteractionBehaviour.REGISTRY.get(EldeDor.COPYCAT_EXTENSION_POLE.get()));
    }

    @Test
    void payloadsAreRegisteredWithVersionAndDirection() {
        Map<CustomPacketPayload.Type<?>, String> toServer = Map.of(PistonControlPayload.TYPE, "1",
                ChannelInputPayload.TYPE, "2", RemotePistonInput.TYPE, "1", ChannelConfigPayload.TYPE, "1");
        Map<CustomPacketPayload.Type<?>, String> toClient = Map.of(ShaftMaterialPayload.TYPE, "1",
                RemotePistonBindings.TYPE, "1");
        toServer.forEach((type, version) -> {
            var payload = NetworkRegistry.get(type);
            assertEquals(version, payload.version());
            assertTrue(payload.toServer() && !payload.toClient(), type.toString());
        });
        toClient.forEach((type, version) -> {
            var payload = NetworkRegistry.get(type);
            assertEquals(version, payload.version());
            assertTrue(payload.toClient() && !payload.toServer(), type.toString());
        });
    }

    @Test
    void bindingsReachThePairedClientDecoded() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.randomUUID(), "pilot"), ClientInformation.createDefault());
        LocalConnection.pair(new LocalPlayer(new ClientLevel()), player);
        var received = new ArrayList<RemotePistonBindings>();
        var previous = RemotePistonBindings.clientReceiver;
        RemotePistonBindings.clientReceiver = received::add;
        try {
            var sent = new RemotePistonBindings(UUID.randomUUID(), List.of(new RemotePistonBindings.Binding(
                    new BlockPos(1, 64, -2), new BlockPos(2, 64, -2), new int[] { 65, 66, -1, -1, 80, 81, 348, 32 })));
            PacketDistributor.sendToPlayer(player, sent);
            assertEquals(1, received.size());
            var binding = received.get(0).bindings().get(0);
            assertEquals(sent.walker(), received.get(0).walker());
            assertEquals(sent.bindings().get(0).station(), binding.station());
            assertEquals(sent.bindings().get(0).extension(), binding.extension());
            assertEquals(List.of(65, 66, -1, -1, 80, 81, 348, 32), Arrays.stream(binding.keys()).boxed().toList());
            // A client-bound payload cannot be sent to the server.
            assertThrows(IllegalStateException.class, () -> PacketDistributor.sendToServer(sent));
        } finally {
            RemotePistonBindings.clientReceiver = previous;
            LocalConnection.close();
        }
    }
}
