/*
 * Handles the hologram chat commands: prints help text, or checks that the sender is a player with
 * the use permission and opens the creation menu. The plugin's own executor calls onCommand for
 * any ezhologram arguments it does not handle itself.
 */
package org.jalvaza.EZHolograms.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jalvaza.EZHolograms.EZHolograms;
import org.jalvaza.EZHolograms.UI.HologramCreationUI;

public class HologramCommands implements CommandExecutor {
    private final EZHolograms plugin;

    public HologramCommands(EZHolograms plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Answers "/help ezhologram" when a command named help reaches this executor; it needs no
        // player or permission and lists the aliases as plain text.
        if (command.getName().equalsIgnoreCase("help") && args.length > 0 && args[0].equalsIgnoreCase("ezhologram")) {
            sender.sendMessage(ChatColor.GREEN + "=== EZ Holograms Help ===");
            sender.sendMessage(ChatColor.YELLOW + "/ezhologram" + ChatColor.WHITE + " - Open the hologram creation UI");
            sender.sendMessage(ChatColor.YELLOW + "/ezh" + ChatColor.WHITE + " - Alias for /ezhologram");
            sender.sendMessage(ChatColor.YELLOW + "/hologram" + ChatColor.WHITE + " - Alias for /ezhologram");
            sender.sendMessage(ChatColor.GREEN + "For more detailed information, see the help.txt file in the plugin folder.");
            return true;
        }

        if (command.getName().equalsIgnoreCase("ezhologram")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "This command can only be executed by a player!");
                return true;
            }

            Player player = (Player) sender;
            // This runs after the player check, so a console sender gets the player-only message
            // and never reaches the permission test.
            if (!player.hasPermission("ezholograms.use")) {
                player.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }

            // Only the first argument is read, so "/ezhologram help extra" still prints help.
            if (args.length > 0 && args[0].equalsIgnoreCase("help")) {
                sender.sendMessage(ChatColor.GREEN + "=== EZ Holograms Help ===");
                sender.sendMessage(ChatColor.YELLOW + "/ezhologram" + ChatColor.WHITE + " - Open the hologram creation UI");
                sender.sendMessage(ChatColor.YELLOW + "/ezhologram help" + ChatColor.WHITE + " - Show this help message");
                sender.sendMessage(ChatColor.GREEN + "For more detailed information, see the help.txt file in the plugin folder.");
                return true;
            }

            // Any other argument also ends here, e.g. "/ezhologram foo" opens the menu just like
            // "/ezhologram".
            HologramCreationUI.openMainMenu(player, plugin);
            return true;
        }

        // Returning false makes Bukkit print the command's usage message for command names not
        // handled here.
        return false;
    }
}
