// Stand-in for Create's AbstractContraptionEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContraptionEntity extends Entity {
    protected Contraption contraption;

    public AbstractContraptionEntity(Level level) {
        super(level);
    }

    public Contraption getContraption() {
        return contraption;
    }

    public void setContraptionMotion(Vec3 motion) {
    }

    @Override
    public void tick() {
        if (contraption != null) contraption.tickStorage(this);
    }

    // Local block coordinates are relative to the entity's position, interpolated between ticks.
    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        return localVec.add(interpolatedPosition(partialTicks));
    }

    private Vec3 interpolatedPosition(float partialTicks) {
        return new Vec3(Mth.lerp(partialTicks, xOld, getX()), Mth.lerp(partialTicks, yOld, getY()),
                Mth.lerp(partialTicks, zOld, getZ()));
    }

    // The behaviour registered for the moving block at localPos handles the click, if there is one.
    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side,
                                           InteractionHand interactionHand) {
        StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(localPos);
        MovingInteractionBehaviour behaviour =
                info == null ? null : MovingInteractionBehaviour.REGISTRY.get(info.state().getBlock());
        return behaviour != null && behaviour.handlePlayerInteraction(player, interactionHand, localPos, this);
    }

    public Vec3 toLocalVector(Vec3 globalVec, float partialTicks) {
        return globalVec.subtract(interpolatedPosition(partialTicks));
    }
}
