/*
 * Draws a telescoping piston's head and three shaft stages for the current frame. render measures
 * how far the contraption entity has moved along the head's facing, asks the TelescopingMode for
 * stage lengths, and draws in a pose rotated to that facing. Parts carries the shared drawing
 * state: stage splits a stage into tube pieces and a collar, segment scales the pose for one
 * piece, and draw renders either the plain model or the wrapped copycat model's reshaped quads.
 * The six models must be registered, and the copycat ones wrapped, during model loading for draw
 * to find them.
 */
package dev.eldedor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import dev.eldedor.ModularHeadBlock;
import dev.eldedor.ModularPistonContraption;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.TelescopingMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.RenderTypeHelper;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws a telescoping piston's head and shaft stages at its current travel. */
public final class TelescopingPistonRenderer {
    private static final ModelResourceLocation HEAD = model("modular_piston_retracted_head");
    private static final ModelResourceLocation TUBE = model("telescoping_shaft_segment");
    private static final ModelResourceLocation COLLAR = model("telescoping_shaft_collar");
    private static final ModelResourceLocation COPYCAT_HEAD = model("copycat_piston_retracted_head");
    private static final ModelResourceLocation COPYCAT_TUBE = model("copycat_telescoping_shaft_segment");
    private static final ModelResourceLocation COPYCAT_COLLAR = model("copycat_telescoping_shaft_collar");
    /**
     * Start offset of the outer stage when travel is zero. render subtracts travel from it.
     */
    private static final double PLATE_BACK = 0.75;
    /**
     * Length of the collar drawn at the end of each stage. A stage shorter than this is drawn
     * entirely as collar.
     */
    private static final double COLLAR_DEPTH = 0.0625;

    private TelescopingPistonRenderer() {
    }

    private static ModelResourceLocation model(String name) {
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("eldedor", "block/" + name));
    }

    public static void registerModels(ModelEvent.RegisterAdditional event) {
        event.register(HEAD);
        event.register(TUBE);
        event.register(COLLAR);
        event.register(COPYCAT_HEAD);
        event.register(COPYCAT_TUBE);
        event.register(COPYCAT_COLLAR);
    }

    /**
     * computeIfPresent leaves an id untouched if no baked model exists for it. draw then fails its
     * CopycatPistonModel check for that model and uses the plain cutout path.
     */
    public static void wrapModels(ModelEvent.ModifyBakingResult event) {
        for (ModelResourceLocation id : new ModelResourceLocation[]{COPYCAT_HEAD, COPYCAT_TUBE, COPYCAT_COLLAR}) {
            event.getModels().computeIfPresent(id, (key, original) -> new CopycatPistonModel(original));
        }
    }

    public static void render(
            ModularPistonContraption piston, VirtualRenderWorld world, PoseStack poses,
            MultiBufferSource buffers, float partialTick, int light) {
        TelescopingMode mode = piston.telescopingMode();
        // Nothing is drawn outside telescoping mode or before the contraption has an entity.
        if (mode == null || piston.entity == null) return;
        StructureTemplate.StructureBlockInfo head = piston.getBlocks().get(piston.headPosition());
        // The head is looked up in the contraption's own block map. If it is missing or is not a
        // ModularHeadBlock, the frame draws nothing.
        if (head == null || !(head.state().getBlock() instanceof ModularHeadBlock)) return;

        Direction facing = head.state().getValue(RodHousingBlock.FACING);
        // Displacement of the interpolated entity position from the anchor block's corner.
        Vec3 motion = PistonRenderSpace.plotPosition(piston.entity, Vec3.ZERO, partialTick)
                .subtract(Vec3.atLowerCornerOf(piston.anchor));
        // Travel is that displacement projected onto the facing and clamped to [0, maxTravel].
        // Example: facing up, displacement (0, 2.5, 0) and maxTravel 4 give travel 2.5. Movement
        // against the facing gives 0.
        double travel = Math.clamp(motion.dot(Vec3.atLowerCornerOf(facing.getNormal())), 0, piston.maxTravel());
        TelescopingMode.Stages stages = mode.stages(travel, piston.maxTravel());
        Parts parts = new Parts(world, head.pos(), head.state(), poses, buffers, light, facing, piston.isCopycat());

        // The pose is centred on the head block, rotated to the facing, and then moved back so
        // models draw in 0..1 block space.
        poses.pushPose();
        poses.translate(head.pos().getX() + 0.5, head.pos().getY() + 0.5, head.pos().getZ() + 0.5);
        poses.mulPose(facing.getRotation());
        poses.translate(-0.5, -0.5, -0.5);
        parts.draw(HEAD, COPYCAT_HEAD, 1, 1, 1);
        // Stages are laid end to end starting at PLATE_BACK minus travel. With travel 2.5, the
        // outer stage starts at -1.75 and the middle one starts at -1.75 plus the outer length.
        // Width shrinks from 1 to 0.5 and shade rises from 0.78 to 1 from the outer stage to the
        // inner one.
        double start = PLATE_BACK - travel;
        parts.stage(start, stages.outer(), 1, 0.78f);
        start += stages.outer();
        parts.stage(start, stages.middle(), 0.75f, 0.9f);
        start += stages.middle();
        parts.stage(start, stages.inner(), 0.5f, 1);
        poses.popPose();
    }

    /**
     * Per-frame drawing state. materials is non-null only for copycat pistons, and that alone
     * selects the copycat behaviour in stage and draw.
     */
    private record Parts(
            VirtualRenderWorld world, BlockPos pos, BlockState state, PoseStack poses, MultiBufferSource buffers,
            int light, Matrix4f rotation, ModelData materials) {
        Parts(
                VirtualRenderWorld world, BlockPos pos, BlockState state, PoseStack poses, MultiBufferSource buffers,
                int light, Direction facing, boolean copycat) {
            // Copycat materials come from the block model's model data at the head position.
            this(world, pos, state, poses, buffers, light, new Matrix4f().rotation(facing.getRotation()),
                    copycat ? Minecraft.getInstance().getBlockRenderer().getBlockModel(state)
                    .getModelData(world, pos, state, world.getModelData(pos)) : null);
        }

        void stage(double start, double length, float width, float shade) {
            // A stage with zero or negative length draws nothing.
            if (length <= 0) return;
            // Example: length 1.5 gives a 0.0625 collar and a 1.4375 tube. Length 0.05 gives only
            // a 0.05 collar, because the tube loop is skipped.
            double collar = Math.min(length, COLLAR_DEPTH);
            double tube = length - collar;
            for (double offset = 0; offset < tube; ) {
                // Plain models draw the whole tube as one stretched piece. Copycat tubes are cut
                // into pieces of at most one block, so 1.4375 becomes 1 then 0.4375.
                double span = materials == null ? tube : Math.min(tube - offset, 1);
                segment(TUBE, COPYCAT_TUBE, start + offset, span, width, shade);
                offset += span;
            }
            segment(COLLAR, COPYCAT_COLLAR, start + tube, collar, width, shade);
        }

        void segment(ModelResourceLocation normal, ModelResourceLocation copycat, double start, double length, float width, float shade) {
            poses.pushPose();
            // The scale is applied about the block's centre column in X and Z and from the start
            // along Y, so each piece stays centred on the shaft axis.
            poses.translate(0.5, start, 0.5);
            poses.scale(width, (float) length, width);
            poses.translate(-0.5, 0, -0.5);
            draw(normal, copycat, width, (float) length, shade);
            poses.popPose();
        }

        void draw(ModelResourceLocation normal, ModelResourceLocation copycat, float width, float length, float shade) {
            Minecraft client = Minecraft.getInstance();
            BakedModel model = client.getModelManager().getModel(materials == null ? normal : copycat);
            if (materials != null && model instanceof CopycatPistonModel wrapped) {
                // A fixed seed gives the same random sequence on every frame.
                RandomSource random = RandomSource.create(42);
                for (RenderType layer : wrapped.getRenderTypes(state, random, materials)) {
                    VertexConsumer buffer = buffers.getBuffer(RenderTypeHelper.getEntityRenderType(layer, true));
                    for (BakedQuad quad : wrapped.projectedQuads(state, null, random, materials, layer,
                            face -> Direction.rotate(rotation, face),
                            point -> {
                                // Maps a model point into the piece. X and Z are narrowed about
                                // the centre by width and Y is stretched by length. The result is
                                // then rotated by the facing and shifted back into 0..1 block
                                // space.
                                Vector3f sample = rotation.transformDirection(new Vector3f(
                                        (float) ((point.x - 0.5) * width),
                                        (float) (point.y * length - 0.5),
                                        (float) ((point.z - 0.5) * width)));
                                return new Vec3(sample.x + 0.5, sample.y + 0.5, sample.z + 0.5);
                            })) {
                        // Untinted quads use -1, whose channels are all 255, so their colour is
                        // just shade. Example: tint 0x80FF00 with shade 0.9 gives red about 0.45,
                        // green 0.9 and blue 0.
                        int tint = quad.isTinted()
                                ? client.getBlockColors().getColor(state, world, pos, quad.getTintIndex()) : -1;
                        buffer.putBulkData(poses.last(), quad, shade * (tint >> 16 & 255) / 255,
                                shade * (tint >> 8 & 255) / 255, shade * (tint & 255) / 255, 1, light,
                                OverlayTexture.NO_OVERLAY);
                    }
                }
                // The copycat quads have already been submitted, so the plain render below must
                // not also run.
                return;
            }
            // Plain path, also taken when the copycat model is not wrapped. It draws the whole
            // model on the cutout sheet with one uniform shade.
            client.getBlockRenderer().getModelRenderer().renderModel(poses.last(),
                    buffers.getBuffer(Sheets.cutoutBlockSheet()), state, model, shade, shade, shade, light,
                    OverlayTexture.NO_OVERLAY, ModelData.EMPTY, Sheets.cutoutBlockSheet());
        }
    }
}
