// Stand-in for Minecraft's BlockAndTintGetter: only the members the mod calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
