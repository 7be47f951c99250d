// Stand-in for Minecraft's Tag: only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;
}
