// Stand-in for Ponder's StoryBoardEntry: a registered storyboard with its schematic's location.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

public class StoryBoardEntry {
    private final PonderStoryBoard board;
    private final ResourceLocation schematicLocation;

    public StoryBoardEntry(PonderStoryBoard board, ResourceLocation schematicLocation) {
        this.board = board;
        this.schematicLocation = schematicLocation;
    }

    public PonderStoryBoard getBoard() {
        return board;
    }

    public ResourceLocation getSchematicLocation() {
        return schematicLocation;
    }
}
