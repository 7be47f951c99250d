// Stand-in for Minecraft's CollisionContext: only the members the mod calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /**
     * A new instance comes back on each call, while Minecraft returns one shared empty context.
     */
    static CollisionContext empty() { return new CollisionContext() { }; }
}
