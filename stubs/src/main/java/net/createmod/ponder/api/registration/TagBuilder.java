// Stand-in for Ponder's TagBuilder: only the members the mod calls.
package net.createmod.ponder.api.registration;

import net.minecraft.world.level.ItemLike;

public interface TagBuilder {
    TagBuilder title(String title);

    TagBuilder description(String description);

    TagBuilder item(ItemLike item);

    TagBuilder addToIndex();

    void register();
}
