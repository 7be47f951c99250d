/*
 * Handles a right-click on a copycat rod or head carried by a modular piston contraption, turning
 * it into a material edit on the piston block entity that drives it. It acts only while that
 * piston runs with a positive offset. A rod always edits the shaft material, while a head click is
 * first resolved to a part by clipping the look ray against the head's shape in contraption space.
 */
package dev.eldedor.copycat;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import dev.ryanhcode.sable.Sable;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.ModularPistonContraption;
import dev.eldedor.mixin.ControllerPositionAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Right-click behavior for a copycat shaft moving with the piston contraption. */
public final class ShaftInteraction extends MovingInteractionBehaviour {
    public static final ShaftInteraction INSTANCE = new ShaftInteraction();

    @Override
    public boolean handlePlayerInteraction(Player player, InteractionHand hand, BlockPos local,
                                           AbstractContraptionEntity entity) {
        if (!(entity.getContraption() instanceof ModularPistonContraption contraption) || !contraption.isCopycat()) return false;
        var info = contraption.getBlocks().get(local);
        if (info == null || !(info.state().getBlock() instanceof CopycatRodBlock) && !(info.state().getBlock() instanceof CopycatHeadBlock)) return false;
        var position = ((ControllerPositionAccessor) entity).eldedor$controllerPos();
        if (position == null || !(entity.level().getBlockEntity(position) instanceof ModularPistonBlockEntity piston)
                || !(piston.running && !(piston.offset <= 0)) || !(piston.getBlockState().getBlock() instanceof CopycatPistonBlock))
            return false;
        var part = CopycatPart.SHAFT;
        if (info.state().getBlock() instanceof CopycatHeadBlock) {
            var eye = player.getEyePosition();
            // The look ray reaches one block past the player's interaction range and is mapped
            // into contraption-local coordinates so it can be clipped against the block's local
            // shape.
            var distance = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + 1;
            var lookStart = toLocal(entity, eye);
            var lookEnd = toLocal(entity, eye.add(player.getViewVector(1).scale(distance)));
            var ray = info.state().getShape(contraption.getContraptionWorld(), local).clip(lookStart, lookEnd, local);
            // A ray that misses the head shape does not fall back to the shaft; the click is left
            // unhandled.
            if (ray == null) return false;
            // Subtracting the block corner gives the hit inside that block: a hit at (3.5, 1.2,
            // 0.5) in block (3, 1, 0) yields (0.5, 0.2, 0.5).
            part = CopycatPart.at(info.state(), ray.getLocation().subtract(Vec3.atLowerCornerOf(local)));
        }
        return MaterialInteraction.edit(piston, part.slot(piston.materials()), player, hand,
                piston.getBlockState().getValue(CopycatPistonBlock.FACING), true);
    }

    private static Vec3 toLocal(AbstractContraptionEntity entity, Vec3 point) {
        var from = Sable.HELPER.getContaining(entity.level(), point);
        var to = Sable.HELPER.getContaining(entity);
        // When the point and the entity sit in different Sable containers, the point leaves
        // through the source's logical pose and enters through the target's inverse pose; a null
        // container skips its step.
        if (from != to) {
            if (from != null) point = from.logicalPose().transformPosition(point);
            if (to != null) point = to.logicalPose().transformPositionInverse(point);
        }
        return entity.toLocalVector(point, 1);
    }
}
