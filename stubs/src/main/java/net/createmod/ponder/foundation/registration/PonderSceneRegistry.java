// Stand-in for Ponder's PonderSceneRegistry: only the members the mod calls.
package net.createmod.ponder.foundation.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class PonderSceneRegistry {
    public static StructureTemplate loadSchematic(ResourceLocation location) {
        return null;
    }
}
