package org.jalvaza.EZHolograms.HologramLogic;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.jalvaza.EZHolograms.EZHolograms;

/**
 * In-game helpers for holograms stored as arrays of entity list, base location and raw lines.
 */
public class HologramDebugUtil {

    /**
     * Debug method to analyze a hologram and print entity positions
     */
    public static void debugHologramPositions(EZHolograms plugin, Player player, String hologramName) {
        if (!plugin.getHolograms().containsKey(hologramName)) {
            player.sendMessage(ChatColor.RED + "Hologram '" + hologramName + "' not found!");
            return;
        }

        // Array slots: 0 is the entity list, 1 the base location, 2 the raw line strings.
        Object[] hologramData = plugin.getHolograms().get(hologramName);
        @SuppressWarnings("unchecked")
        List<Entity> entities = (List<Entity>) hologramData[0];
        Location baseLocation = (Location) hologramData[1];
        @SuppressWarnings("unchecked")
        List<String> lines = (List<String>) hologramData[2];

        player.sendMessage(ChatColor.GOLD + "=== Debug Info for Hologram: " + hologramName + " ===");
        player.sendMessage(ChatColor.YELLOW + "Base Location: " +
                String.format("%.2f, %.2f, %.2f", baseLocation.getX(), baseLocation.getY(), baseLocation.getZ()));
        player.sendMessage(ChatColor.YELLOW + "Total Lines: " + lines.size());
        player.sendMessage(ChatColor.YELLOW + "Total Entities: " + entities.size());

        // Bounded by both lists, so a count mismatch prints only the paired lines instead of
        // throwing.
        for (int i = 0; i < entities.size() && i < lines.size(); i++) {
            Entity entity = entities.get(i);
            String line = lines.get(i);
            Location entityLoc = entity.getLocation();
            // Positive means the entity sits below the base, since lines stack downward.
            double yDiff = baseLocation.getY() - entityLoc.getY();
            String entityType = entity.getType().name();

            player.sendMessage(ChatColor.AQUA + "Line " + (i + 1) + ": " + ChatColor.WHITE + line);
            player.sendMessage(ChatColor.GRAY + "  Type: " + entityType +
                    ", Y-Offset: " + String.format("%.2f", yDiff) +
                    ", Pos: " + String.format("%.2f, %.2f, %.2f",
                    entityLoc.getX(), entityLoc.getY(), entityLoc.getZ()));
        }

        player.sendMessage(ChatColor.GOLD + "=== End Debug Info ===");
    }

    /**
     * Recreates a hologram from its current lines
     */
    public static boolean recreateHologram(EZHolograms plugin, String hologramName) {
        if (!plugin.getHolograms().containsKey(hologramName)) {
            return false;
        }

        // Lines are taken from the entry before it is removed below.
        Object[] hologramData = plugin.getHolograms().get(hologramName);
        Location location = (Location) hologramData[1];
        @SuppressWarnings("unchecked")
        List<String> lines = (List<String>) hologramData[2];

        // Join the lines with the newline marker
        StringBuilder textBuilder = new StringBuilder();
        // Example: ["A", "B"] becomes "A !nl B"; a single line gets no marker. The spaces let the
        // marker split before a line that starts with a colour code or a tag.
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                textBuilder.append(" !nl ");
            }
            textBuilder.append(lines.get(i));
        }

        // Remove the hologram
        HologramCreationLogic.removeHologram(plugin, hologramName);
        // Put back a record with no entities at the same location, since updateHologram only
        // rebuilds a hologram that has an entry.
        plugin.addHologram(hologramName, new Object[]{new ArrayList<Entity>(), location, lines});

        // Recreate it
        return HologramCreationLogic.updateHologram(plugin, hologramName, textBuilder.toString());
    }
}
