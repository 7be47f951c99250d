// Stand-in for Minecraft's LiteralArgumentBuilder: only the members the mod calls.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(); }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }
}
