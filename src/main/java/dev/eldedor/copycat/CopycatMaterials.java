/*
 * Holds three material slots, casing, shaft and head, each with a block state, a copy of the item
 * paid for it and a rotation. Each slot writes to and reads from its own compound. The whole set
 * lives under KEY with Casing, Shaft and Head subtags. A slot is empty when its material is null,
 * and reading always starts from an empty slot.
 */
package dev.eldedor.copycat;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class CopycatMaterials {
    public static final String KEY = "CopycatMaterials";

    public static final class Slot {
        private BlockState material;
        private ItemStack consumed = ItemStack.EMPTY;
        private int rotation;

        public @Nullable BlockState material() {
            return material;
        }

        public ItemStack consumed() {
            // A copy is returned so callers can give or drop it without changing the stored
            // record.
            return consumed.copy();
        }

        public int rotation() {
            return rotation;
        }

        public void rotate() {
            // Rotation advances by one and is passed through MaterialRotation.normalize.
            rotation = MaterialRotation.normalize(rotation + 1);
        }

        /**
         * A new material always starts unrotated.
         */
        public void set(BlockState state, ItemStack paid) {
            material = state;
            consumed = paid.copy();
            rotation = 0;
        }

        public void clear() {
            material = null;
            consumed = ItemStack.EMPTY;
            rotation = 0;
        }

        /**
         * An empty slot writes an empty tag. visualOnly also leaves out Consumed, for copies that
         * must not carry the paid item.
         */
        public CompoundTag write(HolderLookup.Provider registries, boolean visualOnly) {
            var tag = new CompoundTag();
            if (material != null) {
                tag.put("Material", NbtUtils.writeBlockState(material));
                tag.putInt("Rotation", rotation);
            }
            if (!visualOnly && !consumed.isEmpty()) tag.put("Consumed", consumed.save(registries));
            return tag;
        }

        public void read(CompoundTag tag, HolderLookup.Provider registries) {
            // Clearing first means any missing key leaves that part of the slot empty.
            clear();
            if (tag.contains("Material")) {
                var state = NbtUtils.readBlockState(
                        registries.lookupOrThrow(Registries.BLOCK),
                        tag.getCompound("Material")
                );
                // Air is treated as no material.
                if (!state.isAir()) material = state;
            }
            // A missing Consumed tag reads as an empty compound, which parses to an empty stack.
            if (material != null) consumed = ItemStack.parseOptional(registries, tag.getCompound("Consumed"));
            rotation = material == null ? 0 : MaterialRotation.normalize(tag.getInt("Rotation"));
        }
    }

    public final Slot casing = new Slot();
    public final Slot shaft = new Slot();
    public final Slot head = new Slot();

    public void write(CompoundTag root, HolderLookup.Provider registries) {
        var tag = new CompoundTag();
        tag.put("Casing", casing.write(registries, false));
        tag.put("Shaft", shaft.write(registries, false));
        tag.put("Head", head.write(registries, false));
        root.put(KEY, tag);
    }

    public void read(CompoundTag root, HolderLookup.Provider registries) {
        // A tag without KEY yields empty compounds, so all three slots read as empty.
        var tag = root.getCompound(KEY);
        casing.read(tag.getCompound("Casing"), registries);
        shaft.read(tag.getCompound("Shaft"), registries);
        head.read(tag.getCompound("Head"), registries);
    }
}
