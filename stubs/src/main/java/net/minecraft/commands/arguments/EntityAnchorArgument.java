// Stand-in for Minecraft's EntityAnchorArgument: only the members the mod calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        /**
         * Only EYES exists here, while Minecraft's enum also has FEET.
         */
        EYES
    }
}
