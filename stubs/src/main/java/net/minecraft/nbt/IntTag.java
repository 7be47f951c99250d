// Stand-in for Minecraft's IntTag: only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    @Override public byte getId() { return 3; }
    @Override public IntTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
