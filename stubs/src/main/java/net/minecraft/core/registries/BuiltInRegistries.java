// Stand-in for Minecraft's BuiltInRegistries: only the members the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY =
        new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "root")));
    public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK));
    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM) {
        @Override
        public Item register(ResourceLocation id, Item item) {
            super.register(id, item);
            if (item instanceof BlockItem blockItem) Item.BY_BLOCK.put(blockItem.getBlock(), item);
            return item;
        }
    });
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));

    public static <T> MappedRegistry<T> add(MappedRegistry<T> registry) {
        REGISTRY.register(registry.key().location(), registry);
        return registry;
    }
}
