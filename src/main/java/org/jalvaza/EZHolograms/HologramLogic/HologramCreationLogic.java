package org.jalvaza.EZHolograms.HologramLogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.jalvaza.EZHolograms.EZHolograms;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

/**
 * Handles the creation, update, movement, and management of EZ Holograms in the world.
 * This includes parsing text input, creating display entities, showing items from text tags,
 * and managing the lifecycle of hologram entities.
 */
public class HologramCreationLogic {

    // Regex patterns for parsing special tags in hologram text.
    // Supports !, | prefixes and allows whitespace, word characters, or string end after the tag.
    // Names, and the "s" of "!italics", are never given back, so "!color.red:" stays text.
    private static final Pattern NEW_LINE_PATTERN = Pattern.compile("(?:!|\\|)nl(?=\\s|$|[a-zA-Z0-9_])");
    private static final Pattern COLOR_PATTERN = Pattern.compile("(?:!|\\|)color\\.(\\w++)(?=\\s|$|[a-zA-Z0-9_])");
    private static final Pattern ITEM_PATTERN = Pattern.compile("(?:!|\\|)item\\.(\\w++)(?=\\s|$|[a-zA-Z0-9_])");
    private static final Pattern BOLD_PATTERN = Pattern.compile("(?:!|\\|)bold(?=\\s|$|[a-zA-Z0-9_])");
    /**
     * Matches both "!italic" and "!italics".
     */
    private static final Pattern ITALIC_PATTERN = Pattern.compile("(?:!|\\|)italics?+(?=\\s|$|[a-zA-Z0-9_])");
    private static final Pattern UNDERLINE_PATTERN = Pattern.compile("(?:!|\\|)underlined(?=\\s|$|[a-zA-Z0-9_])");
    /**
     * Mapped to MAGIC in FORMATTING_PATTERNS, so "!glow" produces scrambled text rather than a
     * glow effect.
     */
    private static final Pattern GLOW_PATTERN = Pattern.compile("(?:!|\\|)glow(?=\\s|$|[a-zA-Z0-9_])");

    // Positioning constants for text and item roles (in blocks).
    // Standard spacing between lines; extra spacing for item-adjacent text.
    public static final double STANDARD_SPACING = 0.3;
    /**
     * Added on top of STANDARD_SPACING when text follows an item.
     */
    public static final double ITEM_EXTRA_SPACING = 0.25;
    private static final double HOLOGRAM_HEIGHT_OFFSET = 2.0;  // Height above player for new holograms.

    // Prefix for item tags (with dot separator) and its length for substring operations.
    private static final String ITEM_PREFIX = "item.";
    private static final int ITEM_PREFIX_LENGTH = ITEM_PREFIX.length();  // 5; index after prefix

    // JOML-based scaling constants for item display rendering (half-size, identity rotation).
    private static final Vector3f ITEM_SCALE = new Vector3f(0.5f, 0.5f, 0.5f);
    private static final Vector3f ITEM_TRANSLATION = new Vector3f(0, 0.25f, 0);  // Shifts the item upward.
    private static final AxisAngle4f IDENTITY_ROTATION = new AxisAngle4f(0, 0, 0, 1);  // No rotation.
    private static final Transformation ITEM_TRANSFORMATION = new Transformation(ITEM_TRANSLATION, IDENTITY_ROTATION, ITEM_SCALE, IDENTITY_ROTATION);

    // Immutable map of color names to ChatColor enums for quick lookup.
    private static final Map<String, ChatColor> COLOR_MAP = createColorMap();

    // Map of formatting patterns to their corresponding ChatColor codes for text styling.
    private static final Map<Pattern, ChatColor> FORMATTING_PATTERNS = Map.of(
            BOLD_PATTERN, ChatColor.BOLD,
            ITALIC_PATTERN, ChatColor.ITALIC,
            UNDERLINE_PATTERN, ChatColor.UNDERLINE,
            GLOW_PATTERN, ChatColor.MAGIC
    );

    /**
     * Creates a new hologram at the player's current location (centered on the block, 2 blocks up).
     * Uses a default welcome text containing the hologram name.
     *
     * @param plugin The EZHolograms plugin instance.
     * @param player The player creating the hologram.
     * @param name The unique name for the hologram.
     */
    public static void createHologram(EZHolograms plugin, Player player, String name) {
        createHologram(plugin, player, name, "Welcome to " + name + " hologram!");
    }

    /**
     * Creates a new hologram at the player's location with custom text.
     * Centers on the player's block and offsets upward. Parses and spawns entities.
     *
     * @param plugin The EZHolograms plugin instance.
     * @param player The player creating the hologram.
     * @param name The unique name for the hologram.
     * @param text The initial text content (multi-line with tags).
     */
    public static void createHologram(EZHolograms plugin, Player player, String name, String text) {
        if (!validateParameters(plugin, player, name, text)) {
            sendErrorMessage(player, "Invalid parameters for hologram creation.");
            return;
        }

        // Calculate centered location at player's block + offset
        Location playerLoc = player.getLocation();
        // X and Z snap to the block center, while Y keeps the player's exact height plus 2, and
        // yaw and pitch are dropped. For example, a player at x = -3.7 has getBlockX -4, giving
        // -3.5.
        double centerX = playerLoc.getBlockX() + 0.5;
        double centerZ = playerLoc.getBlockZ() + 0.5;
        Location location = new Location(playerLoc.getWorld(), centerX, playerLoc.getY() + HOLOGRAM_HEIGHT_OFFSET, centerZ);

        // Parse text into lines and spawn entities
        List<String> lines = parseHologramText(text);
        List<Entity> entities = createHologramEntities(location, lines);

        // Fallback to default if no entities created
        if (entities.isEmpty()) {
            // Reached only when the text yields no lines, for example blank text or only newline
            // tags, since createHologramEntities spawns one entity per line.
            entities = createDefaultHologram(location, name);
            // The lines are reset so the stored lines match the entity that was actually spawned.
            lines = List.of("Welcome to " + name + " hologram!");
        }

        // Store and save
        HologramData hologramData = new HologramData(entities, location, lines);
        // saveHologram receives only the name, so the entry must be in the plugin's map before it
        // is called.
        plugin.addHologram(name, hologramData.toArray());
        HologramSaveLogic.saveHologram(plugin, name);
    }

    /**
     * Updates the text of an existing hologram.
     * Removes old entities, parses new text, and respawns at the original location.
     * Updates plugin data and saves config.
     *
     * @param plugin The EZHolograms plugin instance.
     * @param name The name of the hologram to update.
     * @param text The new text content.
     * @return true if successful, false otherwise.
     */
    public static boolean updateHologram(EZHolograms plugin, String name, String text) {
        // Returns false for a null argument or a name not in the plugin's map, and leaves existing
        // entities untouched.
        if (!validateParameters(plugin, name, text) || !plugin.getHolograms().containsKey(name)) {
            return false;
        }

        HologramData hologramData = HologramData.fromArray(plugin.getHolograms().get(name));
        // fromArray does not copy, so this removes the entities and empties the very list held in
        // the plugin's map.
        cleanupEntities(hologramData.getEntities());

        // Parse and recreate entities at original location
        List<String> lines = parseHologramText(text);
        // Unlike createHologram, text that yields no lines leaves the hologram with no entities
        // and an empty line list.
        List<Entity> newEntities = createHologramEntities(hologramData.getLocation(), lines);
        hologramData.setEntities(newEntities);
        hologramData.setLines(lines);

        plugin.getHolograms().put(name, hologramData.toArray());
        HologramSaveLogic.saveHologram(plugin, name);
        return true;
    }

    /**
     * Removes a hologram from the world and plugin data.
     * Cleans up entities and deletes from config.
     *
     * @param plugin The EZHolograms plugin instance.
     * @param name The name of the hologram to remove.
     * @return true if removed, false if not found.
     */
    public static boolean removeHologram(EZHolograms plugin, String name) {
        if (!validateParameters(plugin, name) || !plugin.getHolograms().containsKey(name)) {
            return false;
        }

        HologramData hologramData = HologramData.fromArray(plugin.getHolograms().get(name));
        cleanupEntities(hologramData.getEntities());

        plugin.removeHologram(name);

        // Remove from config
        plugin.getHologramsConfig().set("holograms." + name, null);
        plugin.saveHologramsConfig();

        return true;
    }

    /**
     * Moves a hologram to a new location.
     * Removes old entities, recreates at new location with same text, updates config.
     *
     * @param plugin The EZHolograms plugin instance.
     * @param name The name of the hologram to move.
     * @param newLocation The new location.
     * @return true if moved, false if not found or invalid parameters.
     */
    public static boolean moveHologram(EZHolograms plugin, String name, Location newLocation) {
        if (!validateParameters(plugin, name, newLocation) || !plugin.getHolograms().containsKey(name)) {
            return false;
        }

        HologramData hologramData = HologramData.fromArray(plugin.getHolograms().get(name));
        cleanupEntities(hologramData.getEntities());

        // Recreate at new location with existing lines
        List<Entity> newEntities = createHologramEntities(newLocation, hologramData.getLines());
        hologramData.setEntities(newEntities);
        // The new location is stored as given, without the block-centering that createHologram
        // applies.
        hologramData.setLocation(newLocation);

        plugin.getHolograms().put(name, hologramData.toArray());

        updateLocationConfig(plugin, name, newLocation);
        return true;
    }

    /**
     * Copies the lines of an existing hologram into a new hologram at the specified location.
     *
     * @param plugin The EZHolograms plugin instance.
     * @param sourceName The name of the hologram to copy from.
     * @param targetName The name of the new hologram; must not exist yet.
     * @param location The location to spawn the new hologram's entities.
     * @return true if copied successfully, false otherwise.
     */
    public static boolean copyHologram(EZHolograms plugin, String sourceName, String targetName, Location location) {
        if (!validateParameters(plugin, sourceName, targetName, location)
                || !plugin.getHolograms().containsKey(sourceName) || plugin.getHolograms().containsKey(targetName)) {
            return false;
        }

        HologramData sourceData = HologramData.fromArray(plugin.getHolograms().get(sourceName));
        // A separate list, so later changes to one hologram's lines cannot reach the other.
        List<String> copiedLines = new ArrayList<>(sourceData.getLines());
        List<Entity> newEntities = createHologramEntities(location, copiedLines);

        // Store and save as a new hologram
        HologramData newHologramData = new HologramData(newEntities, location, copiedLines);
        plugin.addHologram(targetName, newHologramData.toArray());
        HologramSaveLogic.saveHologram(plugin, targetName);
        return true;
    }

    /**
     * Parses raw hologram text into formatted lines.
     * Splits on !nl / |nl tags, trims, and applies formatting processing.
     *
     * @param text The raw input text.
     * @return List of parsed lines.
     */
    private static List<String> parseHologramText(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new ArrayList<>();
        }

        List<String> lines = new ArrayList<>();
        // A tag followed by punctuation, such as "!nl.", does not split, because the lookahead
        // accepts only whitespace, end of text, or a letter, digit or underscore. Blank pieces are
        // dropped after trimming, so "a !nl !nl b" gives two lines, not three. An item tag inside
        // text gets a line of its own first, since each line shows as one entity.
        String[] splitLines = NEW_LINE_PATTERN.split(ITEM_PATTERN.matcher(text).replaceAll(" !nl $0 !nl "));

        for (String line : splitLines) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(processTextFormatting(line));
            }
        }

        return lines;
    }

    /**
     * Applies all text formatting to a single line: colors and styles.
     * Color is processed first, then other styles.
     *
     * @param text The raw line text.
     * @return Formatted text with ChatColor codes.
     */
    public static String processTextFormatting(String text) {
        // Process color first
        text = processColorFormatting(text);

        // Apply other formatting patterns
        for (Map.Entry<Pattern, ChatColor> entry : FORMATTING_PATTERNS.entrySet()) {
            // Each replacement emits a ChatColor code with no "!" or "|", so no pass can create a
            // tag for a later pass. Tags are replaced in place, so the unordered iteration of
            // Map.of does not change the result.
            text = processFormattingPattern(text, entry.getKey(), entry.getValue());
        }
        return text;
    }

    /**
     * Applies color formatting from !color.[name] tags.
     *
     * @param text The text to process.
     * @return Text with replaced color codes.
     */
    private static String processColorFormatting(String text) {
        Matcher matcher = COLOR_PATTERN.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // Names are lowercased before lookup, so "!color.Gold" works.
            String colorName = matcher.group(1).toLowerCase();
            // An unknown name, including "dark_blue" with an underscore, becomes WHITE rather than
            // staying as literal text.
            ChatColor color = COLOR_MAP.getOrDefault(colorName, ChatColor.WHITE);
            // ChatColor strings contain no "$" or backslash, so appendReplacement inserts them
            // literally.
            matcher.appendReplacement(result, color.toString());
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Applies a specific formatting pattern (e.g., !bold) to text.
     *
     * @param text The text to process.
     * @param pattern The regex pattern to match.
     * @param format The ChatColor to apply.
     * @return Text with applied formatting.
     */
    private static String processFormattingPattern(String text, Pattern pattern, ChatColor format) {
        return pattern.matcher(text).replaceAll(format.toString());
    }

    /**
     * Creates entities for all parsed lines, tracking item spacing for gaps.
     * Handles text, items, and animations, offsetting Y positions incrementally.
     *
     * @param location Base/top location for the stack.
     * @param lines Parsed text lines.
     * @return List of spawned entities in visual top-to-bottom order.
     */
    private static List<Entity> createHologramEntities(Location location, List<String> lines) {
        List<Entity> entities = new ArrayList<>();
        double yOffset = 0;
        boolean previousWasItem = false;

        for (String line : lines) {
            boolean currentIsItem = isItemLine(line);
            boolean currentIsAnimatedItem = false;
            String frame = null;

            // Check for animation and resolve frame if it's an item
            if (isAnimationLine(line)) {
                String animName = extractAnimationName(line);
                AnimationLogic.Animation anim = AnimationLogic.getAnimation(animName);
                // The frame is read once, when the entities are spawned, and gets the same
                // formatting as plain lines. An unknown animation becomes placeholder text, which
                // never starts with an item tag, so it spawns as text.
                frame = anim != null ? processTextFormatting(anim.getCurrentFrame()) : "[Missing Animation: " + animName + "]";
                currentIsAnimatedItem = isItemLine(frame);
            }

            // Compute spacing based on transitions
            boolean currItem = currentIsItem || currentIsAnimatedItem;
            if (previousWasItem && currItem) {
                // Two items in a row get 0.375 here plus STANDARD_SPACING, a 0.675 gap. Text after
                // an item gets 0.25 + 0.3 = 0.55. An item after text, or text after text, gets
                // only 0.3.
                yOffset += 0.375;
            } else if (previousWasItem && !currItem) {
                yOffset += ITEM_EXTRA_SPACING;
            }

            // Create entity
            if (currentIsItem) {
                Entity entity = createItemEntity(location, line, yOffset);
                if (entity != null) {
                    entities.add(entity);
                    // previousWasItem is set only when an item entity was actually spawned, so an
                    // invalid item counts as text when spacing the next line.
                    previousWasItem = true;
                } else {
                    entities.add(createErrorTextEntity(location, line, yOffset));
                    previousWasItem = false;
                }
            } else if (isAnimationLine(line)) {
                if (currentIsAnimatedItem) {
                    Entity entity = createItemEntity(location, frame, yOffset);
                    if (entity != null) {
                        entities.add(entity);
                        previousWasItem = true;
                    } else {
                        entities.add(createErrorTextEntity(location, frame, yOffset));
                        previousWasItem = false;
                    }
                } else {
                    entities.add(createTextEntity(location, frame, yOffset));
                    previousWasItem = false;
                }
            } else {
                entities.add(createTextEntity(location, line, yOffset));
                previousWasItem = false;
            }

            // Advance to the next line
            yOffset += STANDARD_SPACING;
        }

        return entities;
    }

    /**
     * Creates a single entity for the given line at the specified Y offset.
     * Does not apply vertical spacing.
     *
     * @param location Base top location.
     * @param line The single line (text or item tag).
     * @param yOffset Vertical offset for this entity.
     * @return The spawned entity (ArmorStand or ItemDisplay/error text).
     */
    public static Entity createEntityForLine(Location location, String line, double yOffset) {
        // Animation tags are not resolved here, so a "!animation." line spawns as plain text. The
        // caller supplies all spacing.
        if (isItemLine(line)) {
            Entity entity = createItemEntity(location, line, yOffset);
            if (entity != null) {
                return entity;
            }
            // Fallback for invalid item
            return createErrorTextEntity(location, line, yOffset);
        } else {
            return createTextEntity(location, line, yOffset);
        }
    }

    /**
     * Creates a text-based ArmorStand entity.
     * Invisible, no gravity, invulnerable, small, no AI, named with the text.
     *
     * @param location Base location.
     * @param text The text content.
     * @param yOffset Vertical offset.
     * @return The spawned ArmorStand.
     */
    private static Entity createTextEntity(Location location, String text, double yOffset) {
        // Lines stack downward: the first line sits at the base location and each later line sits
        // yOffset blocks below it.
        Location entityLocation = location.clone().add(0, -yOffset, 0);
        ArmorStand armorStand = (ArmorStand) location.getWorld().spawnEntity(entityLocation, EntityType.ARMOR_STAND);
        setupArmorStand(armorStand, text);
        return armorStand;
    }

    /**
     * Creates an ItemDisplay entity for a valid item tag.
     * Gravity off, centered billboard, invulnerable, small render range, scheduled transformation.
     *
     * @param location Base location.
     * @param line The item tag line.
     * @param yOffset Vertical offset.
     * @return The spawned ItemDisplay, or null if invalid material.
     */
    private static Entity createItemEntity(Location location, String line, double yOffset) {
        String itemName = extractItemName(line);
        try {
            // Names are uppercased, so "!item.diamond_sword" resolves to DIAMOND_SWORD. An unknown
            // name throws IllegalArgumentException, which the caller sees as null.
            Material material = Material.valueOf(itemName.toUpperCase());
            Location entityLocation = location.clone().add(0, -yOffset, 0);
            ItemDisplay itemDisplay = (ItemDisplay) location.getWorld().spawnEntity(entityLocation, EntityType.ITEM_DISPLAY);
            setupItemDisplay(itemDisplay, new ItemStack(material));
            return itemDisplay;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Creates a fallback text entity for invalid items.
     * Shows "Invalid item: [name]".
     *
     * @param location Base location.
     * @param line The invalid line.
     * @param yOffset Vertical offset.
     * @return ArmorStand with error text.
     */
    private static Entity createErrorTextEntity(Location location, String line, double yOffset) {
        String itemName = extractItemName(line);
        return createTextEntity(location, "Invalid item: " + itemName, yOffset);
    }

    /**
     * Creates a default hologram for empty text.
     * Single ArmorStand with "Welcome to [name] hologram!".
     *
     * @param location Base location.
     * @param name Hologram name for default text.
     * @return Mutable list with one entity.
     */
    private static List<Entity> createDefaultHologram(Location location, String name) {
        String defaultText = "Welcome to " + name + " hologram!";
        // Spawned at the base location with no offset, where the first line of a normal stack
        // would sit.
        ArmorStand armorStand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
        setupArmorStand(armorStand, defaultText);
        return new ArrayList<>(List.of(armorStand));
    }

    /**
     * Configures ArmorStand properties for text display.
     * Invisible, static, non-gravity, invulnerable, small, no AI, marker.
     *
     * @param armorStand The entity to configure.
     * @param text The display text.
     */
    private static void setupArmorStand(ArmorStand armorStand, String text) {
        armorStand.setVisible(false);
        armorStand.setGravity(false);
        armorStand.setCustomName(text);
        armorStand.setCustomNameVisible(true);
        armorStand.setInvulnerable(true);
        armorStand.setSmall(true);
        // Marker stands have no hitbox, so players cannot hit or interact with a text line.
        armorStand.setMarker(true);
        armorStand.setAI(false);
    }

    /**
     * Configures ItemDisplay properties for item rendering.
     * Non-gravity, centered billboard, invulnerable, small range, delayed scaling.
     *
     * @param itemDisplay The entity to configure.
     * @param item The ItemStack to display.
     */
    private static void setupItemDisplay(ItemDisplay itemDisplay, ItemStack item) {
        itemDisplay.setItemStack(item);
        itemDisplay.setGravity(false);
        itemDisplay.setBillboard(Display.Billboard.CENTER);
        itemDisplay.setInvulnerable(true);
        itemDisplay.setViewRange(1.0f);
        itemDisplay.setTransformation(ITEM_TRANSFORMATION);

        // Reapply the transformation one tick later
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("EZHolograms"),
                () -> {
                    // Skip the second call if the entity was removed within that tick, for example
                    // by an update or move.
                    if (itemDisplay.isValid()) {
                        itemDisplay.setTransformation(ITEM_TRANSFORMATION);
                    }
                }, 1L);
    }

    // Helper methods for line type detection and parsing

    private static boolean isItemLine(String line) {
        return line.startsWith("!item.") || line.startsWith("|item.");
    }

    private static boolean isAnimationLine(String line) {
        // Only the "!" prefix marks an animation, so "|animation.x" is treated as plain text.
        return line.startsWith("!animation.");
    }

    private static String extractItemName(String line) {
        // Skips the one-character "!" or "|" plus "item.", six characters in all, so
        // "!item.diamond" yields "diamond". The line must already have passed isItemLine.
        return line.substring(ITEM_PREFIX_LENGTH + 1);
    }

    private static String extractAnimationName(String line) {
        return line.substring("!animation.".length());
    }

    private static void cleanupEntities(List<Entity> entities) {
        // Removes every entity from the world, then empties the list so it holds no references to
        // removed entities.
        entities.forEach(Entity::remove);
        entities.clear();
    }

    private static void updateLocationConfig(EZHolograms plugin, String name, Location location) {
        plugin.getHologramsConfig().set("holograms." + name + ".world", location.getWorld().getName());
        plugin.getHologramsConfig().set("holograms." + name + ".x", location.getX());
        plugin.getHologramsConfig().set("holograms." + name + ".y", location.getY());
        plugin.getHologramsConfig().set("holograms." + name + ".z", location.getZ());
        plugin.saveHologramsConfig();
    }

    private static void sendErrorMessage(Player player, String message) {
        if (player != null) {
            player.sendMessage(ChatColor.RED + "Error: " + message);
        }
    }

    // Parameter validation methods
    private static boolean validateParameters(EZHolograms plugin, Player player, String name, String text) {
        return plugin != null && player != null && name != null && text != null;
    }

    private static boolean validateParameters(EZHolograms plugin, String name, String text) {
        return plugin != null && name != null && text != null;
    }

    private static boolean validateParameters(EZHolograms plugin, String name) {
        return plugin != null && name != null;
    }

    private static boolean validateParameters(EZHolograms plugin, String name, Location location) {
        return plugin != null && name != null && location != null;
    }

    private static boolean validateParameters(EZHolograms plugin, String sourceName, String targetName, Location location) {
        return plugin != null && sourceName != null && targetName != null && location != null;
    }

    // Utility methods
    private static Map<String, ChatColor> createColorMap() {
        Map<String, ChatColor> colorMap = new HashMap<>();
        colorMap.put("black", ChatColor.BLACK);
        colorMap.put("darkblue", ChatColor.DARK_BLUE);
        colorMap.put("darkgreen", ChatColor.DARK_GREEN);
        colorMap.put("darkaqua", ChatColor.DARK_AQUA);
        colorMap.put("darkred", ChatColor.DARK_RED);
        colorMap.put("darkpurple", ChatColor.DARK_PURPLE);
        colorMap.put("gold", ChatColor.GOLD);
        colorMap.put("gray", ChatColor.GRAY);
        colorMap.put("darkgray", ChatColor.DARK_GRAY);
        colorMap.put("blue", ChatColor.BLUE);
        colorMap.put("green", ChatColor.GREEN);
        colorMap.put("aqua", ChatColor.AQUA);
        colorMap.put("red", ChatColor.RED);
        colorMap.put("lightpurple", ChatColor.LIGHT_PURPLE);
        colorMap.put("yellow", ChatColor.YELLOW);
        colorMap.put("white", ChatColor.WHITE);
        return Collections.unmodifiableMap(colorMap);
    }

    /**
     * Internal class to encapsulate hologram data for easier management.
     */
    private static class HologramData {
        private List<Entity> entities;
        private Location location;
        private List<String> lines;
        public HologramData(List<Entity> entities, Location location, List<String> lines) {
            this.entities = entities;
            this.location = location;
            this.lines = lines;
        }
        /**
         * The array layout is entities, location, lines, and must match toArray; the casts are
         * unchecked.
         */
        public static HologramData fromArray(Object[] array) {
            return new HologramData(
                    (List<Entity>) array[0],
                    (Location) array[1],
                    (List<String>) array[2]
            );
        }
        public Object[] toArray() {return new Object[]{entities, location, lines};}
        public List<Entity> getEntities() {return entities;}
        public void setEntities(List<Entity> entities) {this.entities = entities;}
        public Location getLocation() {return location;}
        public void setLocation(Location location) {this.location = location;}
        public List<String> getLines() {return lines;}
        public void setLines(List<String> lines) {this.lines = lines;}
    }
}
