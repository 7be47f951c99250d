// Stand-in for Minecraft's CommandSourceStack: only the members the mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    public boolean hasPermission(int level) { return false; }

    public ServerLevel getLevel() { return null; }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
    }
}
