// Stand-in for Minecraft's LivingEntity: only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level) {
        super(level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return ItemStack.EMPTY;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public double getAttributeValue(Attribute attribute) {
        // Always the default here; Minecraft returns the entity's own value with modifiers
        // applied.
        return attribute.getDefaultValue();
    }
}
