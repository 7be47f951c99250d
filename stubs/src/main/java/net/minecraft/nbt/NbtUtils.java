// Stand-in for Minecraft's NbtUtils: only the members the mod calls.
package net.minecraft.nbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((property, value) -> properties.putString(property.getName(), name(property, value)));
            tag.put("Properties", properties);
        }
        return tag;
    }

    public static BlockState readBlockState(HolderLookup<Block> blocks, CompoundTag tag) {
        Block block = tag.contains("Name") ? blocks.get(ResourceLocation.parse(tag.getString("Name"))) : null;
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String key : properties.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(key);
            if (property != null) state = with(state, property, properties.getString(key));
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        // An unknown value leaves the state unchanged with no log entry, where Minecraft also logs
        // a warning.
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
}
