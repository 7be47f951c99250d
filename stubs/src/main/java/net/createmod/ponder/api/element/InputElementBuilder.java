// Stand-in for Ponder's InputElementBuilder: only the members the mod calls.
package net.createmod.ponder.api.element;

import net.minecraft.world.item.ItemStack;

public class InputElementBuilder {
    public InputElementBuilder rightClick() {
        return this;
    }

    public InputElementBuilder whileSneaking() {
        return this;
    }

    public InputElementBuilder withItem(ItemStack stack) {
        return this;
    }
}
