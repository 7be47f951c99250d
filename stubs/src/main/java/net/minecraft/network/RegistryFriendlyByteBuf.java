// Stand-in for Minecraft's RegistryFriendlyByteBuf: only the members the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.HolderLookup;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Registries are dropped here; Minecraft keeps them for registryAccess().
     */
    public RegistryFriendlyByteBuf(ByteBuf source, HolderLookup.Provider registries) { super(source); }
}
