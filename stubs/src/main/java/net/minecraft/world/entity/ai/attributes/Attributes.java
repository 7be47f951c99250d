// Stand-in for Minecraft's Attributes: only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute BLOCK_INTERACTION_RANGE = new Attribute(4.5);
}
