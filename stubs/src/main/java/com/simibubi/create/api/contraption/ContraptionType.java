// Stand-in for Create's ContraptionType: only the members the mod calls.
package com.simibubi.create.api.contraption;

import com.simibubi.create.content.contraptions.Contraption;

import java.util.function.Supplier;

public class ContraptionType {
    public final Supplier<? extends Contraption> factory;

    public ContraptionType(Supplier<? extends Contraption> factory) {
        this.factory = factory;
    }
}
