// Stand-in for Minecraft's IntegerArgumentType: only the members the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }
}
