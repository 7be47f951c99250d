// Stand-in for Minecraft's CommandSyntaxException: only the members the mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
