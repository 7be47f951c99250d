// Stand-in for Minecraft's Level: only the members the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public boolean isClientSide;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    // Stores the state, replaces the block entity when the block changes and lets the six
    // neighbours update their shape unless UPDATE_KNOWN_SHAPE is set.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!hasChunkAt(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            blockEntities.remove(pos);
            entity.setRemoved();
            entity = null;
        }
        if (entity != null) entity.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock block) {
            entity = block.newBlockEntity(pos, state);
            if (entity != null) {
                entity.setLevel(this);
                blockEntities.put(pos, entity);
            }
        }
        // Only UPDATE_KNOWN_SHAPE is read from the flags; unlike Minecraft, no client updates,
        // neighbour notifications, onPlace or onRemove calls happen here.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(direction.getOpposite(), state, this, neighbourPos, pos);
                if (updated != neighbour) setBlock(neighbourPos, updated, flags);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Empty here; Minecraft sends the change to clients or redraws the section.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public long getGameTime() { return gameTime; }

    // The world spans the overworld's build height, -64 to 319, and is loaded everywhere within it.
    public boolean hasChunkAt(BlockPos pos) { return pos.getY() >= -64 && pos.getY() < 320; }

    public boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }

    /**
     * A fresh object per call over the level's block entity map, where Minecraft returns the one
     * loaded chunk.
     */
    public LevelChunk getChunk(int x, int z) { return new LevelChunk(blockEntities, x, z); }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Drops appear at the block's centre with no break effects, unlike Minecraft's scattered
        // drops and break particles.
        if (drop && this instanceof ServerLevel server) {
            for (ItemStack stack : Block.getDrops(state, server, pos, getBlockEntity(pos)))
                if (!stack.isEmpty())
                    addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id) return entity;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (!type.isInstance(entity) || entity.isRemoved()) continue;
            // Tests only each entity's position against the box, faces included, where Minecraft
            // tests its bounding box for overlap.
            if (entity.getX() >= area.minX && entity.getX() <= area.maxX && entity.getY() >= area.minY
                    && entity.getY() <= area.maxY && entity.getZ() >= area.minZ && entity.getZ() <= area.maxZ)
                found.add(type.cast(entity));
        }
        return found;
    }

    // One tick of block entities (through their block's ticker) and entities; removed ones are dropped.
    protected void tickContents() {
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            if (!entity.isRemoved() && entity.getBlockState().getBlock() instanceof EntityBlock block)
                tickBlockEntity(block, entity);
        }
        entities.removeIf(Entity::isRemoved);
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T entity) {
        BlockState state = entity.getBlockState();
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) entity.getType());
        if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
    }

    // Lookups into the built-in registries, by registry key.
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
            if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
            return (HolderLookup<T>) registry;
        }
    };

    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
}
