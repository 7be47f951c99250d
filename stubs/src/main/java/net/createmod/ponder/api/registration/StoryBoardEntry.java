// Stand-in for Ponder's StoryBoardEntry: only the members the mod calls.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

public class StoryBoardEntry {
    public ResourceLocation getSchematicLocation() {
        return null;
    }
}
