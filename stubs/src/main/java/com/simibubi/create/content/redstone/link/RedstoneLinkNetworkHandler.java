// Stand-in for Create's RedstoneLinkNetworkHandler: only the members the mod calls.
package com.simibubi.create.content.redstone.link;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class RedstoneLinkNetworkHandler {
    public void addToNetwork(LevelAccessor level, IRedstoneLinkable actor) {
    }

    public void removeFromNetwork(LevelAccessor level, IRedstoneLinkable actor) {
    }

    public void updateNetworkOf(LevelAccessor level, IRedstoneLinkable actor) {
    }

    public static class Frequency {
        public static final Frequency EMPTY = new Frequency(ItemStack.EMPTY);
        private final ItemStack stack;

        private Frequency(ItemStack stack) {
            this.stack = stack;
        }

        public static Frequency of(ItemStack stack) {
            return stack.isEmpty() ? EMPTY : new Frequency(stack.copyWithCount(1));
        }

        public ItemStack getStack() {
            return stack;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Frequency frequency && frequency.stack.getItem() == stack.getItem();
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(stack.getItem());
        }
    }
}
