/*
 * Retextures the wrapped piston model so that each copycat part shows the block assigned to it as
 * its material. gatherModelData resolves each part's appearance state, baked model, model data and
 * rotation, and stores them in an array indexed by part ordinal under the MATERIALS property.
 * getRenderTypes, getQuads and getParticleIcon read that array back through material(). getQuads
 * delegates to projectedQuads: the tint index of each template quad selects a part, quads are
 * sampled from that part's material on the matching face, and crop re-maps the template's UVs onto
 * each of them. Template quads without a material are passed through unchanged.
 */
package dev.eldedor.client;

import com.simibubi.create.foundation.model.BakedModelWrapperWithData;
import com.simibubi.create.foundation.model.BakedQuadHelper;

import dev.eldedor.copycat.CopycatPart;
import dev.eldedor.copycat.MaterialInteraction;
import dev.eldedor.copycat.MaterialOwner;
import dev.eldedor.copycat.MaterialRotation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

/**
 * Wraps the piston model and retextures the quads of each copycat part with the
 * material assigned to that part.
 */
public final class CopycatPistonModel extends BakedModelWrapperWithData {

    /** One material and its transformation, resolved once in gatherModelData. */
    private record Material(BlockState state, BakedModel model, ModelData data, int rotation) {}
    /**
     * Indexed by CopycatPart ordinal; a null entry means that part has no material and keeps the
     * template's own texture.
     */
    private record Materials(Material[] parts) {}

    /**
     * Set only by gatherModelData, so material() finds nothing for model data built elsewhere and
     * the wrapper then acts like the plain model.
     */
    private static final ModelProperty<Materials> MATERIALS = new ModelProperty<>();

    public CopycatPistonModel(BakedModel original) {
        super(original);
    }

    @Override
    protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter level, BlockPos pos,
                                                BlockState state, ModelData blockEntityData) {
        // Sized to every part so that ordinal indexing in material() never goes out of bounds;
        // parts skipped below stay null.
        Material[] parts = new Material[CopycatPart.values().length];
        for (CopycatPart part : CopycatPart.values()) {
            BlockState material = MaterialInteraction.appearance(level, pos, part);
            // No appearance for this part: its entry stays null and its template quads render as
            // they are.
            if (material == null) {
                continue;
            }
            BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(material);
            // The rotation comes from the part's material slot on the block entity.
            int rotation = level.getBlockEntity(pos) instanceof MaterialOwner owner
                    ? part.slot(owner.materials()).rotation() : 0;
            parts[part.ordinal()] = new Material(material, model,
                    model.getModelData(level, pos, material, ModelData.EMPTY), rotation);
        }
        return builder.with(MATERIALS, new Materials(parts));
    }

    /**
     * Returns null when the data has no MATERIALS entry or when the part is null, and callers
     * treat both as "no material".
     */
    private static Material material(ModelData data, CopycatPart part) {
        Materials materials = data.get(MATERIALS);
        return materials == null || part == null ? null : materials.parts[part.ordinal()];
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        // The original model's layers are always included, because template quads without a
        // material still render in them.
        List<ChunkRenderTypeSet> types = new ArrayList<>();
        types.add(originalModel.getRenderTypes(state, rand, data));
        for (CopycatPart part : CopycatPart.values()) {
            Material material = material(data, part);
            if (material != null) {
                types.add(material.model.getRenderTypes(material.state, rand, material.data));
            }
        }
        // The union lets the chunk render this block in every layer that the base model or any
        // material needs.
        return ChunkRenderTypeSet.union(types);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        // Identity projections: template faces and points are sampled as they are.
        return projectedQuads(state, side, rand, data, renderType, face -> face, point -> point);
    }

    /**
     * Like getQuads, but maps template faces and points through the given projections
     * before sampling the material quads.
     */
    List<BakedQuad> projectedQuads(BlockState state, Direction side, RandomSource rand, ModelData data,
                                   RenderType renderType,
                                   UnaryOperator<Direction> faceProjection,
                                   UnaryOperator<Vec3> pointProjection) {
        // Without a block state no material lookup is done, and the wrapped model answers
        // directly.
        if (state == null) {
            return originalModel.getQuads(state, side, rand, data, renderType);
        }
        List<BakedQuad> result = new ArrayList<>();
        // Template quads without a material are emitted only on the base model's own layers, or
        // when no layer is requested, so they are not repeated in the extra layers a material
        // adds.
        boolean baseLayer = renderType == null
                || originalModel.getRenderTypes(state, rand, data).contains(renderType);
        // Templates are fetched with a null render type so every template is considered; layer
        // filtering happens per material below.
        for (BakedQuad template : originalModel.getQuads(state, side, rand, data, null)) {
            CopycatPart part = CopycatPart.fromModelTint(template.getTintIndex());
            Material material = material(data, part);
            if (material == null) {
                if (baseLayer) {
                    result.add(template);
                }
                continue;
            }
            // A material that does not draw in the requested layer contributes nothing here,
            // because its quads are produced in the layers it does use.
            if (renderType != null
                    && !material.model.getRenderTypes(material.state, rand, material.data).contains(renderType)) {
                continue;
            }
            // Undo the material's rotation to find which of its faces to sample.
            Direction face = faceProjection.apply(template.getDirection());
            face = MaterialRotation.inverseFace(face, material.rotation);
            // Copied into a mutable list because the matching unculled quads are appended below.
            List<BakedQuad> sources = new ArrayList<>(
                    material.model.getQuads(material.state, face, rand, material.data, renderType));
            // Unculled quads facing the same way also supply texture.
            for (BakedQuad quad : material.model.getQuads(material.state, null, rand, material.data, renderType)) {
                if (quad.getDirection() == face) {
                    sources.add(quad);
                }
            }
            // Each source quad yields its own cropped copy of the template, so a material face
            // made of several quads gives several output quads, each with its own sprite.
            for (BakedQuad source : sources) {
                result.add(crop(template, source, part, material.rotation, pointProjection));
            }
        }
        return result;
    }

    /**
     * Copies the template quad and remaps its UVs onto the source quad's texture by
     * projecting each template vertex onto the source quad's plane.
     */
    static BakedQuad crop(BakedQuad template, BakedQuad source, CopycatPart part, int rotation) {
        return crop(template, source, part, rotation, v -> v);
    }

    private static BakedQuad crop(BakedQuad template, BakedQuad source, CopycatPart part, int rotation,
                                  UnaryOperator<Vec3> pointProjection) {
        // Cloned so the template's shared vertex data is not changed; positions and the other
        // attributes are kept and only the UVs are rewritten.
        int[] vertices = template.getVertices().clone();
        int[] sourceVertices = source.getVertices();
        // Vertex 0 of the source quad is the origin, and the edges to vertices 1 and 3 are the u
        // and v axes of its plane.
        Vec3 origin = BakedQuadHelper.getXYZ(sourceVertices, 0);
        Vec3 u = BakedQuadHelper.getXYZ(sourceVertices, 1).subtract(origin);
        Vec3 v = BakedQuadHelper.getXYZ(sourceVertices, 3).subtract(origin);
        double uu = u.dot(u), uv = u.dot(v), vv = v.dot(v);
        // This is the Gram determinant of u and v. It is zero only when the edges are parallel or
        // empty, and then s and t fall back to 0, giving every vertex the UV of source vertex 0.
        double denom = uu * vv - uv * uv;
        float u0 = BakedQuadHelper.getU(sourceVertices, 0);
        float v0 = BakedQuadHelper.getV(sourceVertices, 0);
        for (int i = 0; i < 4; i++) {
            Vec3 local = pointProjection.apply(
                    BakedQuadHelper.getXYZ(template.getVertices(), i));
            // Moves the template point into the material's unrotated frame, so that it lies in the
            // same space as the source quad.
            local = MaterialRotation.inversePoint(local, rotation);
            Vec3 delta = local.subtract(origin);
            // s and t solve delta ≈ s·u + t·v. Example: with u=(1,0,0), v=(0,1,0) we get uu=vv=1,
            // uv=0 and denom=1, so a point at delta (0.5,0.25,0) gets s=0.5 and t=0.25, and its UV
            // is u0+0.5·(U1−u0)+0.25·(U3−u0).
            double s = denom == 0 ? 0 : (delta.dot(u) * vv - delta.dot(v) * uv) / denom;
            double t = denom == 0 ? 0 : (delta.dot(v) * uu - delta.dot(u) * uv) / denom;
            BakedQuadHelper.setU(vertices, i,
                    (float) (u0 + s * (BakedQuadHelper.getU(sourceVertices, 1) - u0)
                            + t * (BakedQuadHelper.getU(sourceVertices, 3) - u0)));
            BakedQuadHelper.setV(vertices, i,
                    (float) (v0 + s * (BakedQuadHelper.getV(sourceVertices, 1) - v0)
                            + t * (BakedQuadHelper.getV(sourceVertices, 3) - v0)));
        }
        // The template keeps its face direction, while the sprite, shading and AO come from the
        // source; the source tint is re-mapped through the part.
        return new BakedQuad(vertices, part.materialTint(source.getTintIndex()), template.getDirection(),
                source.getSprite(), source.isShade(), source.hasAmbientOcclusion());
    }

    @Override
    public TextureAtlasSprite getParticleIcon(ModelData data) {
        // The particle comes from the first part, in enum order, that has a material, or from the
        // original model if no part has one.
        for (CopycatPart part : CopycatPart.values()) {
            Material material = material(data, part);
            if (material != null) {
                return material.model.getParticleIcon(material.data);
            }
        }
        return originalModel.getParticleIcon(data);
    }
}
