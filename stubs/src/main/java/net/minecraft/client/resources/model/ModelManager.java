// Stand-in for Minecraft's ModelManager: only the members the mod calls.
package net.minecraft.client.resources.model;

public class ModelManager {
    public BakedModel getModel(ModelResourceLocation location) {
        return null;
    }
}
