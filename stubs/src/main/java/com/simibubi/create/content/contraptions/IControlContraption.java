// Stand-in for Create's IControlContraption: only the members the mod calls.
package com.simibubi.create.content.contraptions;

public interface IControlContraption {
    void attach(ControlledContraptionEntity contraption);

    enum MovementMode {
        MOVE_PLACE, MOVE_PLACE_RETURNED, MOVE_NEVER_PLACE
    }
}
