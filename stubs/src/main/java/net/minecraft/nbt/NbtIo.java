// Stand-in for Minecraft's NbtIo: only the members the mod calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class NbtIo {
    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        if (data.readByte() != 10) throw new IOException("Root tag must be a compound");
        data.readUTF();
        return (CompoundTag) read(10, data);
    }

    public static Tag readAnyTag(DataInput in) throws IOException {
        byte id = in.readByte();
        // An end tag gives null here, where Minecraft returns EndTag.INSTANCE.
        return id == 0 ? null : read(id, in);
    }

    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag == null ? 0 : tag.getId());
        if (tag != null) tag.write(out);
    }

    // Reads one tag payload; kinds the stand-in does not model are consumed and returned as null.
    static Tag read(int id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 2: in.readShort(); return null;
            case 3: return new IntTag(in.readInt());
            case 4: in.readLong(); return null;
            case 5: return new FloatTag(in.readFloat());
            case 6: return new DoubleTag(in.readDouble());
            case 7: in.skipBytes(in.readInt()); return null;
            case 8: return new StringTag(in.readUTF());
            case 9: {
                int type = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    Tag tag = read(type, in);
                    if (tag != null) list.add(tag);
                }
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (int type; (type = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    Tag tag = read(type, in);
                    // A key whose kind is not modelled is dropped, so the compound written back
                    // loses it, while Minecraft keeps every tag kind.
                    if (tag != null) compound.put(key, tag);
                }
                return compound;
            }
            case 11: in.skipBytes(4 * in.readInt()); return null;
            case 12: in.skipBytes(8 * in.readInt()); return null;
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
