// Stand-in for Minecraft's BuiltInRegistries: only the members the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>() {
        @Override public boolean containsKey(ResourceLocation id) { return false; }
        @Override public Block get(ResourceLocation id) { return null; }
    };
}
