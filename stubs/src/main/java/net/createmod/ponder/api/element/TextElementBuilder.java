// Stand-in for Ponder's TextElementBuilder: only the members the mod calls.
package net.createmod.ponder.api.element;

import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.world.phys.Vec3;

public class TextElementBuilder {
    private final PonderScene scene;

    public TextElementBuilder(PonderScene scene) {
        this.scene = scene;
    }

    // The text is shown at the tick its showText was given.
    public TextElementBuilder sharedText(String key) {
        scene.addInstruction(0, running -> running.showSharedText(key));
        return this;
    }

    /**
     * The target is ignored here; Ponder draws the text with a line pointing to this spot.
     */
    public TextElementBuilder pointAt(Vec3 target) {
        return this;
    }

    public TextElementBuilder placeNearTarget() {
        return this;
    }

    public TextElementBuilder attachKeyFrame() {
        scene.addKeyframe();
        return this;
    }
}
