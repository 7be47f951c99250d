// Stand-in for Minecraft's ModelBlockRenderer: a device that records each model drawn and its transform.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;

public class ModelBlockRenderer {
    public final List<Drawn> drawn = new ArrayList<>();

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int light, int overlay, ModelData data,
                            RenderType renderType) {
        // Nothing reaches the consumer here, while Minecraft writes the model's tinted, lit quads
        // to it.
        drawn.add(new Drawn(model, new Matrix4f(pose.pose())));
    }

    public record Drawn(BakedModel model, Matrix4f pose) {
    }
}
