package org.bukkit.command;

/**
 * Stand-in for the handler the server calls when a command is run.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
