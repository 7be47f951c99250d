// Stand-in for Create's RedstoneLinkNetworkHandler: only the members the mod calls.
package com.simibubi.create.content.redstone.link;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

// Links grouped per level by their frequency pair.
public class RedstoneLinkNetworkHandler {
    // Create's default link range, in blocks.
    public static final int RANGE = 256;
    private final Map<LevelAccessor, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new WeakHashMap<>();

    private Map<Couple<Frequency>, Set<IRedstoneLinkable>> networksIn(LevelAccessor level) {
        return networks.computeIfAbsent(level, ignored -> new HashMap<>());
    }

    public void addToNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        networksIn(level).computeIfAbsent(actor.getNetworkKey(), ignored -> new LinkedHashSet<>()).add(actor);
        updateNetworkOf(level, actor);
    }

    public void removeFromNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> network = networksIn(level).get(actor.getNetworkKey());
        if (network != null) network.remove(actor);
        updateNetworkOf(level, actor);
    }

    // Dead links are pruned; each receiver on the pair gets the highest strength of the
    // transmitters within range of it, 0 when there is none.
    public void updateNetworkOf(LevelAccessor level, IRedstoneLinkable actor) {
        Couple<Frequency> key = actor.getNetworkKey();
        Set<IRedstoneLinkable> network = networksIn(level).get(key);
        if (network == null) return;
        network.removeIf(link -> !link.isAlive());
        if (network.isEmpty()) networksIn(level).remove(key);
        for (IRedstoneLinkable receiver : List.copyOf(network)) {
            if (!receiver.isListening()) continue;
            int power = 0;
            // The range here is always the fixed RANGE, where Create reads it from its server
            // config. At 256, a transmitter 255 blocks away along one axis reaches the receiver
            // (65025 < 65536), and one 256 blocks away does not.
            for (IRedstoneLinkable transmitter : network)
                if (!transmitter.isListening()
                        && transmitter.getLocation().distSqr(receiver.getLocation()) < RANGE * RANGE)
                    power = Math.max(power, transmitter.getTransmittedStrength());
            receiver.setReceivedStrength(power);
        }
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
