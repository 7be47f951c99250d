// Stand-in for Minecraft's Blocks: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = block();
    public static final Block AMETHYST_BLOCK = block();
    public static final Block BIRCH_PLANKS = block();
    public static final Block CHEST = block();
    public static final Block COPPER_BLOCK = block();
    public static final Block DIAMOND_BLOCK = block();
    public static final Block EMERALD_BLOCK = block();
    public static final Block GOLD_BLOCK = block();
    public static final Block IRON_BLOCK = block();
    public static final Block LAPIS_BLOCK = block();
    public static final Block NETHERITE_BLOCK = block();
    public static final Block OAK_LOG = new RotatedPillarBlock(BlockBehaviour.Properties.of());
    public static final Block OAK_PLANKS = block();
    public static final Block OAK_STAIRS = block();
    public static final Block POLISHED_ANDESITE = block();
    public static final Block REDSTONE_BLOCK = block();
    public static final Block STONE = block();
    public static final Block STONE_BRICKS = block();
    public static final Block STRIPPED_DARK_OAK_LOG = new RotatedPillarBlock(BlockBehaviour.Properties.of());

    private static Block block() { return new Block(BlockBehaviour.Properties.of()); }
}
