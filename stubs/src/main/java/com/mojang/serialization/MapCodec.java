// Stand-in for Minecraft's MapCodec: only the members the mod calls.
package com.mojang.serialization;

public class MapCodec<A> {
}
