// Stand-in for Minecraft's RequiredArgumentBuilder: only the members the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>();
    }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
}
