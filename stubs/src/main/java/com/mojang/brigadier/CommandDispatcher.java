// Stand-in for Minecraft's CommandDispatcher: only the members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> commands = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(new StringReader(input), commands, source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    // Walks the tree word by word; the first node that reads its part and leads to a command wins.
    private Command<S> parse(StringReader reader, List<ArgumentBuilder<S, ?>> nodes, S source,
                             Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Children are tried in registration order and the first full match wins, whereas
        // Brigadier prefers a matching literal and keeps the best of all parses.
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) continue;
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                if (!node.parse(reader, parsed)) continue;
                if (reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                Command<S> command = node.getCommand();
                if (reader.canRead()) {
                    reader.skip();
                    command = parse(reader, node.getArguments(), source, parsed);
                }
                if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
                arguments.putAll(parsed);
                return command;
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
                reader.setCursor(start);
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
    }
}
