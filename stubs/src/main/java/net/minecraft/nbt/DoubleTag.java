// Stand-in for Minecraft's DoubleTag: only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements Tag {
    @Override public byte getId() { return 6; }
    @Override public DoubleTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
}
