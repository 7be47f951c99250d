/*
 * Loads the mod on the client side once, then checks what it registered. The checks cover entry
 * counts under the mod's namespace in each registry, the bindings between blocks and items,
 * creative tab contents, and which copycat blocks get Create's moving interaction behaviour.
 */
package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.registry.CreateRegistries;

import dev.eldedor.copycat.ShaftInteraction;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod loaded as NeoForge would, on the client side. */
class LoadingTest {
    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    private static long count(Registry<?> registry) {
        // Only keys under EldeDor.ID are counted, so entries from the game and other mods are
        // ignored.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(EldeDor.ID)).count();
    }

    @Test
    void registriesHoldTheModsEntries() {
        assertEquals(15, count(BuiltInRegistries.BLOCK));
        assertEquals(9, count(BuiltInRegistries.ITEM));
        assertEquals(3, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, count(BuiltInRegistries.MENU));
        // Contraption types live in Create's own registry, which is fetched from the root registry
        // by its key.
        assertEquals(1, count(BuiltInRegistries.REGISTRY.get(CreateRegistries.CONTRAPTION_TYPE.location())));
        assertSame(EldeDor.PISTON_ITEM.get(), EldeDor.PISTON.get().asItem());
        // INTERNAL_ROD has no item of its own, unlike the piston, whose item is PISTON_ITEM.
        assertNull(EldeDor.INTERNAL_ROD.get().asItem());

        Set<Item> tab = ModLoader.tabContents(CreativeModeTabs.REDSTONE_BLOCKS).stream().map(ItemStack::getItem)
                .collect(Collectors.toSet());
        // The redstone tab must hold exactly the mod's items, no more and no fewer, while the
        // building blocks tab stays empty.
        assertEquals(BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(EldeDor.ID))
                .map(BuiltInRegistries.ITEM::get).collect(Collectors.toSet()), tab);
        assertTrue(ModLoader.tabContents(CreativeModeTabs.BUILDING_BLOCKS).isEmpty());

        // The three copycat rod and head blocks all share the single ShaftInteraction instance,
        // while the copycat extension pole has none.
        for (var rod : List.of(EldeDor.COPYCAT_INTERNAL_ROD, EldeDor.COPYCAT_EXPOSED_ROD, EldeDor.COPYCAT_HEAD))
            assertSame(ShaftInteraction.INSTANCE, MovingInteractionBehaviour.REGISTRY.get(rod.get()));
        assertNull(MovingInteractionBehaviour.REGISTRY.get(EldeDor.COPYCAT_EXTENSION_POLE.get()));
    }
}
