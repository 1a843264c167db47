/*
 * Writes holograms from the plugin's in-memory registry to the "holograms" section of its hologram
 * config, and rebuilds them from that section by spawning one entity per stored line. Each
 * registry record is an Object[] of {spawned entities, base location, raw lines}, and the same
 * line list is saved and loaded unchanged. Loading stacks the entities downward from the base
 * location: item lines become item displays and text lines become marker armor stands. Lines such
 * as "!animation.x" are resolved through AnimationLogic, so animations must already be loaded, or
 * those lines show a missing-animation text.
 */
package org.jalvaza.EZHolograms.HologramLogic;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.jalvaza.EZHolograms.EZHolograms;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

public class HologramSaveLogic {

    /**
     * A name that is not in the registry is ignored without any message.
     */
    public static void saveHologram(EZHolograms plugin, String name) {
        if (plugin.getHolograms().containsKey(name)) {
            Object[] hologramData = plugin.getHolograms().get(name);
            Location location = (Location) hologramData[1];
            @SuppressWarnings("unchecked")
            List<String> lines = (List<String>) hologramData[2];

            // createSection replaces any existing section for this name, so stale keys are
            // dropped.
            ConfigurationSection hologramSection = plugin.getHologramsConfig().createSection("holograms." + name);
            hologramSection.set("world", location.getWorld().getName());
            hologramSection.set("x", location.getX());
            hologramSection.set("y", location.getY());
            hologramSection.set("z", location.getZ());
            hologramSection.set("lines", lines);

            // Writes the whole file on each call, so saveAllHolograms writes it once for each
            // hologram.
            plugin.saveHologramsConfig();
        }
    }

    public static void saveAllHolograms(EZHolograms plugin) {
        for (String name : plugin.getHolograms().keySet()) {
            saveHologram(plugin, name);
        }
    }

    public static void loadHolograms(EZHolograms plugin) {
        if (plugin == null) {
            return; // Defensive: plugin instance is required
        }

        // Each line moves the next one 0.3 blocks further down.
        final double LINE_SPACING = 0.3; // Vertical spacing between lines/items
        // Added before an item that follows an item, and before a text line that follows an item.
        final double ITEM_MARGIN = 0.25; // Extra vertical spacing next to item lines

        // If the config has no "holograms" section, nothing is loaded.
        ConfigurationSection hologramsSection = plugin.getHologramsConfig().getConfigurationSection("holograms");
        if (hologramsSection != null) {
            for (String name : hologramsSection.getKeys(false)) {
                ConfigurationSection hologramSection = hologramsSection.getConfigurationSection(name);
                String worldName = hologramSection.getString("world");
                World world = Bukkit.getWorld(worldName);

                // Holograms in worlds that are not loaded are skipped with a warning and are not
                // added to the registry.
                if (world == null) {
                    plugin.getLogger().warning("Could not load hologram " + name + ": world " + worldName + " not found");
                    continue;
                }

                try {
                    double x = hologramSection.getDouble("x");
                    double y = hologramSection.getDouble("y");
                    double z = hologramSection.getDouble("z");
                    Location location = new Location(world, x, y, z);

                    List<String> lines = hologramSection.getStringList("lines");
                    List<Entity> entities = new ArrayList<>();
                    // Distance below the base location; each entity is spawned at y minus this
                    // value.
                    double yOffset = 0;
                    boolean previousWasItem = false;

                    for (String line : lines) {
                        // Detect if current line is an item (regular, static)
                        boolean currentIsItem = line.startsWith("!item.") || line.startsWith("|item.");

                        // Detect if current line is an animation that resolves to an item
                        boolean currentIsAnimatedItem = false;
                        String frame = null;
                        if (line.startsWith("!animation.")) {
                            String animName = line.substring("!animation.".length());
                            AnimationLogic.Animation anim = AnimationLogic.getAnimation(animName);
                            // The frame is read once, at load time, so the spawned entity shows
                            // whichever frame is current then. An unknown animation name turns
                            // into placeholder text and takes the text branch.
                            frame = anim != null ? HologramCreationLogic.processTextFormatting(anim.getCurrentFrame()) : "[Missing Animation: " + animName + "]";
                            currentIsAnimatedItem = frame != null && (frame.startsWith("!item.") || frame.startsWith("|item."));
                        }

                        // Margin logic: if both the previous and current lines are items/animated items, add margin
                        if (previousWasItem && (currentIsItem || currentIsAnimatedItem)) {
                            yOffset += ITEM_MARGIN;
                        }

                        if (currentIsItem) {
                            // Regular item line
                            String itemName = line.substring(6);
                            try {
                                // valueOf throws IllegalArgumentException for an unknown name;
                                // "diamond" becomes DIAMOND.
                                Material material = Material.valueOf(itemName.toUpperCase());
                                ItemDisplay itemDisplay = (ItemDisplay) world.spawnEntity(
                                        location.clone().add(0, -yOffset, 0), EntityType.ITEM_DISPLAY);
                                ItemStack item = new ItemStack(material);
                                setupItemDisplay(itemDisplay, item);
                                entities.add(itemDisplay);
                                previousWasItem = true;
                            } catch (IllegalArgumentException e) {
                                // An unknown item is shown as an error text instead, and it does
                                // not count as an item for the next line's margin.
                                ArmorStand textStand = (ArmorStand) world.spawnEntity(
                                        location.clone().add(0, -yOffset, 0), EntityType.ARMOR_STAND);
                                setupArmorStand(textStand, "Invalid item: " + itemName);
                                entities.add(textStand);
                                previousWasItem = false;
                            }
                        } else if (line.startsWith("!animation.")) {
                            if (currentIsAnimatedItem) {
                                // Animation frame is an item
                                String itemName = frame.substring(6);
                                try {
                                    Material material = Material.valueOf(itemName.toUpperCase());
                                    ItemDisplay itemDisplay = (ItemDisplay) world.spawnEntity(
                                            location.clone().add(0, -yOffset, 0), EntityType.ITEM_DISPLAY);
                                    ItemStack item = new ItemStack(material);
                                    setupItemDisplay(itemDisplay, item);
                                    entities.add(itemDisplay);
                                    previousWasItem = true;
                                } catch (IllegalArgumentException e) {
                                    ArmorStand textStand = (ArmorStand) world.spawnEntity(
                                            location.clone().add(0, -yOffset, 0), EntityType.ARMOR_STAND);
                                    setupArmorStand(textStand, "Invalid item: " + itemName);
                                    entities.add(textStand);
                                    previousWasItem = false;
                                }
                            } else {
                                // Animation frame is NOT an item
                                ArmorStand textStand = (ArmorStand) world.spawnEntity(
                                        location.clone().add(0, -yOffset, 0), EntityType.ARMOR_STAND);
                                setupArmorStand(textStand, frame);
                                entities.add(textStand);
                                previousWasItem = false;
                            }
                        } else {
                            // Regular text line.  add margin if previous was an item.
                            if (previousWasItem) {
                                yOffset += ITEM_MARGIN;
                            }
                            ArmorStand textStand = (ArmorStand) world.spawnEntity(
                                    location.clone().add(0, -yOffset, 0), EntityType.ARMOR_STAND);
                            setupArmorStand(textStand, line);
                            entities.add(textStand);
                            previousWasItem = false;
                        }

                        yOffset += LINE_SPACING;
                    }

                    // Stores the raw config lines, including animation tokens, so saving writes
                    // them back unchanged.
                    Object[] hologramData = {entities, location, lines};
                    plugin.addHologram(name, hologramData);
                    plugin.getLogger().info("Loaded hologram: " + name);
                } catch (Exception e) {
                    // Any failure while building one hologram is logged, and loading moves on to
                    // the next hologram.
                    plugin.getLogger().severe("Error loading hologram " + name + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * The stand is invisible, small and a marker, so only its always-visible custom name shows as
     * a line of text.
     */
    private static void setupArmorStand(ArmorStand armorStand, String text) {
        armorStand.setVisible(false);
        armorStand.setGravity(false);
        armorStand.setCustomName(text);
        armorStand.setCustomNameVisible(true);
        armorStand.setInvulnerable(true);
        armorStand.setSmall(true);
        armorStand.setMarker(true);
        armorStand.setAI(false);
    }

    private static void setupItemDisplay(ItemDisplay itemDisplay, ItemStack item) {
        itemDisplay.setItemStack(item);
        itemDisplay.setGravity(false);
        itemDisplay.setBillboard(Display.Billboard.CENTER);
        itemDisplay.setInvulnerable(true);
        itemDisplay.setViewRange(1.0f);

        // Scales the item to half size and raises it 0.25 blocks within its own display transform.
        Vector3f scale = new Vector3f(0.5f, 0.5f, 0.5f);
        Vector3f translation = new Vector3f(0f, 0.25f, 0f);
        // An angle of 0 about the z axis gives no rotation on either side.
        AxisAngle4f leftRotation = new AxisAngle4f(0f, 0f, 0f, 1f);
        AxisAngle4f rightRotation = new AxisAngle4f(0f, 0f, 0f, 1f);

        Transformation transformation = new Transformation(
                translation, leftRotation, scale, rightRotation
        );
        itemDisplay.setTransformation(transformation);

        // Re-apply the transformation shortly after spawning
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("EZHolograms"), () -> {
            if (itemDisplay.isValid() && !itemDisplay.isDead()) {
                itemDisplay.setTransformation(transformation);
            }
        }, 2L);
    }
}
