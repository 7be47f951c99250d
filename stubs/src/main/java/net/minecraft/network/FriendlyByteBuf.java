// Stand-in for Minecraft's FriendlyByteBuf: only the members the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public byte readByte() { return source.readByte(); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public short readShort() { return source.readShort(); }
    public int readInt() { return source.readInt(); }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public FriendlyByteBuf writeShort(int value) { source.writeShort(value); return this; }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new DecoderException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        if (bytes < 0 || bytes > maxLength * 3) throw new DecoderException("String too long: " + bytes + " bytes");
        String text = source.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) throw new DecoderException("String too long: " + text.length() + " > " + maxLength);
        return text;
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) throw new EncoderException("String too long: " + text.length() + " > " + maxLength);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }

    public FriendlyByteBuf writeUUID(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public BlockPos readBlockPos() {
        long packed = source.readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        source.writeLong(((long) pos.getX() & 0x3FFFFFF) << 38 | ((long) pos.getZ() & 0x3FFFFFF) << 12
                | (long) pos.getY() & 0xFFF);
        return this;
    }

    public CompoundTag readNbt() {
        try {
            // Any tag that is not a compound gives null here and no size limit applies;
            // Minecraft's readNbt caps the bytes it reads and throws DecoderException on a tag
            // that is not a compound.
            return NbtIo.readAnyTag(new ByteBufInputStream(source)) instanceof CompoundTag tag ? tag : null;
        } catch (IOException e) {
            throw new DecoderException(e);
        }
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        try {
            NbtIo.writeAnyTag(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new EncoderException(e);
        }
        return this;
    }
}
