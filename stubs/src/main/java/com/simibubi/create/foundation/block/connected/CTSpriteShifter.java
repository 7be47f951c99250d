// Stand-in for Create's CTSpriteShifter: only the members the mod calls.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.resources.ResourceLocation;

public class CTSpriteShifter {
    public static CTSpriteShiftEntry getCT(AllCTTypes type, ResourceLocation blockTexture,
                                           ResourceLocation connectedTexture) {
        // This stub ignores the arguments and makes a new entry each call. Create caches one entry
        // per texture pair.
        return new CTSpriteShiftEntry();
    }
}
