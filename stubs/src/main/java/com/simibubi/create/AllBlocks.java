// Stand-in for Create's AllBlocks: only the members the mod calls.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonHeadBlock;
import com.simibubi.create.content.contraptions.piston.PistonExtensionPoleBlock;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// Create's blocks are registered as create:<name> when this class initialises.
public class AllBlocks {
    public static final Entry<PistonExtensionPoleBlock> PISTON_EXTENSION_POLE =
        new Entry<>("piston_extension_pole", new PistonExtensionPoleBlock(BlockBehaviour.Properties.of()), true);
    public static final Entry<MechanicalPistonHeadBlock> MECHANICAL_PISTON_HEAD =
        new Entry<>("mechanical_piston_head", new MechanicalPistonHeadBlock(BlockBehaviour.Properties.of()), false);
    public static final Entry<RedstoneLinkBlock> REDSTONE_LINK =
        new Entry<>("redstone_link", new RedstoneLinkBlock(BlockBehaviour.Properties.of()), true);
    public static final Entry<CopycatBlock> COPYCAT_PANEL =
        new Entry<>("copycat_panel", new CopycatBlock(BlockBehaviour.Properties.of()), true);

    public static final class Entry<T extends Block> {
        private final T block;

        /**
         * Registers straight into the built-in registries with default block properties, unlike
         * Create, which builds its entries through Registrate with their own properties.
         */
        Entry(String name, T block, boolean withItem) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", name);
            this.block = Registry.register(BuiltInRegistries.BLOCK, id, block);
            if (withItem) Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        }

        public T get() {
            return block;
        }

        public BlockState getDefaultState() {
            return get().defaultBlockState();
        }

        public boolean has(BlockState state) {
            return state.is(get());
        }
    }
}
