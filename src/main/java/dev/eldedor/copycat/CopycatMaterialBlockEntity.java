/*
 * Block entity created by the copycat housing, rod and head blocks. It holds a CopycatMaterials
 * and saves and syncs it inside the normal block entity tag, adding no Create behaviours.
 * syncShaft copies another owner's shaft material and rotation into its own shaft slot. Client
 * packets trigger a redraw so a new material shows at once.
 */
package dev.eldedor.copycat;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.eldedor.EldeDor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class CopycatMaterialBlockEntity extends SmartBlockEntity implements MaterialOwner {
    private final CopycatMaterials materials = new CopycatMaterials();

    public CopycatMaterialBlockEntity(BlockPos pos, BlockState state) {
        super(EldeDor.MATERIAL_ENTITY.get(), pos, state);
    }

    @Override
    public CopycatMaterials materials() {
        return materials;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    // Mirrors the shaft material of the owning piston onto this pole
    void syncShaft(@Nullable MaterialOwner owner) {
        var target = materials.shaft;
        var source = owner == null ? null : owner.materials().shaft;
        // An empty or missing source clears the target, but returns early when the target is
        // already empty, so repeated calls with no change send nothing.
        if (source == null || source.material() == null) {
            if (target.material() == null) return;
            target.clear();
        } else {
            // Block states are shared instances, so == compares them; an unchanged material and
            // rotation need no update.
            if (target.material() == source.material() && target.rotation() == source.rotation()) return;
            var registries = level.registryAccess();
            // The visualOnly write leaves out Consumed, so the pole never holds the piston's paid
            // item and breaking it drops nothing extra.
            target.read(source.write(registries, true), registries);
        }
        setChanged();
        sendData();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        materials.write(tag, registries);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        materials.read(tag, registries);
        // Only client packets redraw; data loaded on the server does not.
        if (clientPacket) MaterialInteraction.redraw(this);
    }
}
