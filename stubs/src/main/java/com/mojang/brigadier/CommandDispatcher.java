// Stand-in for Minecraft's CommandDispatcher: only the members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class CommandDispatcher<S> {
    public void register(LiteralArgumentBuilder<S> command) {
    }
}
