package dev.eldedor;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;

import dev.eldedor.mixin.ControllerPositionAccessor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Running modular pistons, their contraptions and the blocks they carry. */
public final class WalkerMovingStructure {

    /** One moving piston and its contraption. */
    public record Moving(ModularPistonBlockEntity piston, ModularPistonContraption contraption) {
    }

    private WalkerMovingStructure() {
    }

    /**
     * Modular pistons in motion right now, and their contraptions. The contraption comes from the controlling entity
     * placed in the world; its controller position leads to the piston block entity.
     */
    public static List<Moving> active(ServerLevel level) {
        // Walks every entity in the level on each call, and update and blockEntity both call this.
        List<Moving> out = new ArrayList<>();
        for (Entity e : level.getAllEntities()) {
            if (!(e instanceof ControlledContraptionEntity controlled) || !e.isAlive()) continue;
            if (!(controlled.getContraption() instanceof ModularPistonContraption contraption)) continue;
            // The controller position is only reachable through the accessor mixin.
            BlockPos pos = ((ControllerPositionAccessor) controlled).eldedor$controllerPos();
            if (pos == null) continue;
            // Only running pistons count; a stopped piston's contraption is left out.
            if (!(level.getBlockEntity(pos) instanceof ModularPistonBlockEntity piston) || !piston.running) continue;
            out.add(new Moving(piston, contraption));
        }
        return out;
    }

    /**
     * Whether a contraption block is carried payload: not a modular rod, not an extension pole and not a piston head.
     */
    public static boolean payload(StructureTemplate.StructureBlockInfo info) {
        if (info.state().getBlock() instanceof ModularRodBlock) return false;
        if (AllBlocks.PISTON_EXTENSION_POLE.has(info.state())) return false;
        return !MechanicalPistonBlock.isPistonHead(info.state());
    }

    /**
     * The map's keys are rest positions and its values are Let It Walk's Source objects. A piston
     * counts only if some Source plot is exactly its block.
     */
    public static void augment(Map rest, ServerLevel level) {
        List<Moving> moving = active(level);
        // Returns before any reflection, so lookup failures only show while pistons run.
        if (moving.isEmpty()) return;
        try {
            Class<?> src = Class.forName("dev.letitwalk.walker.BuiltLegAssembler$Source");
            Field plot = src.getDeclaredField("plot");
            plot.setAccessible(true);
            Field body = src.getDeclaredField("body");
            body.setAccessible(true);
            Constructor<?> ctor = src.getDeclaredConstructor(int.class, BlockPos.class, BlockState.class);
            ctor.setAccessible(true);

            for (Moving m : moving) {
                BlockPos controller = m.piston.getBlockPos();
                Map.Entry<?, ?> anchor = null;
                for (Object o : rest.entrySet()) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                    if (controller.equals(plot.get(e.getValue()))) {
                        anchor = e;
                        break;
                    }
                }
                if (anchor == null) continue; // piston not anchored in this topology
                BlockPos rootRest = (BlockPos) anchor.getKey();
                // Example: anchor key (10,5,0) with the piston at (10,7,0) gives a shift of
                // (0,-2,0), so a payload block whose home is (10,8,0) is keyed at (10,6,0).
                BlockPos shift = rootRest.subtract(controller);
                int bodyId = body.getInt(anchor.getValue());
                for (StructureTemplate.StructureBlockInfo info : m.contraption.getBlocks().values()) {
                    if (!payload(info)) continue;
                    BlockPos home = m.contraption.originalPosition(info.pos());
                    // Existing entries win, and new blocks take the anchor's body id.
                    rest.putIfAbsent(home.offset(shift), ctor.newInstance(bodyId, home, info.state()));
                }
            }
        } catch (ReflectiveOperationException e) {
            // Let It Walk's internals no longer match what is looked up here.
            throw new IllegalStateException("Cannot reconstruct Let It Walk's moving leg topology", e);
        }
    }

    /**
     * The real block entity at the position, or one rebuilt from the NBT of a moving payload block that was originally
     * there.
     */
    public static BlockEntity blockEntity(ServerLevel level, BlockPos pos) {
        BlockEntity actual = level.getBlockEntity(pos);
        // A real block entity takes precedence over moving payload.
        if (actual != null) return actual;
        for (Moving m : active(level)) {
            for (StructureTemplate.StructureBlockInfo info : m.contraption.getBlocks().values()) {
                if (!payload(info) || info.nbt() == null) continue;
                if (!m.contraption.originalPosition(info.pos()).equals(pos)) continue;
                BlockEntity be = BlockEntity.loadStatic(pos, info.state(), info.nbt(), level.registryAccess());
                if (be != null) be.setLevel(level);
                // The first matching payload block decides, even when loading it yields null.
                return be;
            }
        }
        return null;
    }
}
