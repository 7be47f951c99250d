// Stand-in for Minecraft's BlockModelShaper: only the members the mod calls.
package net.minecraft.client.renderer.block;

import java.util.stream.Collectors;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockModelShaper {
    // The block's id with the variant "name=value,..." of its properties.
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), state.getValues().entrySet()
                .stream().map(entry -> entry.getKey().getName() + "=" + name(entry.getKey(), entry.getValue()))
                .sorted().collect(Collectors.joining(",")));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
