package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a player: what is sent to it and the menus it opens and closes are printed.
 */
public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private Location location;
    private boolean op = true;
    private InventoryView openInventory;
    private final Inventory inventory = new Inventory(36, "Inventory");

    public Player(Server server, String name, Location location, PrintStream out) {
        this.server = server;
        this.name = name;
        // Hashes the bare name, unlike an offline-mode server, which hashes "OfflinePlayer:"
        // followed by the name.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * An op has every permission; others only those that plugin.yml gives by default.
     */
    @Override
    public boolean hasPermission(String name) {
        // Ops pass every check here. In Bukkit an op still lacks a permission whose default is
        // false or not-op.
        return op || server.isDefaultPermission(name);
    }

    @Override
    public void sendMessage(String message) {
        out.println("> " + ChatColor.stripColor(message));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        out.println("== " + ChatColor.stripColor(inventory.getTitle()) + " ==");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                String displayName = item.getItemMeta().getDisplayName();
                out.println("  " + slot + ": " + ChatColor.stripColor(displayName != null ? displayName : item.getType().name()));
            }
        }
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            out.println("== menu closed ==");
        }
    }
}
