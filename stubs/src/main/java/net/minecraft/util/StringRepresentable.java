// Stand-in for Minecraft's StringRepresentable: only the members the mod calls.
package net.minecraft.util;

import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> {
        private final E[] values;

        EnumCodec(E[] values) { this.values = values; }

        public E byName(String name) {
            for (E value : values) if (value.getSerializedName().equals(name)) return value;
            return null;
        }
    }
}
