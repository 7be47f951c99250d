// Stand-in for Minecraft's ListTag: only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts elements of mixed kinds, unlike Minecraft's ListTag, which refuses an element whose type
 * differs from the list's.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return 9; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this) copy.add(tag.copy());
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(isEmpty() ? 0 : get(0).getId());
        out.writeInt(size());
        for (Tag tag : this) tag.write(out);
    }

    byte elementType() { return isEmpty() ? 0 : get(0).getId(); }
}
