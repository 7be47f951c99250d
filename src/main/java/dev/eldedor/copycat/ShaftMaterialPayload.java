/*
 * Carries a contraption entity's id and an NBT tag of copycat materials from server to client,
 * where the handler applies the tag to that entity's modular piston contraption.
 */
package dev.eldedor.copycat;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import dev.eldedor.ModularPistonContraption;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Server → client sync of copycat materials riding a moving contraption. */
public record ShaftMaterialPayload(int entityId, CompoundTag visual) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ShaftMaterialPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("eldedor", "shaft_material"));

    /**
     * Wire order is the entity id as a VarInt followed by the NBT tag; decode must read them in
     * the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShaftMaterialPayload> CODEC = new StreamCodec<>() {
        @Override
        public ShaftMaterialPayload decode(RegistryFriendlyByteBuf buf) {
            var id = buf.readVarInt();
            var tag = buf.readNbt();
            // A null tag read from the buffer becomes an empty compound, so the handler never
            // passes null on.
            return new ShaftMaterialPayload(id, tag == null ? new CompoundTag() : tag);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ShaftMaterialPayload value) {
            buf.writeVarInt(value.entityId);
            buf.writeNbt(value.visual);
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under version "1" as a play-phase payload sent only toward the client.
        event.registrar("1").playToClient(TYPE, CODEC,
                (payload, context) -> {
                    var level = context.player().level();
                    // An id that resolves to no entity, or to one without a modular piston
                    // contraption, is dropped without effect.
                    if (level.getEntity(payload.entityId) instanceof AbstractContraptionEntity entity
                            && entity.getContraption() instanceof ModularPistonContraption contraption)
                        contraption.applyMovingMaterials(payload.visual, level);
                });
    }
}
