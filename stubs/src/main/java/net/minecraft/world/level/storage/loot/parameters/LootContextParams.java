// Stand-in for Minecraft's LootContextParams: only the members the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.level.block.entity.BlockEntity;

public class LootContextParams {
    public static final LootContextParam<BlockEntity> BLOCK_ENTITY = new LootContextParam<>();
}
