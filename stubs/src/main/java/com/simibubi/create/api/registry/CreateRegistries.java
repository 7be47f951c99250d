// Stand-in for Create's CreateRegistries: only the members the mod calls.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.contraption.ContraptionType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreateRegistries {
    public static final ResourceKey<Registry<ContraptionType>> CONTRAPTION_TYPE =
        ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("create", "contraption_type"));
}
