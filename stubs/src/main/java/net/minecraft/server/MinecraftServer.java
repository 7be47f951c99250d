// Stand-in for Minecraft's MinecraftServer: only the members the mod calls.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(overworld, 4, null); }

    // Queues work for the start of the next tick.
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Runs queued tasks and one level only; Minecraft also ticks every dimension, connections and
     * saves.
     */
    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
    }
}
