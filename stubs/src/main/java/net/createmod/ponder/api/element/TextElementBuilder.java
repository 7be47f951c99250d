// Stand-in for Ponder's TextElementBuilder: only the members the mod calls.
package net.createmod.ponder.api.element;

import net.minecraft.world.phys.Vec3;

public class TextElementBuilder {
    public TextElementBuilder sharedText(String key) {
        return this;
    }

    public TextElementBuilder pointAt(Vec3 target) {
        return this;
    }

    public TextElementBuilder placeNearTarget() {
        return this;
    }

    public TextElementBuilder attachKeyFrame() {
        return this;
    }
}
