// Stand-in for Minecraft's CommandSourceStack: only the members the mod calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();
    private final ServerLevel level;
    private final int permission;
    @Nullable private final Entity entity;

    public CommandSourceStack(ServerLevel level, int permission, @Nullable Entity entity) {
        this.level = level;
        this.permission = permission;
        this.entity = entity;
    }

    public boolean hasPermission(int level) { return permission >= level; }

    public ServerLevel getLevel() { return level; }

    @Nullable public Entity getEntity() { return entity; }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        // broadcast is ignored here, while Minecraft then also informs online operators.
        successes.add(message.get());
    }

    public void sendFailure(Component message) {
        failures.add(message);
    }
}
