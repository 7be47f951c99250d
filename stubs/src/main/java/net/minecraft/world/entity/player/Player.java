// Stand-in for Minecraft's Player: only the members the mod calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public boolean mayBuild() {
        // Always true here; Minecraft reads the player's abilities, so adventure mode says no.
        return true;
    }

    public boolean isCreative() {
        return false;
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // Nothing is dropped and null comes back here; Minecraft spawns an item entity for a
        // non-empty stack.
        return null;
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }
}
