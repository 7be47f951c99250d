// Stand-in for Ponder's SceneBuilder: keeps each instruction of a storyboard, with its tick, in the scene it builds.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Camera, sections shown, hidden and moved, overlay drawings and effects are drawing only: nothing is kept of them.
public class SceneBuilder {
    private final PonderScene scene;

    public SceneBuilder(PonderScene scene) {
        this.scene = scene;
    }

    public PonderScene getScene() {
        return scene;
    }

    /**
     * The title text is dropped here and only the id is kept; Ponder keeps the text as the scene's
     * shown title.
     */
    public void title(String sceneId, String title) {
        scene.setId(sceneId);
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
    }

    public void showBasePlate() {
    }

    public void idle(int ticks) {
        scene.idle(ticks);
    }

    public void scaleSceneView(float factor) {
    }

    public void setSceneOffsetY(float yOffset) {
    }

    public void rotateCameraY(float degrees) {
    }

    public void markAsFinished() {
        scene.markAsFinished();
    }

    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public OverlayInstructions overlay() {
        return new OverlayInstructions();
    }

    public EffectInstructions effects() {
        return new EffectInstructions();
    }

    public class WorldInstructions {
        public void showSection(Selection selection, Direction fadeInDirection) {
        }

        public void hideSection(Selection selection, Direction fadeOutDirection) {
        }

        public ElementLink<WorldSectionElement> showIndependentSectionImmediately(Selection selection) {
            return new ElementLink<>();
        }

        public void moveSection(ElementLink<WorldSectionElement> link, Vec3 offset, int duration) {
        }

        // Only a block that is there can be modified.
        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> stateFunc, boolean spawnParticles) {
            scene.addInstruction(0, running -> {
                BlockState state = running.getWorld().getBlockState(pos);
                if (!state.isAir()) running.getWorld().setBlockAndUpdate(pos, stateFunc.apply(state));
            });
        }

        public void setBlocks(Selection selection, BlockState state, boolean spawnParticles) {
            scene.addInstruction(0, running -> selection.forEach(pos -> running.getWorld().setBlockAndUpdate(pos, state)));
        }

        // The block entity's saved data, changed by the consumer, is loaded back into it.
        public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> beType,
                                                                 Consumer<CompoundTag> consumer, boolean reDrawBlocks) {
            scene.addInstruction(0, running -> selection.forEach(pos -> {
                Level level = running.getWorld();
                if (!(level.getBlockEntity(pos) instanceof BlockEntity entity) || !beType.isInstance(entity)) return;
                CompoundTag tag = entity.saveWithFullMetadata(level.registryAccess());
                consumer.accept(tag);
                entity.loadWithComponents(tag, level.registryAccess());
            }));
        }

        public void createItemEntity(Vec3 location, Vec3 motion, ItemStack stack) {
            // The motion is ignored here, so the item starts at rest; Ponder gives the spawned
            // item this motion.
            scene.addInstruction(0, running -> running.getWorld()
                    .addFreshEntity(new ItemEntity(running.getWorld(), location.x, location.y, location.z, stack)));
        }
    }

    public class OverlayInstructions {
        public TextElementBuilder showText(int duration) {
            return new TextElementBuilder(scene);
        }

        public void showOutline(PonderPalette color, Object slot, Selection selection, int duration) {
        }

        public void chaseBoundingBoxOutline(PonderPalette color, Object slot, AABB boundingBox, int duration) {
        }

        public void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
        }

        public InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            return new InputElementBuilder();
        }
    }

    public static class EffectInstructions {
        public void indicateRedstone(BlockPos pos) {
        }
    }
}
