// Stand-in for Ponder's PonderTagRegistrationHelper: only the members the mod calls.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

public interface PonderTagRegistrationHelper<T> {
    TagBuilder registerTag(ResourceLocation location);

    TagComponents<T> addToTag(ResourceLocation tag);

    interface TagComponents<T> {
        TagComponents<T> add(T component);
    }
}
