// Stand-in for Minecraft's ContainerListener: only the members the mod calls.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
