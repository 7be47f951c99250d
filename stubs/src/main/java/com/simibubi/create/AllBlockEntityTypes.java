// Stand-in for Create's AllBlockEntityTypes: only the members the mod calls.
package com.simibubi.create;

import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

// Create's block entity types are registered as create:<name> when this class initialises.
public class AllBlockEntityTypes {
    public static final BlockEntityType<RedstoneLinkBlockEntity> REDSTONE_LINK =
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("create", "redstone_link"),
            BlockEntityType.Builder.of((pos, state) -> new RedstoneLinkBlockEntity(AllBlockEntityTypes.REDSTONE_LINK, pos, state),
                AllBlocks.REDSTONE_LINK.get()).build(null));
}
