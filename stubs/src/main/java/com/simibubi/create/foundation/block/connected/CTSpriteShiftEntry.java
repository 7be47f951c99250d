// Stand-in for Create's CTSpriteShiftEntry: only the members the mod calls.
package com.simibubi.create.foundation.block.connected;

public class CTSpriteShiftEntry {
}
