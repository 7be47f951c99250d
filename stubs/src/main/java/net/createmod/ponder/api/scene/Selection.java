// Stand-in for Ponder's Selection: the block positions a scene instruction works on.
package net.createmod.ponder.api.scene;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class Selection implements Iterable<BlockPos> {
    private final Set<BlockPos> positions = new LinkedHashSet<>();

    Selection(Iterable<BlockPos> positions) {
        positions.forEach(this.positions::add);
    }

    public Selection add(Selection other) {
        positions.addAll(other.positions);
        return this;
    }

    @Override
    public Iterator<BlockPos> iterator() {
        return positions.iterator();
    }
}
