/*
 * Checks the plain rules of copycat materials, with no world involved. Rotation indices wrap by
 * the rotation count and each one gives a different turn, and a face turns the same way as the
 * point at its centre. Model tints map back to parts, and a hit position picks the head, casing or
 * shaft from the block's facing and state.
 */
package dev.eldedor.copycat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;

import java.util.HashSet;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Material rotations and the choice of part by tint and by hit position. */
class CopycatRulesTest {
    private static final BlockBehaviour.Properties PROPERTIES = BlockBehaviour.Properties.of();

    @Test
    void rotationsWrapAndAreTwentyFourDistinctTurns() {
        // The index wraps by 24: -1 becomes 23 and 25 becomes 1.
        assertEquals(23, MaterialRotation.normalize(-1));
        assertEquals(1, MaterialRotation.normalize(25));
        // All three coordinates differ from each other and from the centre, so the 24 turns send
        // the point to 24 separate places.
        var probe = new Vec3(0.9, 0.7, 0.6);
        assertEquals(probe, MaterialRotation.inversePoint(probe, 0));
        var images = new HashSet<Vec3>();
        for (int rotation = 0; rotation < MaterialRotation.COUNT; rotation++)
            images.add(MaterialRotation.inversePoint(probe, rotation));
        assertEquals(MaterialRotation.COUNT, images.size());
    }

    @Test
    void faceTurnsLikeThePointOnIt() {
        var centre = new Vec3(0.5, 0.5, 0.5);
        for (int rotation = 0; rotation < MaterialRotation.COUNT; rotation++)
            for (Direction face : Direction.values()) {
                // The centre of the face, half a block out along its normal. After the inverse
                // turn, its nearest direction must equal the inverse face.
                var onFace = centre.add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
                var turned = MaterialRotation.inversePoint(onFace, rotation).subtract(centre);
                assertEquals(Direction.getNearest((float) turned.x, (float) turned.y, (float) turned.z),
                        MaterialRotation.inverseFace(face, rotation));
            }
    }

    @Test
    void tintsCarryThePartAndTheSource() {
        assertEquals(CopycatPart.HEAD, CopycatPart.fromModelTint(CopycatPart.HEAD.modelTint()));
        // Neither the base plus 3 nor 0 maps to a part.
        assertNull(CopycatPart.fromModelTint(CopycatPart.MODEL_TINT_BASE + 3));
        assertNull(CopycatPart.fromModelTint(0));
        assertEquals(0x10005, CopycatPart.SHAFT.materialTint(5));
        // A tint of -1 passes through materialTint unchanged.
        assertEquals(-1, CopycatPart.CASING.materialTint(-1));
    }

    @Test
    void hitChoosesThePartAlongTheFacing() {
        var piston = new CopycatPistonBlock(PROPERTIES).defaultBlockState()
                .setValue(MechanicalPistonBlock.FACING, Direction.DOWN);
        // With the piston facing down, y 0.1 is on the head side; once the piston is extended, the
        // same hit counts as casing.
        var nearTheFloor = new Vec3(0.5, 0.1, 0.5);
        assertEquals(CopycatPart.HEAD, CopycatPart.at(piston, nearTheFloor));
        assertEquals(CopycatPart.CASING, CopycatPart.at(piston, new Vec3(0.5, 0.5, 0.5)));
        assertEquals(CopycatPart.CASING, CopycatPart.at(piston.setValue(MechanicalPistonBlock.STATE,
                MechanicalPistonBlock.PistonState.EXTENDED), nearTheFloor));

        var head = new CopycatHeadBlock(PROPERTIES).defaultBlockState()
                .setValue(MechanicalPistonBlock.FACING, Direction.EAST);
        // For a head facing east, x 0.8 hits the head and x 0.7 the shaft, so the boundary lies
        // between them.
        assertEquals(CopycatPart.HEAD, CopycatPart.at(head, new Vec3(0.8, 0.5, 0.5)));
        assertEquals(CopycatPart.SHAFT, CopycatPart.at(head, new Vec3(0.7, 0.5, 0.5)));
        assertEquals(CopycatPart.SHAFT, CopycatPart.at(new CopycatRodBlock(PROPERTIES).defaultBlockState(), Vec3.ZERO));
        // A block that is not a copycat part falls back to casing.
        assertEquals(CopycatPart.CASING, CopycatPart.at(new Block(PROPERTIES).defaultBlockState(), nearTheFloor));
    }
}
