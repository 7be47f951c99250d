// Stand-in for Minecraft's FloatTag: only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record FloatTag(float value) implements Tag {
    @Override public byte getId() { return 5; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
}
