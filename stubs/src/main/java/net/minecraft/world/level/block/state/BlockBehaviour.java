// Stand-in for Minecraft's BlockBehaviour: only the members the mod calls.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) { }

    protected MapCodec<? extends Block> codec() { return null; }

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return null; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.isAir() ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShape(state, level, pos, context);
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbourState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // The block's loot table, data/<namespace>/loot_table/blocks/<path>.json: each roll of a pool gives
    // one of its item entries. The only pool condition used, survives_explosion, holds without an explosion.
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        List<ItemStack> drops = new ArrayList<>();
        if (id == null) return drops;
        JsonObject table;
        try (InputStream file = BlockBehaviour.class.getClassLoader().getResourceAsStream(
                "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json")) {
            if (file == null) return drops;
            table = JsonParser.parseReader(new InputStreamReader(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
            for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                // Entries are picked with equal chance and each gives a single item; weights,
                // functions and entry conditions are not applied as Minecraft would.
                JsonObject entry = entries.get(ThreadLocalRandom.current().nextInt(entries.size())).getAsJsonObject();
                drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
            }
        }
        return drops;
    }

    /**
     * Each setting is ignored and returns the same builder, so strength, occlusion and noLootTable
     * change nothing here, unlike Minecraft.
     */
    public static class Properties {
        public static Properties of() { return new Properties(); }

        public Properties strength(float strength) { return this; }

        public Properties noOcclusion() { return this; }

        public Properties noLootTable() { return this; }
    }
}
