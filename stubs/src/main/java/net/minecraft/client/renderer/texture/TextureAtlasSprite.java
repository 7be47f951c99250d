// Stand-in for Minecraft's TextureAtlasSprite: only the members the mod calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
