// Stand-in for Create's AllCTTypes: only the members the mod calls.
package com.simibubi.create.foundation.block.connected;

public enum AllCTTypes {
    OMNIDIRECTIONAL
}
