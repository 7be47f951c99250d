// Stand-in for Let It Walk's LegJointBlockEntity: only the members the mod calls.
package dev.letitwalk.content;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class LegJointBlockEntity extends BlockEntity {
    private JointMode jointMode = JointMode.BOTH;
    private int restOffset;
    private int restOffset2;
    private int mode;
    private boolean locked;
    // The parent sub-level and the container it was last drawn between.
    public SubLevel parent;
    public SubLevelContainer container;

    public LegJointBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public JointMode jointMode() {
        return jointMode;
    }

    public void setJointMode(JointMode jointMode) {
        this.jointMode = jointMode;
    }

    public int restOffset() {
        return restOffset;
    }

    public void setRestOffset(int restOffset) {
        this.restOffset = restOffset;
    }

    public int restOffset2() {
        return restOffset2;
    }

    public void setRestOffset2(int restOffset2) {
        this.restOffset2 = restOffset2;
    }

    // The joint mode and rest offsets are saved, so a joint carried by a contraption keeps them.
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("JointMode", jointMode.name());
        tag.putInt("RestOffset", restOffset);
        tag.putInt("RestOffset2", restOffset2);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("JointMode")) jointMode = JointMode.valueOf(tag.getString("JointMode"));
        restOffset = tag.getInt("RestOffset");
        restOffset2 = tag.getInt("RestOffset2");
    }

    public int mode() {
        return mode;
    }

    public boolean locked() {
        return locked;
    }
}
