// Stand-in for Minecraft's LootContextParam: only the members the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
