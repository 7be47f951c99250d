// Stand-in for Minecraft's CompoundTag: only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putInt(String key, int value) { put(key, new IntTag(value)); }
    public void putFloat(String key, float value) { put(key, new FloatTag(value)); }
    public void putBoolean(String key, boolean value) { put(key, new ByteTag((byte) (value ? 1 : 0))); }
    public void putString(String key, String value) { put(key, new StringTag(value)); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    /**
     * Only an IntTag is read; any other kind gives 0, whereas Minecraft converts any numeric tag,
     * and getFloat and getBoolean below likewise accept just FloatTag and ByteTag.
     */
    public int getInt(String key) { return tags.get(key) instanceof IntTag t ? t.value() : 0; }
    public float getFloat(String key) { return tags.get(key) instanceof FloatTag t ? t.value() : 0F; }
    public boolean getBoolean(String key) { return tags.get(key) instanceof ByteTag t && t.value() != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag t ? t.value() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag t && (t.isEmpty() || t.elementType() == type) ? t : new ListTag();
    }
}
