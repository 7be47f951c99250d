// Stand-in for Minecraft's ArgumentBuilder: only the members the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        arguments.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /**
     * Returns the child builders themselves, unlike Brigadier, which returns the child nodes built
     * from them.
     */
    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }

    public Predicate<S> getRequirement() { return requirement; }

    public Command<S> getCommand() { return command; }

    // Reads this node's word(s) into the parsed arguments; false when a literal does not match.
    public abstract boolean parse(StringReader reader, Map<String, Object> parsed) throws CommandSyntaxException;
}
