// Stand-in for Minecraft's SimpleBakedModel: a plain unit cube, one unculled quad per face and tint, all with one sprite.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class SimpleBakedModel implements BakedModel {
    private final TextureAtlasSprite sprite;
    private final List<BakedQuad> quads = new ArrayList<>();

    // Without tints each face has one untinted (-1) quad.
    public SimpleBakedModel(TextureAtlasSprite sprite, int... tints) {
        this.sprite = sprite;
        for (Direction face : Direction.values())
            for (int tint : tints.length == 0 ? new int[] {-1} : tints)
                quads.add(new BakedQuad(vertices(face), tint, face, sprite, true, true));
    }

    // The face's corners (0,0), (1,0), (1,1), (0,1), eight ints each: x, y, z, colour, u, v, light, normal.
    private static int[] vertices(Direction face) {
        int[] data = new int[32];
        float side = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1 : 0;
        for (int i = 0; i < 4; i++) {
            float a = i == 1 || i == 2 ? 1 : 0, b = i >= 2 ? 1 : 0;
            float[] xyz = switch (face.getAxis()) {
                case X -> new float[] {side, b, a};
                case Y -> new float[] {a, side, b};
                case Z -> new float[] {a, b, side};
            };
            // The colour slot stays 0 here, where Minecraft's baker writes -1 (white).
            for (int k = 0; k < 3; k++) data[i * 8 + k] = Float.floatToRawIntBits(xyz[k]);
            // u and v run from 0 to 1 across the face here, rather than within the sprite's region
            // of the atlas as in Minecraft.
            data[i * 8 + 4] = Float.floatToRawIntBits(a);
            data[i * 8 + 5] = Float.floatToRawIntBits(b);
        }
        return data;
    }

    // No quad is culled to a face.
    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data,
                                    RenderType renderType) {
        return side == null ? quads : List.of();
    }

    @Override
    public TextureAtlasSprite getParticleIcon(ModelData data) {
        return sprite;
    }
}
