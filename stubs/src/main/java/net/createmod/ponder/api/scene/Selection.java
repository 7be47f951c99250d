// Stand-in for Ponder's Selection: only the members the mod calls.
package net.createmod.ponder.api.scene;

public class Selection {
    public Selection add(Selection other) {
        return this;
    }
}
