// Stand-in for Minecraft's Blocks: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks {
    /**
     * Air keeps the default MODEL render shape here; Minecraft's air renders INVISIBLE.
     */
    public static final Block AIR = register("air", block(), false);
    public static final Block AMETHYST_BLOCK = register("amethyst_block", block(), true);
    public static final Block BIRCH_PLANKS = register("birch_planks", block(), true);
    // A chest is drawn by its block entity renderer.
    public static final Block CHEST = register("chest", new Block(BlockBehaviour.Properties.of()) {
        @Override
        protected RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    }, true);
    public static final Block COPPER_BLOCK = register("copper_block", block(), true);
    public static final Block DIAMOND_BLOCK = register("diamond_block", block(), true);
    public static final Block EMERALD_BLOCK = register("emerald_block", block(), true);
    public static final Block GOLD_BLOCK = register("gold_block", block(), true);
    public static final Block IRON_BLOCK = register("iron_block", block(), true);
    public static final Block LAPIS_BLOCK = register("lapis_block", block(), true);
    public static final Block NETHERITE_BLOCK = register("netherite_block", block(), true);
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(BlockBehaviour.Properties.of()), true);
    public static final Block OAK_PLANKS = register("oak_planks", block(), true);
    // Stairs facing north: a bottom half and the top's north half.
    public static final Block OAK_STAIRS = register("oak_stairs", new Block(BlockBehaviour.Properties.of()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.or(box(0, 0, 0, 16, 8, 16), box(0, 8, 0, 16, 16, 8));
        }
    }, true);
    public static final Block POLISHED_ANDESITE = register("polished_andesite", block(), true);
    public static final Block REDSTONE_BLOCK = register("redstone_block", block(), true);
    public static final Block STONE = register("stone", block(), true);
    public static final Block STONE_BRICKS = register("stone_bricks", block(), true);
    public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", new RotatedPillarBlock(BlockBehaviour.Properties.of()), true);

    private static Block block() { return new Block(BlockBehaviour.Properties.of()); }

    private static Block register(String name, Block block, boolean withItem) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        Registry.register(BuiltInRegistries.BLOCK, id, block);
        if (withItem) Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
