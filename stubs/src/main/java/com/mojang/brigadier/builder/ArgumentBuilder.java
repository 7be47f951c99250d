// Stand-in for Minecraft's ArgumentBuilder: only the members the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) { return getThis(); }

    public T requires(Predicate<S> requirement) { return getThis(); }

    public T executes(Command<S> command) { return getThis(); }
}
