// Stand-in for Minecraft's ByteTag: only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
    @Override public byte getId() { return 1; }
    @Override public ByteTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
