// Stand-in for Ponder's SceneBuilder: only the members the mod calls.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    public void title(String sceneId, String title) {
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
    }

    public void showBasePlate() {
    }

    public void idle(int ticks) {
    }

    public void scaleSceneView(float factor) {
    }

    public void setSceneOffsetY(float yOffset) {
    }

    public void rotateCameraY(float degrees) {
    }

    public void markAsFinished() {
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

    public static class WorldInstructions {
        public void showSection(Selection selection, Direction fadeInDirection) {
        }

        public void hideSection(Selection selection, Direction fadeOutDirection) {
        }

        public ElementLink<WorldSectionElement> showIndependentSectionImmediately(Selection selection) {
            return new ElementLink<>();
        }

        public void moveSection(ElementLink<WorldSectionElement> link, Vec3 offset, int duration) {
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> stateFunc, boolean spawnParticles) {
        }

        public void setBlocks(Selection selection, BlockState state, boolean spawnParticles) {
        }

        public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> beType,
                                                                 Consumer<CompoundTag> consumer, boolean reDrawBlocks) {
        }

        public void createItemEntity(Vec3 location, Vec3 motion, ItemStack stack) {
        }
    }

    public static class OverlayInstructions {
        public TextElementBuilder showText(int duration) {
            return new TextElementBuilder();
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
