// Stand-in for Create's AbstractContraptionEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContraptionEntity extends Entity {
    protected Contraption contraption;

    public AbstractContraptionEntity(Level level) {
        super(level);
    }

    public Contraption getContraption() {
        return contraption;
    }

    /**
     * Empty here, so the motion is dropped, whereas Create sets the entity's movement.
     */
    public void setContraptionMotion(Vec3 motion) {
    }

    @Override
    public void tick() {
        if (contraption == null) return;
        // The client draws its contraptions every frame, so their client view is always built.
        if (level().isClientSide) contraption.getOrCreateClientContraptionLazy();
        contraption.tickStorage(this);
    }

    // The spawn data is the contraption, written for the spawn packet.
    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf buffer) {
        buffer.writeNbt(contraption.writeNBT(level().registryAccess(), true));
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf buffer) {
        contraption = Contraption.fromNBT(level(), buffer.readNbt(), true);
        contraption.entity = this;
    }

    // Local block coordinates are relative to the entity's position, interpolated between ticks.
    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        // Only shifts by the position, whereas Create also turns the vector by the contraption's
        // rotation.
        return localVec.add(interpolatedPosition(partialTicks));
    }

    private Vec3 interpolatedPosition(float partialTicks) {
        return new Vec3(Mth.lerp(partialTicks, xOld, getX()), Mth.lerp(partialTicks, yOld, getY()),
                Mth.lerp(partialTicks, zOld, getZ()));
    }

    // The contraption's interactor at localPos handles the click, if there is one.
    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side,
                                           InteractionHand interactionHand) {
        MovingInteractionBehaviour behaviour = contraption.getInteractors().get(localPos);
        return behaviour != null && behaviour.handlePlayerInteraction(player, interactionHand, localPos, this);
    }

    public Vec3 toLocalVector(Vec3 globalVec, float partialTicks) {
        return globalVec.subtract(interpolatedPosition(partialTicks));
    }
}
