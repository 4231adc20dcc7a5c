package com.mojang.brigadier.exceptions;

/**
 * Stand-in for Brigadier's parse error; its message is what the game shows the player.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
