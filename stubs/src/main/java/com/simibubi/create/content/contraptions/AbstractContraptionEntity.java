// Stand-in for Create's AbstractContraptionEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

    public void setContraptionMotion(Vec3 motion) {
    }

    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        return localVec;
    }

    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side,
                                           InteractionHand interactionHand) {
        return false;
    }

    public Vec3 toLocalVector(Vec3 globalVec, float partialTicks) {
        return globalVec;
    }
}
