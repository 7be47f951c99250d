// Stand-in for Minecraft's RequiredArgumentBuilder: only the members the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    /**
     * Brigadier builders have no parse; there the built argument node does the parsing and stores
     * each value with its range.
     */
    @Override
    public boolean parse(StringReader reader, Map<String, Object> parsed) throws CommandSyntaxException {
        parsed.put(name, type.parse(reader));
        return true;
    }
}
