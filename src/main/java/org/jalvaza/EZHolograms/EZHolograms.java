/*
 * Main plugin class that sets up data files, commands, the creation UI and animations, then keeps
 * every loaded hologram in an in-memory map. Each map value is an Object array holding the spawned
 * entity list at index 0, the base Location at index 1 and the line strings at index 2. A
 * repeating task runs every tick, rebuilds each hologram's lines from that array and swaps in new
 * entities only where type, text, item or height changed. Right-clicks on hologram entities are
 * cancelled. On disable, entities are removed, the task is stopped and HologramSaveLogic saves
 * everything.
 */
package org.jalvaza.EZHolograms;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.jalvaza.EZHolograms.Commands.HologramCommands;
import org.jalvaza.EZHolograms.HologramLogic.AnimationLogic;
import org.jalvaza.EZHolograms.HologramLogic.HologramCreationLogic;
import org.jalvaza.EZHolograms.HologramLogic.HologramDebugUtil;
import org.jalvaza.EZHolograms.HologramLogic.HologramSaveLogic;
import org.jalvaza.EZHolograms.UI.HologramCreationUI;

public final class EZHolograms extends JavaPlugin implements Listener {
    private static EZHolograms instance;
    private File hologramsFile;
    private FileConfiguration hologramsConfig;
    /**
     * Keyed by hologram name; the tick task, reload and the interact listener all cast the array
     * slots by position, so every stored array must keep the entity, location and line layout.
     */
    private Map<String, Object[]> holograms = new HashMap<>();
    /**
     * Maps a player's UUID to the name of the hologram they are editing; a concurrent map, unlike
     * the hologram map.
     */
    private Map<UUID, String> playerEditing = new ConcurrentHashMap<>();

    /**
     * -1 means no task is scheduled, which is also what the Bukkit scheduler returns when
     * scheduling fails, so onDisable skips cancelling in both cases.
     */
    private int animationTaskId = -1; // Store animation task id for cleanup


    @Override
    public void onEnable() {
        instance = this;

        // Create data folder if it doesn't exist
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }

        // Initialize holograms file
        hologramsFile = new File(getDataFolder(), "holograms.yml");
        if (!hologramsFile.exists()) {
            // The false flag copies the bundled default only when no file exists, so an edited
            // holograms.yml is never overwritten.
            saveResource("holograms.yml", false);
        }
        hologramsConfig = YamlConfiguration.loadConfiguration(hologramsFile);
        // The help that HologramCommands points to; one edited by hand is kept.
        if (!new File(getDataFolder(), "help.txt").exists()) {
            saveResource("help.txt", false);
        }

        // Initialize animation logic
        AnimationLogic.initialize(this);

        // Register command
        getCommand("ezhologram").setExecutor(new HologramCommands(this));

        // Replace the executor with one that also handles reload, debug and recreate
        getCommand("ezhologram").setExecutor((sender, command, label, args) -> {
            // With no arguments, HologramCommands applies the player and ezholograms.use checks
            // and opens the menu.
            if (args.length == 0) {
                return new HologramCommands(this).onCommand(sender, command, label, args);
            }

            // Reload needs only its own permission and no player, so it also works from the
            // console.
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("ezholograms.reload")) {
                    sender.sendMessage("§cYou don't have permission to reload holograms!");
                    return true;
                }

                // Remove all existing holograms
                for (Iterator<Map.Entry<String, Object[]>> iterator = holograms.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<String, Object[]> entry = iterator.next();
                    Object[] hologramData = entry.getValue();
                    List<Entity> entities = (List<Entity>) hologramData[0];

                    // Remove all entities for this hologram
                    for (Entity entity : entities) {
                        entity.remove();
                    }
                    iterator.remove();
                }

                // Reload holograms.yml
                hologramsConfig = YamlConfiguration.loadConfiguration(hologramsFile);

                // Reload holograms from file
                HologramSaveLogic.loadHolograms(this);

                // Refresh animations from disk
                AnimationLogic.reloadFromDisk();

                sender.sendMessage("§aHolograms configuration has been reloaded!");
                return true;
            }

            // Debug needs exactly one hologram name and a player, since the positions are reported
            // to that player.
            if (args.length == 2 && args[0].equalsIgnoreCase("debug")) {
                if (!sender.hasPermission("ezholograms.debug")) {
                    sender.sendMessage("§cYou don't have permission to debug holograms!");
                    return true;
                }

                if (!(sender instanceof Player)) {
                    sender.sendMessage("§cOnly players can use debug commands!");
                    return true;
                }

                Player player = (Player) sender;
                String hologramName = args[1];
                HologramDebugUtil.debugHologramPositions(this, player, hologramName);
                return true;
            }

            // Unlike debug, recreate has no player check; a false result is reported as a missing
            // hologram.
            if (args.length == 2 && args[0].equalsIgnoreCase("recreate")) {
                if (!sender.hasPermission("ezholograms.recreate")) {
                    sender.sendMessage("§cYou don't have permission to recreate holograms!");
                    return true;
                }

                String hologramName = args[1];
                if (HologramDebugUtil.recreateHologram(this, hologramName)) {
                    sender.sendMessage("§aHologram '" + hologramName + "' has been recreated!");
                } else {
                    sender.sendMessage("§cFailed to recreate hologram '" + hologramName + "'. Make sure it exists!");
                }
                return true;
            }

            // Delegate to HologramCommands for other commands
            return new HologramCommands(this).onCommand(sender, command, label, args);
        });

        // Register the creation UI
        HologramCreationUI.register(this);
        getServer().getPluginManager().registerEvents(this, this);

        // Load existing holograms
        HologramSaveLogic.loadHolograms(this);

        // Start animation update task
        animationTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            for (Map.Entry<String, Object[]> entry : getHolograms().entrySet()) {
                Object[] hologramData = entry.getValue();
                List<Entity> entities = (List<Entity>) hologramData[0];
                List<String> lines = (List<String>) hologramData[2];
                // Cloned so that offsetting each line's position never moves the stored base
                // location.
                Location baseLoc = ((Location) hologramData[1]).clone();
                double yOffset = 0;
                boolean previousWasItem = false;
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);
                    boolean currentIsItem = false;
                    boolean currentIsAnimatedItem = false;
                    String frame = null;
                    if (line.startsWith("!animation.")) {
                        String animName = line.substring("!animation.".length());
                        AnimationLogic.Animation anim = AnimationLogic.getAnimation(animName);
                        // An unknown animation name shows a placeholder text line instead of
                        // failing; an animation frame starting with an item prefix is laid out as
                        // an item.
                        frame = anim != null ? HologramCreationLogic.processTextFormatting(anim.getCurrentFrame()) : "[Missing Animation: " + animName + "]";
                        currentIsAnimatedItem = frame != null && (frame.startsWith("!item.") || frame.startsWith("|item."));
                    }
                    currentIsItem = line.startsWith("!item.") || line.startsWith("|item.");
                    // Worked spacing with S as STANDARD_SPACING, for lines text, item, item, text:
                    // offsets are 0, S, 2S+0.375, then 3S+0.375+ITEM_EXTRA_SPACING, since extra
                    // space is added only after an item line.
                    boolean currItem = currentIsItem || currentIsAnimatedItem;

                    // Add extra offset between different types of entries
                    if (previousWasItem && currItem) {
                        // Item to item
                        yOffset += 0.375; // 25% more spacing
                    } else if (previousWasItem && !currItem) {
                        // Item to text
                        yOffset += HologramCreationLogic.ITEM_EXTRA_SPACING;
                    }
                    // Text to item or text to text: no extra offset

                    Entity oldEntity = (i < entities.size()) ? entities.get(i) : null;
                    // Lines go downward from the base, so a larger offset places the entity lower.
                    Location entityLoc = baseLoc.clone().add(0, -yOffset, 0);
                    Entity newEntity;
                    if (currentIsItem) {
                        // A candidate entity is spawned for every line on every tick and then
                        // either kept or removed after comparison below.
                        newEntity = HologramCreationLogic.createEntityForLine(entityLoc, line, 0);
                        previousWasItem = true;
                    } else if (line.startsWith("!animation.")) {
                        if (currentIsAnimatedItem) {
                            newEntity = HologramCreationLogic.createEntityForLine(entityLoc, frame, 0);
                            previousWasItem = true;
                        } else {
                            newEntity = HologramCreationLogic.createEntityForLine(entityLoc, frame, 0);
                            previousWasItem = false;
                        }
                    } else {
                        newEntity = HologramCreationLogic.createEntityForLine(entityLoc, line, 0);
                        previousWasItem = false;
                    }

                    boolean needsReplace = false;
                    // Text lines are compared by custom name, item lines by item stack; either
                    // kind is also replaced if its height differs by more than 0.01 blocks.
                    if (oldEntity == null || !oldEntity.getType().equals(newEntity.getType())) {
                        needsReplace = true;
                    } else {
                        // Type matches, but check content and position
                        if (oldEntity instanceof ArmorStand && newEntity instanceof ArmorStand) {
                            String oldName = ((ArmorStand) oldEntity).getCustomName();
                            String newName = ((ArmorStand) newEntity).getCustomName();
                            if (!Objects.equals(oldName, newName)) {
                                needsReplace = true;
                            }
                            // Check Y position
                            if (Math.abs(oldEntity.getLocation().getY() - entityLoc.getY()) > 0.01) {
                                needsReplace = true;
                            }
                        } else if (oldEntity instanceof ItemDisplay && newEntity instanceof ItemDisplay) {
                            ItemStack oldItem = ((ItemDisplay) oldEntity).getItemStack();
                            ItemStack newItem = ((ItemDisplay) newEntity).getItemStack();
                            if (!oldItem.equals(newItem)) {
                                needsReplace = true;
                            }
                            // Check Y position
                            if (Math.abs(oldEntity.getLocation().getY() - entityLoc.getY()) > 0.01) {
                                needsReplace = true;
                            }
                        } else {
                            // For any other entity types, check Y position
                            if (oldEntity != null && Math.abs(oldEntity.getLocation().getY() - entityLoc.getY()) > 0.01) {
                                needsReplace = true;
                            }
                        }
                    }

                    if (needsReplace) {
                        // The old entity leaves the world before its slot is overwritten, so only
                        // one entity per line index remains.
                        if (oldEntity != null) {
                            oldEntity.remove();
                        }
                        if (i < entities.size()) {
                            entities.set(i, newEntity);
                        } else {
                            entities.add(newEntity);
                        }
                    } else {
                        // If not replacing, remove the duplicate created
                        newEntity.remove();
                    }

                    // Add base offset for next line
                    yOffset += HologramCreationLogic.STANDARD_SPACING;
                }
            }
        }, 1L, 1L); // 1 tick = ~50ms

        getLogger().info("EZ Holograms has been enabled!");
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Entity clickedEntity = event.getRightClicked();
        // Scans every hologram's entity list, so lookup cost grows with the total number of
        // hologram entities.
        for (Map.Entry<String, Object[]> entry : holograms.entrySet()) {
            Object[] hologramData = entry.getValue();
            List<Entity> entities = (List<Entity>) hologramData[0];
            if (entities.contains(clickedEntity)) {
                // Cancelling stops players from acting on hologram armor stands or displays, such
                // as taking items.
                event.setCancelled(true);
                return;
            }
        }
    }

    @Override
    public void onDisable() {
        // Remove all holograms
        for (Map.Entry<String, Object[]> entry : holograms.entrySet()) {
            Object[] hologramData = entry.getValue();
            List<Entity> entities = (List<Entity>) hologramData[0];
            for (Entity entity : entities) {
                entity.remove();
            }
        }
        
        // Stop animation update task
        if (animationTaskId != -1) {
            // Cancelled so the tick task cannot respawn the entities that were just removed.
            Bukkit.getScheduler().cancelTask(animationTaskId);
            animationTaskId = -1;
        }
        
        // Save all holograms
        HologramSaveLogic.saveAllHolograms(this);
        getLogger().info("EZ Holograms has been disabled!");
    }

    public static EZHolograms getInstance() {
        // Null until onEnable has run.
        return instance;
    }

    public FileConfiguration getHologramsConfig() {
        return hologramsConfig;
    }

    public void saveHologramsConfig() {
        // A failed write is only logged, so callers never learn that the save did not happen.
        try {
            hologramsConfig.save(hologramsFile);
        } catch (IOException e) {
            getLogger().severe("Could not save holograms.yml!");
            e.printStackTrace();
        }
    }

    public Map<String, Object[]> getHolograms() {
        // The live map is returned, so callers' changes are seen by the tick task and the
        // listener.
        return holograms;
    }

    public void addHologram(String name, Object[] hologram) {
        // An existing name is overwritten; the previous array's entities are not removed by this
        // method.
        holograms.put(name, hologram);
    }

    public void removeHologram(String name) {
        // Removes only the map entry; the caller must remove the entities or they stay in the
        // world untracked.
        holograms.remove(name);
    }

    public Map<UUID, String> getPlayerEditing() {
        return playerEditing;
    }

    public void setPlayerEditing(UUID uuid, String hologramName) {
        // One entry per player, so a later call replaces the hologram being edited.
        playerEditing.put(uuid, hologramName);
    }

    public void removePlayerEditing(UUID uuid) {
        playerEditing.remove(uuid);
    }

}
