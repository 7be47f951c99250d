// Stand-in for Minecraft's LiteralArgumentBuilder: only the members the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> parsed) {
        int start = reader.getCursor();
        if (reader.readUnquotedString().equals(literal)) return true;
        reader.setCursor(start);
        return false;
    }
}
