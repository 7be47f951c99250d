/*
 * Replaces one collision-shape lookup inside Create's world-collision check for translating
 * contraptions, and receives that check's own level, contraption, anchor and movement as extra
 * arguments. Only modular piston contraptions are affected, and for them only obstacles that are a
 * housing or the contraption's own controller.
 */
package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.ContraptionCollider;
import com.simibubi.create.content.contraptions.TranslatingContraption;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;

import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonContraption;
import dev.eldedor.RodHousingBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Lets the rod of a modular piston move through rod housings and its own
 * controller: when the moving block is an extension pole aligned on the same
 * axis as the obstacle, the obstacle's world collision shape is treated as empty.
 */
@Mixin(ContraptionCollider.class)
public abstract class HousingCollisionMixin {

    @Redirect(method = "isCollidingWithWorld",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/state/BlockState;getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/shapes/VoxelShape;"))
    private static VoxelShape allowRodThroughHousing(final BlockState obstacle, final BlockGetter getter,
                                                     final BlockPos local, final Level level,
                                                     final TranslatingContraption contraption,
                                                     final BlockPos anchor, final Direction movement) {
        // Other contraption types fall through to the unchanged lookup at the end.
        if (contraption instanceof ModularPistonContraption piston) {
            // The controller is passable only when isControllerAt confirms it at the position
            // offset by the anchor, so a different modular piston still blocks.
            final boolean ownController =
                    obstacle.getBlock() instanceof ModularPistonBlock && piston.isControllerAt(local.offset(anchor));
            if (ownController || obstacle.getBlock() instanceof RodHousingBlock) {
                final StructureTemplate.StructureBlockInfo moving =
                        contraption.getBlocks().get(local);
                // The two facings are compared by axis only, so a pole facing north passes a
                // housing facing south because both lie on the Z axis. A missing stored block or a
                // block that is not a pole keeps the normal shape.
                if (moving != null
                        && MechanicalPistonBlock.isExtensionPole(moving.state())
                        && moving.state().getValue(RodHousingBlock.FACING).getAxis()
                        == obstacle.getValue(RodHousingBlock.FACING).getAxis()) {
                    return Shapes.empty();
                }
            }
        }
        // Every case not cleared above makes the original call with the same state, getter and
        // position.
        return obstacle.getCollisionShape(getter, local);
    }
}
