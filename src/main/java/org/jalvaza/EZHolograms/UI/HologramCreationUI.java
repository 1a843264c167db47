package org.jalvaza.EZHolograms.UI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jalvaza.EZHolograms.EZHolograms;
import org.jalvaza.EZHolograms.HologramLogic.AnimationLogic;
import org.jalvaza.EZHolograms.HologramLogic.HologramCreationLogic;

/**
 * UI system for creating and editing holograms using GUI menus
 */
public class HologramCreationUI implements Listener {
    private static final String MAIN_MENU_TITLE = ChatColor.BLUE + "EZ Holograms";
    private static final String CREATION_MENU_TITLE = ChatColor.GREEN + "Create Hologram";
    private static final String EDIT_MENU_TITLE = ChatColor.YELLOW + "Edit Hologram";
    private static final String EDIT_LINES_MENU_TITLE = ChatColor.YELLOW + "Edit Hologram Lines";
    private static final String WORD_STYLE_MENU_TITLE = ChatColor.AQUA + "Word Styling";
    private static final String DELETE_LINE_MENU_TITLE = ChatColor.RED + "Delete Line";
    
    /**
     * Set by register and again by openMainMenu. The other static menu openers read it, so one of
     * those must run first.
     */
    private static EZHolograms plugin;
    /**
     * Per-player creation buffer. It survives menu closes and is cleared only by Cancel or by
     * naming the hologram.
     */
    private static Map<UUID, StringBuilder> playerHologramText = new ConcurrentHashMap<>();
    /**
     * Frames typed so far during animation creation, held as one newline-joined string per player.
     * A ConcurrentHashMap is used since chat events can arrive off the main thread.
     */
    private static final Map<UUID, String> animLinesTemp = new ConcurrentHashMap<>();
    
    /**
     * Register the listener with the plugin
     * @param plugin The plugin instance
     */
    public static void register(EZHolograms plugin) {
        // Stored before registering so the event handlers can reach the plugin as soon as they
        // start receiving events.
        HologramCreationUI.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(new HologramCreationUI(), plugin);
    }
    
    /**
     * Open the main menu for the player
     * @param player The player to open the menu for
     * @param plugin The plugin instance
     */
    public static void openMainMenu(Player player, EZHolograms plugin) {
        // Refreshed here as well, so later menus opened from this one use the same plugin
        // instance.
        HologramCreationUI.plugin = plugin;
        // 27 slots is three rows. The buttons at 11, 13 and 15 must match the cases in
        // handleMainMenuClick.
        Inventory inventory = Bukkit.createInventory(null, 27, MAIN_MENU_TITLE);
        
        // Create hologram button
        ItemStack createItem = createGuiItem(Material.EMERALD_BLOCK, 
                ChatColor.GREEN + "Create Hologram", 
                ChatColor.GRAY + "Click to create a new hologram");
        inventory.setItem(11, createItem);
        
        // Edit hologram button
        ItemStack editItem = createGuiItem(Material.ANVIL, 
                ChatColor.YELLOW + "Edit Hologram", 
                ChatColor.GRAY + "Click to edit an existing hologram");
        inventory.setItem(13, editItem);
        
        // Remove hologram button
        ItemStack removeItem = createGuiItem(Material.REDSTONE_BLOCK, 
                ChatColor.RED + "Remove Hologram", 
                ChatColor.GRAY + "Click to remove an existing hologram");
        inventory.setItem(15, removeItem);
        
        // Use the plugin's scheduler to ensure it runs on the main server thread
        Bukkit.getScheduler().runTask(plugin, () -> {
            player.openInventory(inventory);
        });
    }
    
    /**
     * Open the creation menu for the player
     * @param player The player to open the menu for
     */
    public static void openCreationMenu(Player player) {
        // 54 slots is six rows. Every button slot here must match a case in
        // handleCreationMenuClick.
        Inventory inventory = Bukkit.createInventory(null, 54, CREATION_MENU_TITLE);
        
        // Add text button
        inventory.setItem(10, createGuiItem(Material.PAPER, 
                ChatColor.WHITE + "Add Text", 
                ChatColor.GRAY + "Click to add text to your hologram"));
        
        // Add new line button
        inventory.setItem(12, createGuiItem(Material.LIME_DYE, 
                ChatColor.GREEN + "Add New Line", 
                ChatColor.GRAY + "Click to add a new line (!nl or |nl)"));
        
        // Add color button
        inventory.setItem(14, createGuiItem(Material.BLUE_DYE, 
                ChatColor.BLUE + "Add Color", 
                ChatColor.GRAY + "Click to add color (!color.colorname or |color.colorname)"));
        
        // Add item button
        inventory.setItem(16, createGuiItem(Material.DIAMOND, 
                ChatColor.AQUA + "Add Item", 
                ChatColor.GRAY + "Click to add an item (!item.itemname or |item.itemname)"));

         // Add Animation unified button (create or add)
         inventory.setItem(28, createGuiItem(Material.CLOCK,
             ChatColor.LIGHT_PURPLE + "Add Animation",
             ChatColor.GRAY + "Click to add or create an animation line (!animation.<name>)"));
        
        // Add text formatting options
        // Bold text
        inventory.setItem(19, createGuiItem(Material.IRON_INGOT, 
                ChatColor.WHITE + "" + ChatColor.BOLD + "Bold Text", 
                ChatColor.GRAY + "Click to add bold formatting (!bold)"));
        
        // Italic text
        inventory.setItem(21, createGuiItem(Material.GOLD_INGOT, 
                ChatColor.WHITE + "" + ChatColor.ITALIC + "Italic Text", 
                ChatColor.GRAY + "Click to add italic formatting (!italics)"));
        
        // Underlined text
        inventory.setItem(23, createGuiItem(Material.DIAMOND_BLOCK, 
                ChatColor.WHITE + "" + ChatColor.UNDERLINE + "Underlined Text", 
                ChatColor.GRAY + "Click to add underline formatting (!underlined)"));
        
        // Glowing text
        inventory.setItem(25, createGuiItem(Material.GLOWSTONE, 
                ChatColor.WHITE + "" + ChatColor.MAGIC + "Glowing Text", 
                ChatColor.GRAY + "Click to add glow effect (!glow)"));
        
        // Create button
        inventory.setItem(49, createGuiItem(Material.EMERALD_BLOCK, 
                ChatColor.GREEN + "Create Hologram", 
                ChatColor.GRAY + "Click to create your hologram"));
        
        // Cancel button
        inventory.setItem(53, createGuiItem(Material.BARRIER, 
                ChatColor.RED + "Cancel", 
                ChatColor.GRAY + "Click to cancel"));
        
        // Use the plugin's scheduler to ensure it runs on the main server thread
        Bukkit.getScheduler().runTask(plugin, () -> {
            player.openInventory(inventory);
        });
    }
    
    /**
     * Open the edit menu for the player
     * @param player The player to open the menu for
     */
    public static void openEditMenu(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 54, EDIT_MENU_TITLE);
        
        // Get all holograms and display them
        int slot = 0;
        // Holograms are listed in the map's iteration order. Past 45 entries, the rest are not
        // shown.
        for (String hologramName : plugin.getHolograms().keySet()) {
            if (slot >= 45) break; // Leave room for navigation buttons
            
            inventory.setItem(slot, createGuiItem(
                    Material.NAME_TAG,
                    ChatColor.YELLOW + hologramName,
                    ChatColor.GRAY + "Click to edit this hologram"));
            
            slot++;
        }
        
        // Back button
        inventory.setItem(49, createGuiItem(
                Material.ARROW,
                ChatColor.RED + "Back",
                ChatColor.GRAY + "Click to go back"));
        
        // Use the plugin's scheduler to ensure it runs on the main server thread
        Bukkit.getScheduler().runTask(plugin, () -> {
            player.openInventory(inventory);
        });
    }
    
    /**
     * Open the remove menu for the player
     * @param player The player to open the menu for
     */
    public static void openRemoveMenu(Player player) {
        // This title is matched by a literal in onInventoryClick, not a constant, so both must
        // change together.
        Inventory inventory = Bukkit.createInventory(null, 54, ChatColor.RED + "Remove Hologram");
        
        // Get all holograms and display them
        int slot = 0;
        for (String hologramName : plugin.getHolograms().keySet()) {
            if (slot >= 45) break; // Leave room for navigation buttons
            
            inventory.setItem(slot, createGuiItem(
                    Material.NAME_TAG,
                    ChatColor.RED + hologramName,
                    ChatColor.GRAY + "Click to remove this hologram"));
            
            slot++;
        }
        
        // Back button
        inventory.setItem(49, createGuiItem(
                Material.ARROW,
                ChatColor.RED + "Back",
                ChatColor.GRAY + "Click to go back"));
        
        // Use the plugin's scheduler to ensure it runs on the main server thread
        Bukkit.getScheduler().runTask(plugin, () -> {
            player.openInventory(inventory);
        });
    }
    
    /**
     * Create an ItemStack with name and lore
     * @param material The material type
     * @param name The display name
     * @param lore The lore lines
     * @return The created ItemStack
     */
    private static ItemStack createGuiItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // Copied into an ArrayList so the lore is a modifiable list separate from the varargs
        // array.
        List<String> loreList = new ArrayList<>(Arrays.asList(lore));
        meta.setLore(loreList);
        item.setItemMeta(meta);
        return item;
    }

    
    /**
     * Handle clicks on the main menu
     * @param player The player who clicked
     * @param slot The slot that was clicked
     */
    private void handleMainMenuClick(Player player, int slot) {
        switch (slot) {
            case 11: // Create Hologram
                openCreationMenu(player);
                break;
            case 13: // Edit Hologram
                openEditMenu(player);
                break;
            case 15: // Remove Hologram
                openRemoveMenu(player);
                break;
        }
    }
    
    /**
     * Handle clicks on the creation menu
     * @param player The player who clicked
     * @param slot The slot that was clicked
     */
    private void handleCreationMenuClick(Player player, int slot) {
        UUID uuid = player.getUniqueId();
        switch (slot) {
            case 10: // Add Text
                // The inventory is closed so the player can type the answer in chat. onPlayerChat
                // picks it up through the 'text' state.
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + "Type your hologram text in chat:");
                plugin.setPlayerEditing(uuid, "text");
                break;
            case 12: // Add New Line
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + "Type your text for the new line:");
                plugin.setPlayerEditing(uuid, "newline");
                break;
            case 14: // Add Color
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + "Type the color name (e.g., red, blue, green):");
                plugin.setPlayerEditing(uuid, "color");
                break;
            case 16: // Add Item
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + "Type the item name (e.g., diamond_sword):");
                plugin.setPlayerEditing(uuid, "item");
                break;
            case 19: // Add Bold
                // Directly add the formatting tag
                player.closeInventory();
                // Tags carry a space on each side so they stay apart from neighbouring text. 'Hi',
                // then Bold, then 'there' gives 'Hi !bold there'.
                getPlayerHologramText(uuid).append(" !bold ");
                player.sendMessage(ChatColor.GREEN + "Bold formatting added");
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
                break;
            case 21: // Add Italic
                // Directly add the formatting tag
                player.closeInventory();
                getPlayerHologramText(uuid).append(" !italics ");
                player.sendMessage(ChatColor.GREEN + "Italic formatting added");
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
                break;
            case 23: // Add Underlined
                // Directly add the formatting tag
                player.closeInventory();
                getPlayerHologramText(uuid).append(" !underlined ");
                player.sendMessage(ChatColor.GREEN + "Underline formatting added");
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
                break;
            case 25: // Add Glow
                // Directly add the formatting tag
                player.closeInventory();
                getPlayerHologramText(uuid).append(" !glow ");
                player.sendMessage(ChatColor.GREEN + "Glow effect added");
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
                break;
            case 28: // Add Animation (unified)
                player.closeInventory();
                player.sendMessage(ChatColor.LIGHT_PURPLE + "Type the animation name to add or create:");
                plugin.setPlayerEditing(uuid, "animation-unified");
                break;
            case 49: // Create Hologram
                player.closeInventory();
                player.sendMessage(ChatColor.GREEN + "Type a name for your hologram:");
                // The next chat line is taken as the hologram name, and the buffered text becomes
                // its content.
                plugin.setPlayerEditing(uuid, "create");
                break;
            case 53: // Cancel
                player.closeInventory();
                // Both the editing state and the buffer are dropped, so the next creation starts
                // empty.
                plugin.removePlayerEditing(uuid);
                clearPlayerHologramText(uuid);
                player.sendMessage(ChatColor.RED + "Hologram creation cancelled.");
                break;
        }
    }
    
    /**
     * Handle clicks on the edit menu
     * @param player The player who clicked
     * @param slot The slot that was clicked
     * @param item The item that was clicked
     */
    private void handleEditMenuClick(Player player, int slot, ItemStack item) {
        if (slot == 49) { // Back button
            openMainMenu(player, plugin);
            return;
        }
        
        // Check if it's a hologram item
        if (item.getType() == Material.NAME_TAG) {
            // The hologram name is recovered from the button's display name with colour codes
            // removed, so it must equal the map key exactly.
            String hologramName = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            // Open the Edit Hologram Lines menu
            openEditLinesMenu(player, hologramName);
        }
    }
    
    /**
     * Handle clicks on the remove menu
     * @param player The player who clicked
     * @param slot The slot that was clicked
     * @param item The item that was clicked
     */
    private void handleRemoveMenuClick(Player player, int slot, ItemStack item) {
        if (slot == 49) { // Back button
            openMainMenu(player, plugin);
            return;
        }
        
        // Check if it's a hologram item
        if (item.getType() == Material.NAME_TAG) {
            // Removal happens on this single click, with no confirmation step.
            String hologramName = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            player.closeInventory();
            
            // Use HologramCreationLogic to remove the hologram
            HologramCreationLogic.removeHologram(plugin, hologramName);
            player.sendMessage(ChatColor.RED + "Hologram removed: " + hologramName);
            
            // Reopen the main menu after a short delay
            openMainMenu(player, plugin);
        }
    }
    
    /**
     * Handle clicks on the edit lines menu
     * @param player The player who clicked
     * @param slot The slot that was clicked
     * @param item The item that was clicked
     * @param isRightClick Whether the click was a right-click
     */
    private void handleEditLinesMenuClick(Player player, int slot, ItemStack item, boolean isRightClick) {
        if (item == null) return;
        
        UUID uuid = player.getUniqueId();
        if (!plugin.getPlayerEditing().containsKey(uuid)) return;
        
        String editType = plugin.getPlayerEditing().get(uuid);
        // The hologram is identified only by the 'editlines:' state set when the menu opened.
        // Without that state, the click is ignored.
        if (!editType.startsWith("editlines:")) return;
        
        // Everything after the 'editlines:' prefix is the name, so a name containing a colon is
        // kept whole here.
        String hologramName = editType.substring("editlines:".length());
        
        // Back button
        if (slot == 49) {
            openEditMenu(player);
            return;
        }
        
        // Remove Hologram button
        if (slot == 53) {
            player.closeInventory();
            
            // Use HologramCreationLogic to remove the hologram
            HologramCreationLogic.removeHologram(plugin, hologramName);
            player.sendMessage(ChatColor.RED + "Hologram removed: " + hologramName);
            
            // Reopen the main menu after a short delay
            openMainMenu(player, plugin);
            return;
        }
        
        // Save Changes button
        if (slot == 51) {
            player.closeInventory();
            player.sendMessage(ChatColor.GREEN + "Hologram updated: " + hologramName);
            // Each chat edit has already been passed to updateHologram when it finished. This
            // button only ends the editing state and returns to the main menu.
            plugin.removePlayerEditing(uuid);
            
            // Reopen the main menu after a short delay
            openMainMenu(player, plugin);
            return;
        }
        
        // Add New Line button
        if (slot == 45) {
            player.closeInventory();
            player.sendMessage(ChatColor.GREEN + "Type the content for the new line:");
            plugin.setPlayerEditing(uuid, "addline:" + hologramName);
            return;
        }
        
        // Move Hologram button
        if (slot == 46) {
            player.closeInventory();
            player.sendMessage(ChatColor.BLUE + "Moving hologram: " + hologramName);
            player.sendMessage(ChatColor.YELLOW + "Type coordinates (x,y,z) or 'here' to move to your location:");
            plugin.setPlayerEditing(uuid, "move:" + hologramName);
            return;
        }
        
        // Copy Hologram button
        if (slot == 47) {
            player.closeInventory();
            player.sendMessage(ChatColor.GOLD + "Copying hologram: " + hologramName);
            player.sendMessage(ChatColor.YELLOW + "Type a name for the new hologram:");
            plugin.setPlayerEditing(uuid, "copy:" + hologramName);
            return;
        }
        
        // Delete Line button
        if (slot == 52) {
            openDeleteLineMenu(player, hologramName);
            return;
        }
        
        // If it's a line edit button
        if (slot >= 9 && slot < 45 && item.getType() != null) {
            // Calculate the line index
            int lineIndex = calculateLineIndex(slot);
            // calculateLineIndex returns -1 for slots 18, 27 and 36, and the range check below
            // then ignores the click.
            Map<String, Object[]> holograms = plugin.getHolograms();
            if (!holograms.containsKey(hologramName)) return;
            
            Object[] hologramData = holograms.get(hologramName);
            // Index 2 of a hologram record holds its list of lines. Index 1 holds the Location
            // read by the move flow.
            List<String> lines = (List<String>) hologramData[2];
            
            if (lineIndex >= 0 && lineIndex < lines.size()) {
                // A right-click edits the whole line through chat. A left-click opens the per-word
                // menu for that line.
                if (isRightClick) {
                    // Right-click to edit entire line
                    player.closeInventory();
                    player.sendMessage(ChatColor.GREEN + "Editing line " + (lineIndex + 1) + ":");
                    player.sendMessage(ChatColor.GRAY + "Current content: " + lines.get(lineIndex));
                    player.sendMessage(ChatColor.GREEN + "Type the new content for this line:");
                    plugin.setPlayerEditing(uuid, "editline:" + hologramName + ":" + lineIndex);
                } else {
                    // Left-click to edit word by word
                    openWordStyleMenu(player, hologramName, lineIndex);
                }
            }
        }
    }

    /**
     * Builds a 36-slot menu whose buttons depend on the line. Item lines, animation lines and
     * plain text each get their own set, and all of them have Back at slot 31.
     */
    private void openWordStyleMenu(Player player, String hologramName, int lineIndex) {
        Map<String, Object[]> holograms = plugin.getHolograms();
        if (!holograms.containsKey(hologramName)) {
            player.sendMessage(ChatColor.RED + "Hologram not found: " + hologramName);
            openMainMenu(player, plugin);
            return;
        }
        
        Object[] hologramData = holograms.get(hologramName);
        List<String> lines = (List<String>) hologramData[2];
        
        if (lineIndex >= 0 && lineIndex < lines.size()) {
            String line = lines.get(lineIndex);
            
            // Create a new inventory for word styling
            Inventory inventory = Bukkit.createInventory(null, 36, WORD_STYLE_MENU_TITLE);
            
            // Display the current line content at the top
            ItemStack lineInfoItem = createGuiItem(
                Material.PAPER,
                ChatColor.YELLOW + "Line " + (lineIndex + 1),
                ChatColor.GRAY + "Current content:",
                ChatColor.WHITE + line);
            inventory.setItem(4, lineInfoItem);
            
            // Check if this is an item or animation line
            boolean isItemLine = line.startsWith("!item.") || line.startsWith("|item.");
            boolean isAnimationLine = line.startsWith("!animation.") || line.startsWith("|animation.");
            
            if (isItemLine) {
                // Item-specific options
                inventory.setItem(10, createGuiItem(
                    Material.DIAMOND,
                    ChatColor.AQUA + "Change Item",
                    ChatColor.GRAY + "Click to change the item for this line"));
                
                // Back button
                inventory.setItem(31, createGuiItem(
                    Material.ARROW,
                    ChatColor.RED + "Back",
                    ChatColor.GRAY + "Return to line editing"));
            } else if (isAnimationLine) {
                // Animation-specific options
                inventory.setItem(10, createGuiItem(
                    Material.NAME_TAG,
                    ChatColor.YELLOW + "Rename Animation",
                    ChatColor.GRAY + "Click to rename this animation"));
                inventory.setItem(12, createGuiItem(
                    Material.CLOCK,
                    ChatColor.LIGHT_PURPLE + "Change Animation",
                    ChatColor.GRAY + "Click to change the animation for this line"));

                
                // Back button
                inventory.setItem(31, createGuiItem(
                    Material.ARROW,
                    ChatColor.RED + "Back",
                    ChatColor.GRAY + "Return to line editing"));
            } else {
                // Text-specific options
                // Word styling options
                // Bold text
                inventory.setItem(10, createGuiItem(
                    Material.IRON_INGOT,
                    ChatColor.WHITE + "" + ChatColor.BOLD + "Bold Text",
                    ChatColor.GRAY + "Click to edit text with bold formatting"));
                
                // Italic text
                inventory.setItem(12, createGuiItem(
                    Material.GOLD_INGOT,
                    ChatColor.WHITE + "" + ChatColor.ITALIC + "Italic Text",
                    ChatColor.GRAY + "Click to edit text with italic formatting"));
                
                // Underlined text
                inventory.setItem(14, createGuiItem(
                    Material.DIAMOND_BLOCK,
                    ChatColor.WHITE + "" + ChatColor.UNDERLINE + "Underlined Text",
                    ChatColor.GRAY + "Click to edit text with underline formatting"));
                
                // Glowing text
                inventory.setItem(16, createGuiItem(
                    Material.GLOWSTONE,
                    ChatColor.WHITE + "" + ChatColor.MAGIC + "Glowing Text",
                    ChatColor.GRAY + "Click to edit text with glow effect"));
                
                // Color options
                inventory.setItem(20, createGuiItem(
                    Material.BLUE_DYE,
                    ChatColor.BLUE + "Change Color",
                    ChatColor.GRAY + "Click to change the text color"));
                
                // Edit text
                inventory.setItem(22, createGuiItem(
                    Material.WRITABLE_BOOK,
                    ChatColor.GREEN + "Edit Text",
                    ChatColor.GRAY + "Click to edit the text content"));
                
                // Delete word
                inventory.setItem(24, createGuiItem(
                    Material.BARRIER,
                    ChatColor.RED + "Delete Word",
                    ChatColor.GRAY + "Click to delete a word from this line"));
                
                // Add item
                inventory.setItem(26, createGuiItem(
                    Material.ITEM_FRAME,
                    ChatColor.AQUA + "Add Item",
                    ChatColor.GRAY + "Click to add an item to this line"));
                
                // Back button
                inventory.setItem(31, createGuiItem(
                    Material.ARROW,
                    ChatColor.RED + "Back",
                    ChatColor.GRAY + "Return to line editing"));
            }
            
            // Use the plugin's scheduler to ensure it runs on the main server thread
            Bukkit.getScheduler().runTask(plugin, () -> {
                player.openInventory(inventory);
                
                // Set player editing state to word style
                plugin.setPlayerEditing(player.getUniqueId(), "wordstyle:" + hologramName + ":" + lineIndex);
            });
        } else {
            player.sendMessage(ChatColor.RED + "Invalid line index: " + lineIndex);
            // An out-of-range index returns to the line list instead of opening a menu for a line
            // that is not there.
            openEditLinesMenu(player, hologramName);
        }
    }
    
    /**
     * Handle clicks on the word style menu
     * @param player The player who clicked
     * @param slot The slot that was clicked
     */
    private void handleWordStyleMenuClick(Player player, int slot) {
        UUID uuid = player.getUniqueId();
        if (!plugin.getPlayerEditing().containsKey(uuid)) return;
        
        String editType = plugin.getPlayerEditing().get(uuid);
        if (!editType.startsWith("wordstyle:")) return;
        
        String[] parts = editType.split(":");
        // The state must split into exactly three parts: 'wordstyle', the name and the index. A
        // name with a colon fails this and the click is ignored.
        if (parts.length != 3) return;
        
        String hologramName = parts[1];
        int lineIndex = Integer.parseInt(parts[2]);
        
        // Back button
        if (slot == 31) {
            openEditLinesMenu(player, hologramName);
            return;
        }
        
        Map<String, Object[]> holograms = plugin.getHolograms();
        if (!holograms.containsKey(hologramName)) return;
        
        Object[] hologramData = holograms.get(hologramName);
        List<String> lines = (List<String>) hologramData[2];
        
        if (lineIndex < 0 || lineIndex >= lines.size()) return;
        
        // The line type is decided again at click time. Slot numbers are read against the line's
        // current content rather than against the menu as drawn.
        String line = lines.get(lineIndex);
        
        // Check if this is an item or animation line
        boolean isItemLine = line.startsWith("!item.") || line.startsWith("|item.");
        boolean isAnimationLine = line.startsWith("!animation.") || line.startsWith("|animation.");
        
        if (isItemLine) {
            // Handle item-specific actions
            if (slot == 10) { // Change Item
                player.sendMessage(ChatColor.GREEN + "Type the new item name (e.g., diamond_sword):");
                plugin.setPlayerEditing(uuid, "changeitem:" + hologramName + ":" + lineIndex);
            }
        } else if (isAnimationLine) {
            // Handle animation-specific actions
            if (slot == 10) { // Rename Animation
                player.closeInventory();
                player.sendMessage(ChatColor.YELLOW + "Type the new name for this animation:");
                plugin.setPlayerEditing(uuid, "renameanimation:" + hologramName + ":" + lineIndex);
            } else if (slot == 12) { // Change Animation
                player.closeInventory();
                player.sendMessage(ChatColor.LIGHT_PURPLE + "Type the new animation name to use for this line:");
                plugin.setPlayerEditing(uuid, "changeanimation:" + hologramName + ":" + lineIndex);
            }
        } else {
            // Handle text-specific actions
            player.closeInventory();
            
            // Handle different word styling options
            switch (slot) {
                // Each case only sets a 'style-*:name:index' state. The change itself happens when
                // the player answers in chat.
                case 10: // Bold Text
                    player.sendMessage(ChatColor.GREEN + "Type the word to make bold:");
                    plugin.setPlayerEditing(uuid, "style-bold:" + hologramName + ":" + lineIndex);
                    break;
                case 12: // Italic Text
                    player.sendMessage(ChatColor.GREEN + "Type the word to make italic:");
                    plugin.setPlayerEditing(uuid, "style-italic:" + hologramName + ":" + lineIndex);
                    break;
                case 14: // Underlined Text
                    player.sendMessage(ChatColor.GREEN + "Type the word to underline:");
                    plugin.setPlayerEditing(uuid, "style-underline:" + hologramName + ":" + lineIndex);
                    break;
                case 16: // Glowing Text
                    player.sendMessage(ChatColor.GREEN + "Type the word to make glow:");
                    plugin.setPlayerEditing(uuid, "style-glow:" + hologramName + ":" + lineIndex);
                    break;
                case 20: // Add Color
                    player.sendMessage(ChatColor.GREEN + "Type the word to change color, followed by the color name (e.g., 'Hello red'):");
                    plugin.setPlayerEditing(uuid, "style-color:" + hologramName + ":" + lineIndex);
                    break;
                case 22: // Edit Word
                    player.sendMessage(ChatColor.GREEN + "Type the word to replace, followed by the new text (e.g., 'Hello Hi'):");
                    plugin.setPlayerEditing(uuid, "style-text:" + hologramName + ":" + lineIndex);
                    break;
                case 24: // Delete Word
                    player.sendMessage(ChatColor.GREEN + "Type the word to delete:");
                    plugin.setPlayerEditing(uuid, "style-delete:" + hologramName + ":" + lineIndex);
                    break;
                case 26: // Add Item
                    player.sendMessage(ChatColor.GREEN + "Type the item name to add (e.g., diamond_sword):");
                    plugin.setPlayerEditing(uuid, "style-item:" + hologramName + ":" + lineIndex);
                    break;
            }
        }
    }
    
    /**
     * Calculate the line index from the slot number
     * @param slot The slot number
     * @return The line index
     */
    private int calculateLineIndex(int slot) {
        // First row is the header row and holds no lines
        if (slot < 9) return -1;

        // Second row (9-17) maps directly to lines 0-8
        if (slot <= 17) return slot - 9;

        // Calculate which row we are in, relative to the second row
        int row = (slot / 9) - 1;
        // Worked example for slot 28: row is 3 - 1 = 2 and col is 1, giving 9 + (2 - 1) * 8 + 0 =
        // 17. That is the line openEditLinesMenu places at slot 28 after skipping slot 27. The
        // last usable slot, 44, gives 9 + 2 * 8 + 7 = 32, so slots 9 to 44 address lines 0 to 32.
        int col = slot % 9; // Column position in the row

        // The first column of the following rows is skipped by the layout
        if (col == 0) return -1;

        // Each following row holds 8 lines (columns 1-8)
        return 9 + (row - 1) * 8 + (col - 1);
    }

    /**
     * Open the delete line menu for a hologram, displaying lines with numbers
     * @param player The player to open the menu for
     * @param hologramName The name of the hologram to delete lines from
     */
    public void openDeleteLineMenu(Player player, String hologramName) {
        // Get the hologram data
        Map<String, Object[]> holograms = plugin.getHolograms();
        if (!holograms.containsKey(hologramName)) {
            player.sendMessage(ChatColor.RED + "Hologram not found: " + hologramName);
            openMainMenu(player, plugin);
            return;
        }
        
        // Extract the hologram data
        Object[] hologramData = holograms.get(hologramName);
        List<String> lines = (List<String>) hologramData[2]; // The text is stored at index 2

        // Create a new inventory with the title "Delete Line"
        Inventory inventory = Bukkit.createInventory(null, 54, DELETE_LINE_MENU_TITLE);

        // Add a header with hologram name
        ItemStack headerItem = createGuiItem(
                Material.NETHER_STAR, 
                ChatColor.RED + "Delete Line",
                ChatColor.GRAY + "Click on a line to delete it:",
                ChatColor.WHITE + "Hologram: " + ChatColor.YELLOW + hologramName,
                ChatColor.WHITE + "Lines: " + ChatColor.YELLOW + lines.size(),
                "hologram:" + hologramName); // Store hologram name in lore
        inventory.setItem(4, headerItem);

        // Display each line as an item
        int slot = 9; // Start at second row
        // The placement matches openEditLinesMenu. Clicks here, however, read the line number from
        // the item's name rather than the slot. Only slots 9 to 44 take line clicks, so lines
        // after the 33rd are not shown.
        for (int i = 0; i < lines.size() && slot < 45; i++) {
            String line = lines.get(i);

            // Determine the appropriate material based on content
            Material lineMaterial = Material.PAPER;
            String displayName = line;

            if (line.startsWith("!item.") || line.startsWith("|item.")) {
                // For item lines, use an item frame
                lineMaterial = Material.ITEM_FRAME;
                // substring(6) drops the six-character '!item.' or '|item.' prefix, so
                // '!item.apple' shows as 'apple'.
                displayName = "Item: " + line.substring(6);
            }

            // Create the line item with proper display name and lore
            ItemStack lineItem = createGuiItem(
                    lineMaterial,
                    ChatColor.RED + "Line " + (i + 1),
                    ChatColor.GRAY + "Click to delete this line",
                    ChatColor.WHITE + "Content: " + ChatColor.YELLOW + displayName,
                    "hologram:" + hologramName); // Store hologram name in lore as additional info

            inventory.setItem(slot, lineItem);
            slot++;

            // Skip the first column of each following row
            if (slot % 9 == 0) slot++;
        }

        // Back button
        inventory.setItem(49, createGuiItem(
                Material.ARROW,
                ChatColor.GREEN + "Back",
                ChatColor.GRAY + "Return to line editing",
                "hologram:" + hologramName)); // Store hologram name in lore for back button
        
        // Opened directly rather than through the scheduler, so the caller must already be on the
        // main thread. Here the only caller is a click handler.
        player.openInventory(inventory);

        // Set player editing state
        plugin.setPlayerEditing(player.getUniqueId(), "deleteline_ui:" + hologramName);
    }

    /**
     * Shows a header at slot 4, up to 33 lines in slots 9 to 44, and action buttons in the bottom
     * row from 45 to 53.
     */
    public void openEditLinesMenu(Player player, String hologramName) {
        // Get the hologram data
        Map<String, Object[]> holograms = plugin.getHolograms();
        if (!holograms.containsKey(hologramName)) {
            player.sendMessage(ChatColor.RED + "Hologram not found: " + hologramName);
            openMainMenu(player, plugin);
            return;
        }

        // Extract the hologram data
        Object[] hologramData = holograms.get(hologramName);
        List<String> lines = (List<String>) hologramData[2]; // The text is stored at index 2

        // Create a new 54-slot inventory
        Inventory inventory = Bukkit.createInventory(null, 54, EDIT_LINES_MENU_TITLE);

        // Add a header with hologram name
        ItemStack headerItem = createGuiItem(
                Material.NETHER_STAR,
                ChatColor.AQUA + "Hologram Preview",
                ChatColor.GRAY + "This is how your hologram looks:",
                ChatColor.WHITE + "Name: " + ChatColor.YELLOW + hologramName,
                ChatColor.WHITE + "Lines: " + ChatColor.YELLOW + lines.size());
        inventory.setItem(4, headerItem);

        // Display each line as an item
        int slot = 9; // Start at second row
        // Layout: lines 0 to 8 fill slots 9 to 17, slot 18 is skipped, lines 9 to 16 fill 19 to
        // 26, and so on. This placement must stay in step with calculateLineIndex, which maps a
        // clicked slot back to the same line. Lines after the 33rd would reach the buttons and are
        // not shown.
        for (int i = 0; i < lines.size() && slot < 45; i++) {
            String line = lines.get(i);

            // Determine the appropriate material based on content
            Material lineMaterial = Material.PAPER;
            String displayName = line;

            if (line.startsWith("!item.") || line.startsWith("|item.")) {
                // For item lines, use an item frame
                lineMaterial = Material.ITEM_FRAME;
                displayName = "Item: " + line.substring(6);
            } else if (line.startsWith("!animation.") || line.startsWith("|animation.")) {
                // For animation lines, use a clock
                lineMaterial = Material.CLOCK;
                // '!animation.' and '|animation.' are both 11 characters, so '!animation.rain'
                // shows as 'rain'.
                displayName = "Animation: " + line.substring(11);
            }

            // Create the line item with proper display name and lore
            // Clear instructions on the two edit methods
            ItemStack lineItem = createGuiItem(
                    lineMaterial,
                    ChatColor.GREEN + "Line " + (i + 1),
                    ChatColor.GRAY + "Left-click to edit word by word",
                    ChatColor.GRAY + "Right-click to edit entire line",
                    ChatColor.WHITE + "Content: " + ChatColor.YELLOW + displayName);

            inventory.setItem(slot, lineItem);
            slot++;

            // Skip the first column of each following row
            if (slot % 9 == 0) slot++;
        }

        // Add New Line button
        inventory.setItem(45, createGuiItem(
                Material.LIME_DYE,
                ChatColor.GREEN + "Add New Line",
                ChatColor.GRAY + "Click to add a new line"));

        // Move Hologram button
        inventory.setItem(46, createGuiItem(
                Material.COMPASS,
                ChatColor.BLUE + "Move Hologram",
                ChatColor.GRAY + "Click to move this hologram to a new location"));

        // Copy Hologram button
        inventory.setItem(47, createGuiItem(
                Material.WRITABLE_BOOK,
                ChatColor.GOLD + "Copy Hologram",
                ChatColor.GRAY + "Click to create a copy of this hologram"));

        // Back button
        inventory.setItem(49, createGuiItem(
                Material.ARROW,
                ChatColor.RED + "Back",
                ChatColor.GRAY + "Click to go back without saving"));

        // Delete Line button
        inventory.setItem(52, createGuiItem(
                Material.RED_DYE,
                ChatColor.RED + "Delete Line",
                ChatColor.GRAY + "Click to delete a line from this hologram"));

        // Save Changes button
        inventory.setItem(51, createGuiItem(
                Material.EMERALD_BLOCK,
                ChatColor.GREEN + "Save Changes",
                ChatColor.GRAY + "Click to save your changes"));

        // Remove Hologram button
        inventory.setItem(53, createGuiItem(
                Material.BARRIER,
                ChatColor.RED + "Delete Hologram",
                ChatColor.GRAY + "Click to delete this hologram"));

        // Opened directly. The chat branches reach this method only through runTask, and the click
        // handlers already run on the main thread.
        player.openInventory(inventory);
        // handleEditLinesMenuClick reads this 'editlines:<name>' state to know which hologram the
        // clicked buttons refer to.
        plugin.setPlayerEditing(player.getUniqueId(), "editlines:" + hologramName);
    }

    
    private static StringBuilder getPlayerHologramText(UUID uuid) {
        if (!playerHologramText.containsKey(uuid)) {
            playerHologramText.put(uuid, new StringBuilder());
        }
        return playerHologramText.get(uuid);
    }
    
    private static void clearPlayerHologramText(UUID uuid) {
        playerHologramText.remove(uuid);
    }

    // Handles chat input for the player's current editing step
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        
        // AsyncPlayerChatEvent can fire off the main server thread. That is why inventory opening
        // and hologram updates below are handed to the scheduler instead of being run inline.
        if (plugin.getPlayerEditing().containsKey(uuid)) {
            // Chat counts as input only while the player has an editing state. Cancelling keeps
            // the typed value out of public chat.
            event.setCancelled(true);
            // The state string selects the branch. The creation buffer uses fixed words, and edits
            // use 'kind:hologram' or 'kind:hologram:lineIndex', which the branches split on ':'.
            String editType = plugin.getPlayerEditing().get(uuid);
            String message = event.getMessage();
            
            // This branch leaves the state as 'text'. Every further chat line is therefore
            // appended too, until another button or Cancel changes the state.
            if (editType.equals("text")) {
                // When adding text, just append it without any animation tags
                getPlayerHologramText(uuid).append(message);
                player.sendMessage(ChatColor.GREEN + "Text added: " + message);
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                
                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
            } else if (editType.equals("newline")) {
                // The !nl tag goes before the typed text, so 'Second' appends ' !nl Second' and
                // that text starts the new line.
                getPlayerHologramText(uuid).append(" !nl ").append(message);
                player.sendMessage(ChatColor.GREEN + "New line added: " + message);
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                
                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
            } else if (editType.equals("color")) {
                // The colour name becomes part of the tag as typed. 'red' appends ' !color.red '.
                getPlayerHologramText(uuid).append(" !color.").append(message).append(" ");
                player.sendMessage(ChatColor.GREEN + "Color added: " + message);
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());

                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
            } else if (editType.equals("item")) {
                // The item name becomes part of the tag as typed. 'diamond_sword' appends
                // ' !item.diamond_sword '.
                getPlayerHologramText(uuid).append(" !item.").append(message).append(" ");
                player.sendMessage(ChatColor.GREEN + "Item added: " + message);
                player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());

                // Reopen the creation menu after a short delay
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openCreationMenu(player);
                });
            } else if (editType.equals("animation-unified")) {
                // Step 1: Ask for animation name
                String animName = message.trim();
                // An existing animation is only referenced. An unknown name starts two more chat
                // steps, which collect an interval and the frames before the tag is added.
                if (AnimationLogic.getAnimation(animName) != null) {
                    getPlayerHologramText(uuid).append(" !nl !animation.").append(animName).append(" !nl ");
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Animation line added: " + animName);
                    player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                    Bukkit.getScheduler().runTask(plugin, () -> openCreationMenu(player));
                } else {
                    player.sendMessage(ChatColor.GOLD + "Animation '" + animName + "' does not exist. Enter interval in ticks (e.g., 20 for 1 second):");
                    // The name travels inside the state string, so the next step reads it back
                    // from there.
                    plugin.setPlayerEditing(uuid, "animation-unified-interval:" + animName);
                }
                
            } else if (editType.startsWith("animation-unified-interval:")) {
                // Step 2: Ask for interval
                String animName = editType.substring("animation-unified-interval:".length());
                // Input that is not a whole number keeps the default of 20 ticks, which is one
                // second at 20 ticks per second, instead of aborting the flow.
                int interval = 20;
                try { interval = Integer.parseInt(message); } catch (Exception ignored) {}
                player.sendMessage(ChatColor.GOLD + "Type each line of the animation. Type 'done' on a new line to finish.");
                // The state becomes 'animation-unified-lines:name:interval'. The next branch reads
                // the interval after the last colon, so the name may hold colons too.
                plugin.setPlayerEditing(uuid, "animation-unified-lines:" + animName + ":" + interval);
                // Store lines in a temp map for this player
                animLinesTemp.put(uuid, "");
                
            } else if (editType.startsWith("animation-unified-lines:")) {
                // Step 3: Collect lines until 'done', then create animation
                int cut = editType.lastIndexOf(':');
                String animName = editType.substring("animation-unified-lines:".length(), cut);
                int interval = Integer.parseInt(editType.substring(cut + 1));
                String linesSoFar = animLinesTemp.getOrDefault(uuid, "");
                // 'done' ends collection in any letter case and is never stored as a frame.
                if (message.equalsIgnoreCase("done")) {
                    List<String> lines = new ArrayList<>();
                    // Frames are kept as one newline-joined string. Blank or whitespace-only
                    // entries are dropped here, so typing only 'done' yields no animation.
                    for (String l : linesSoFar.split("\n")) {
                        if (!l.trim().isEmpty()) lines.add(l);
                    }
                    if (lines.isEmpty()) {
                        player.sendMessage(ChatColor.RED + "No lines entered. Animation not saved.");
                    } else {
                        // The hologram tag is added only when createAnimation reports success. On
                        // failure the creation buffer is left unchanged.
                        boolean ok = AnimationLogic.createAnimation(animName, interval, lines);
                        if (ok) {
                            player.sendMessage(ChatColor.GREEN + "Animation '" + animName + "' created with " + lines.size() + " lines and interval " + interval + " ticks.");
                            // Add the animation tag to the hologram text
                            getPlayerHologramText(uuid).append(" !nl !animation.").append(animName).append(" !nl ");
                            player.sendMessage(ChatColor.LIGHT_PURPLE + "Animation line added: " + animName);
                            player.sendMessage(ChatColor.GRAY + "Current hologram text: " + getPlayerHologramText(uuid).toString());
                        } else {
                            player.sendMessage(ChatColor.RED + "Failed to save animation.");
                        }
                    }
                    // The state and the frame buffer are cleared on every 'done', whether or not
                    // the animation was saved.
                    plugin.removePlayerEditing(uuid);
                    animLinesTemp.remove(uuid);
                    // Reopen the creation menu after a short delay
                    Bukkit.getScheduler().runTask(plugin, () -> openCreationMenu(player));
                } else {
                    // Each chat message is one frame. The trailing newline is the separator split
                    // on when 'done' arrives.
                    linesSoFar += message + "\n";
                    animLinesTemp.put(uuid, linesSoFar);
                    player.sendMessage(ChatColor.GRAY + "Line added. Type 'done' to finish or enter another line:");
                }
            } else if (editType.startsWith("style-bold:") || editType.startsWith("style-italic:") || 
                      editType.startsWith("style-underline:") || editType.startsWith("style-glow:")) {
                String[] parts = editType.split(":");
                // The state must be 'style-<type>:hologram:lineIndex'. A hologram name containing
                // ':' yields more than three parts, and then the input is dropped without a
                // message.
                if (parts.length != 3) return;
                
                String styleType = parts[0].substring(6); // Extract style type from editType (e.g., "style-bold" -> "bold")
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                String line = lines.get(lineIndex);
                String styleTag;
                
                // Determine the style tag based on the style type
                if (styleType.equals("underline")) {
                    // The state key says 'underline' but the tag is '!underlined', so that one is
                    // mapped explicitly. Other types are prefixed with '!' as they stand.
                    styleTag = "!underlined"; // Correct tag for underline
                } else {
                    styleTag = "!" + styleType;
                }
                
                // Replace the message with styled version (just add the tag)
                String updatedLine = line.replace(message, styleTag + " " + message);
                
                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    lines.set(lineIndex, updatedLine);
                    // The full hologram text is rebuilt from every line joined by ' !nl ', the
                    // separator the creation flow uses. For example, lines 'Hi' and '!item.apple'
                    // become 'Hi !nl !item.apple'.
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                });
                
                // Send confirmation message immediately, before potentially returning to the menu
                player.sendMessage(ChatColor.GREEN + "Applied " + styleType + " style to '" + message + "'");

                // Then reopen the edit lines menu
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // Reopening is scheduled because inventories are opened on the main thread,
                    // and this handler may be running off it.
                    openEditLinesMenu(player, hologramName);
                });
            } else if (editType.startsWith("style-color:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                // Parse the input (word followed by color)
                String[] wordColor = message.split(" ", 2);
                if (wordColor.length != 2) {
                    player.sendMessage(ChatColor.RED + "Invalid format. Use 'word color'");
                    // The state is left as it was, so the player's next chat line is parsed again
                    // as 'word colour'.
                    return;
                }
                
                String word = wordColor[0];
                String color = wordColor[1];
                
                String line = lines.get(lineIndex);
                // Use proper color syntax: !color.red (not !color.red.word)
                String updatedLine = line.replace(word, "!color." + color + " " + word);

                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    lines.set(lineIndex, updatedLine);
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                });

                // Send confirmation message immediately, before potentially returning to the menu
                player.sendMessage(ChatColor.GREEN + "Applied " + color + " color to '" + word + "'");

                // Then reopen the edit lines menu
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openEditLinesMenu(player, hologramName);
                });
            } else if (editType.startsWith("style-text:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                // Parse the input (word to replace followed by new text)
                String[] wordReplace = message.split(" ", 2);
                if (wordReplace.length != 2) {
                    player.sendMessage(ChatColor.RED + "Invalid format. Use 'oldWord newWord'");
                    return;
                }
                
                String oldWord = wordReplace[0];
                String newWord = wordReplace[1];
                
                String line = lines.get(lineIndex);
                // Every occurrence is replaced, including ones inside longer words.
                String updatedLine = line.replace(oldWord, newWord);
                
                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    lines.set(lineIndex, updatedLine);
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                });
                
                // Send confirmation message first
                player.sendMessage(ChatColor.GREEN + "Replaced '" + oldWord + "' with '" + newWord + "'");

                // Then reopen the edit lines menu on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openEditLinesMenu(player, hologramName);
                });
            } else if (editType.startsWith("style-item:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                String itemName = message.trim();
                
                String line = lines.get(lineIndex);
                // The item tag goes at the end of the line after a space. 'Shop' with 'emerald'
                // becomes 'Shop !item.emerald', which updateHologram splits into two lines.
                String updatedLine = line + " !item." + itemName;
                
                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    lines.set(lineIndex, updatedLine);
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                });
                
                // Send confirmation message first
                player.sendMessage(ChatColor.GREEN + "Added item '" + itemName + "' to line");

                // Then reopen the edit lines menu on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openEditLinesMenu(player, hologramName);
                });
            }else if (editType.startsWith("style-delete:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                String line = lines.get(lineIndex);
                String wordToDelete = message.trim();
                
                // Check if the word exists in the line
                if (!line.contains(wordToDelete)) {
                    player.sendMessage(ChatColor.RED + "Word '" + wordToDelete + "' not found in the line");
                    
                    // Reopen the word style menu on the main thread
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // On a miss the player returns to the word style menu, not the line list.
                        // That menu resets the state to 'wordstyle:' for this line.
                        openWordStyleMenu(player, hologramName, lineIndex);
                    });
                    return;
                }
                
                // Remove the word from the line
                String updatedLine = line.replace(wordToDelete, "").replace("  ", " ").trim();
                
                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    lines.set(lineIndex, updatedLine);
                    // First update the hologram
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                });
                
                // Send confirmation message first
                player.sendMessage(ChatColor.GREEN + "Deleted word '" + wordToDelete + "' from line");

                // Then reopen the edit lines menu on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openEditLinesMenu(player, hologramName);
                });
            } else if (editType.startsWith("deleteline:")) {
                String hologramName = editType.substring("deleteline:".length());
                
                // Get the hologram data
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) {
                    player.sendMessage(ChatColor.RED + "Hologram not found: " + hologramName);
                    plugin.removePlayerEditing(uuid);
                    return;
                }
                
                // Extract the hologram data
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2]; // The text is stored at index 2
                
                try {
                    // Convert input to line index (1-based to 0-based)
                    int lineNumber = Integer.parseInt(message.trim());
                    // The player types the 1-based number shown in the menus, so 3 means index 2.
                    int lineIndex = lineNumber - 1;
                    
                    if (lineIndex < 0 || lineIndex >= lines.size()) {
                        player.sendMessage(ChatColor.RED + "Invalid line number. Valid range: 1-" + lines.size());
                        // Reopen the edit lines menu on the main thread
                        Bukkit.getScheduler().runTask(plugin, () -> {
                            openEditLinesMenu(player, hologramName);
                        });
                        return;
                    }
                    
                    // Remove the line
                    String removedLine = lines.remove(lineIndex);
                    
                    // Update the hologram on the main thread
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // First update the hologram
                        StringBuilder hologramText = new StringBuilder();
                        for (int i = 0; i < lines.size(); i++) {
                            if (i > 0) hologramText.append(" !nl ");
                            hologramText.append(lines.get(i));
                        }
                        HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                    });
                    
                    // Send confirmation message first
                    player.sendMessage(ChatColor.GREEN + "Deleted line " + lineNumber + ": " + removedLine);

                    // Then reopen the edit lines menu on the main thread
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        openEditLinesMenu(player, hologramName);
                    });
                } catch (NumberFormatException e) {
                    // A non-number leaves the state unchanged, so the next chat line is tried
                    // again.
                    player.sendMessage(ChatColor.RED + "Invalid line number. Please enter a number.");
                }
            } else if (editType.equals("create")) {
                String hologramText = getPlayerHologramText(uuid).toString();
                // Default text if none provided
                if (hologramText.isEmpty()) {
                    // Here the typed message is the hologram name. An empty buffer with the name
                    // 'spawn' gives 'Welcome to spawn hologram!'.
                    hologramText = "Welcome to " + message + " hologram!";
                }
                
                // Ensure this runs on the main server thread
                String finalHologramText = hologramText;
                // The confirmation below is sent before this task runs, so it does not reflect
                // whether creation succeeded.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    HologramCreationLogic.createHologram(plugin, player, message, finalHologramText);
                });
                
                player.sendMessage(ChatColor.GREEN + "Hologram created: " + message);
                // The buffer and state are cleared at once. The task above already holds the text
                // in finalHologramText.
                clearPlayerHologramText(uuid);
                plugin.removePlayerEditing(uuid);
            } else if (editType.startsWith("editline:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                // An out-of-range index does nothing, and the state stays 'editline:'.
                if (lineIndex >= 0 && lineIndex < lines.size()) {
                    // Update the hologram on the main thread
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // Replace the whole line content
                        lines.set(lineIndex, message);
                        StringBuilder hologramText = new StringBuilder();
                        for (int i = 0; i < lines.size(); i++) {
                            if (i > 0) hologramText.append(" !nl ");
                            hologramText.append(lines.get(i));
                        }
                        HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                    });
                    
                    player.sendMessage(ChatColor.GREEN + "Line " + (lineIndex + 1) + " updated");

                    // Reopen the edit lines menu on the main thread
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        openEditLinesMenu(player, hologramName);
                    });
                }
            } else if (editType.startsWith("addline:")) {
                String hologramName = editType.substring("addline:".length());
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                // The new line is appended at the end, so it becomes the last line shown.
                List<String> lines = (List<String>) hologramData[2];
                
                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // Append the new line
                    lines.add(message);
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                });
                
                player.sendMessage(ChatColor.GREEN + "New line added");

                // Reopen the edit lines menu on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    openEditLinesMenu(player, hologramName);
                });
            } else if (editType.startsWith("move:")) {
                plugin.getLogger().info("[DEBUG] Move flow triggered. editType=" + editType + ", message='" + message + "'");
                String hologramName = editType.substring("move:".length());
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) {
                    player.sendMessage(ChatColor.RED + "Hologram not found: " + hologramName);
                    plugin.getLogger().warning("[DEBUG] Hologram not found: " + hologramName);
                    plugin.removePlayerEditing(uuid);
                    return;
                }
                
                Object[] hologramData = holograms.get(hologramName);
                Location currentLocation = (Location) hologramData[1];
                Location newLocation = null;
                // Both 'here' and typed coordinates are raised by this offset. '10,64,-5' places
                // the hologram at y 66.
                final double HOLOGRAM_HEIGHT_OFFSET = 2.0;
                if (message.equalsIgnoreCase("here")) {
                    // Use player's location
                    newLocation = player.getLocation().clone().add(0, HOLOGRAM_HEIGHT_OFFSET, 0);
                    plugin.getLogger().info("[DEBUG] Using player's current location + offset: " + newLocation);
                } else {
                    // Parse coordinates
                    try {
                        String[] coords = message.split(",");
                        // Exactly three comma-separated parts are required. On any bad input the
                        // state stays 'move:', so the next chat line is tried again.
                        if (coords.length != 3) {
                            player.sendMessage(ChatColor.RED + "Invalid coordinates format. Use x,y,z or 'here'");
                            plugin.getLogger().warning("[DEBUG] Invalid coordinates format: '" + message + "'");
                            return;
                        }
                        
                        double x = Double.parseDouble(coords[0].trim());
                        double y = Double.parseDouble(coords[1].trim()) + HOLOGRAM_HEIGHT_OFFSET;
                        double z = Double.parseDouble(coords[2].trim());
                        // Typed coordinates use the hologram's current world, not the player's.
                        newLocation = new Location(currentLocation.getWorld(), x, y, z);
                        plugin.getLogger().info("[DEBUG] Parsed coordinates + offset: " + x + ", " + y + ", " + z);
                    } catch (NumberFormatException e) {
                        player.sendMessage(ChatColor.RED + "Invalid coordinates. Use x,y,z or 'here'");
                        plugin.getLogger().warning("[DEBUG] NumberFormatException for input: '" + message + "'");
                        return;
                    }
                }
                // Move the hologram on the main thread
                final Location finalNewLocation = newLocation;
                Bukkit.getScheduler().runTask(plugin, () -> {
                    boolean success = HologramCreationLogic.moveHologram(plugin, hologramName, finalNewLocation);
                    plugin.getLogger().info("[DEBUG] moveHologram returned: " + success);
                    if (success) {
                        player.sendMessage(ChatColor.GREEN + "Hologram moved to new location.");
                    } else {
                        player.sendMessage(ChatColor.RED + "Failed to move hologram.");
                    }
                    // The state is cleared only after the move attempt, inside the task.
                    // openEditLinesMenu then sets it to 'editlines:' again.
                    plugin.removePlayerEditing(uuid);
                    openEditLinesMenu(player, hologramName);
                });
            } else if (editType.startsWith("copy:")) {
                String hologramName = editType.substring("copy:".length());
                // The copy stands at the player's location raised by 2 blocks, as move's 'here' does.
                Location newLocation = player.getLocation().clone().add(0, 2.0, 0);
                // Copy the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // copyHologram refuses a name that is already taken and a source that is gone.
                    if (HologramCreationLogic.copyHologram(plugin, hologramName, message, newLocation)) {
                        player.sendMessage(ChatColor.GREEN + "Hologram copied to: " + message);
                    } else {
                        player.sendMessage(ChatColor.RED + "Failed to copy hologram. The name may already exist.");
                    }
                    plugin.removePlayerEditing(uuid);
                    openEditLinesMenu(player, hologramName);
                });
            }
            else if (editType.startsWith("changeitem:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                String itemName = message.trim();
                String oldLine = lines.get(lineIndex);
                // The line's existing '!' or '|' prefix is kept, with '!item.' as the fallback.
                // The whole line is replaced, so 'netherite_axe' gives '!item.netherite_axe'.
                String prefix = oldLine.startsWith("!item.") ? "!item." : oldLine.startsWith("|item.") ? "|item." : "!item.";
                String updatedLine = prefix + itemName;
                
                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    lines.set(lineIndex, updatedLine);
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                    
                    // Reopen the edit lines menu
                    openEditLinesMenu(player, hologramName);
                });
                
                player.sendMessage(ChatColor.GREEN + "Item changed to '" + itemName + "' for line " + (lineIndex + 1));
            }
            else if (editType.startsWith("renameanimation:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                String newName = message.trim();
                String oldLine = lines.get(lineIndex);
                String prefix = oldLine.startsWith("!animation.") ? "!animation." : oldLine.startsWith("|animation.") ? "|animation." : "!animation.";
                // The old name is everything after the prefix, so '!animation.rain' gives 'rain'.
                String oldAnimName = oldLine.substring(prefix.length());
                
                // Rename the animation itself
                boolean ok = AnimationLogic.renameAnimation(oldAnimName, newName);
                if (!ok) {
                    player.sendMessage(ChatColor.RED + "Failed to rename animation. Name may already exist or be invalid.");
                    return;
                }
                
                // Update all holograms using this animation
                for (Object[] holoData : plugin.getHolograms().values()) {
                    List<String> holoLines = (List<String>) holoData[2];
                    for (int i = 0; i < holoLines.size(); i++) {
                        String l = holoLines.get(i);
                        if (l.startsWith(prefix) && l.substring(prefix.length()).equals(oldAnimName)) {
                            holoLines.set(i, prefix + newName);
                        }
                    }
                }
                Bukkit.getScheduler().runTask(plugin, () -> {
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                    openEditLinesMenu(player, hologramName);
                });
                
                player.sendMessage(ChatColor.GREEN + "Animation renamed to '" + newName + "' for line " + (lineIndex + 1));
            }
            else if (editType.startsWith("changeanimation:")) {
                String[] parts = editType.split(":");
                if (parts.length != 3) return;
                
                String hologramName = parts[1];
                int lineIndex = Integer.parseInt(parts[2]);
                
                Map<String, Object[]> holograms = plugin.getHolograms();
                if (!holograms.containsKey(hologramName)) return;
                
                Object[] hologramData = holograms.get(hologramName);
                List<String> lines = (List<String>) hologramData[2];
                
                if (lineIndex < 0 || lineIndex >= lines.size()) return;
                
                String newAnimationName = message.trim();
                String oldLine = lines.get(lineIndex);
                String prefix = oldLine.startsWith("!animation.") ? "!animation." : oldLine.startsWith("|animation.") ? "|animation." : "!animation.";
                // Only the line's reference changes. The line keeps its prefix and takes the typed
                // name.
                String updatedLine = prefix + newAnimationName;
                
                // Update the hologram on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {
                    lines.set(lineIndex, updatedLine);
                    StringBuilder hologramText = new StringBuilder();
                    for (int i = 0; i < lines.size(); i++) {
                        if (i > 0) hologramText.append(" !nl ");
                        hologramText.append(lines.get(i));
                    }
                    HologramCreationLogic.updateHologram(plugin, hologramName, hologramText.toString());
                    
                    // Reopen the edit lines menu
                    openEditLinesMenu(player, hologramName);
                });
                
                player.sendMessage(ChatColor.GREEN + "Animation changed to '" + newAnimationName + "' for line " + (lineIndex + 1));
            }
        }
    }
    /**
     * Handle clicks on the delete line menu
     * @param player The player who clicked
     * @param slot The slot that was clicked
     * @param item The item that was clicked
     */
    private void handleDeleteLineMenuClick(Player player, int slot, ItemStack item) {
        // Extract the hologram name from the item's lore
        if (item != null && item.hasItemMeta() && item.getItemMeta().hasLore()) {
            // Every item in the delete menu, header and Back button included, carries an
            // uncoloured 'hologram:<name>' lore line. That line is how this handler finds the
            // hologram without reading the editing state.
            String hologramName = null;
            List<String> lore = item.getItemMeta().getLore();
            
            // Try to extract the hologram name from the lore
            for (String loreLine : lore) {
                if (loreLine.startsWith("hologram:")) {
                    // Only the first matching lore line is used. Everything after the prefix is
                    // the name, colons included.
                    hologramName = loreLine.substring("hologram:".length());
                    break;
                }
            }
            
            // If we still don't have a hologram name, we can't proceed
            if (hologramName == null) {
                player.sendMessage(ChatColor.RED + "Error: Could not determine hologram name from item");
                openMainMenu(player, plugin);
                return;
            }
            
            // Back button
            if (slot == 49) {
                openEditLinesMenu(player, hologramName);
                return;
            }
            
            // Get the hologram data
            Map<String, Object[]> holograms = plugin.getHolograms();
            if (!holograms.containsKey(hologramName)) {
                player.sendMessage(ChatColor.RED + "Hologram not found: " + hologramName);
                openMainMenu(player, plugin);
                return;
            }
            
            // Extract the hologram data
            Object[] hologramData = holograms.get(hologramName);
            List<String> lines = (List<String>) hologramData[2]; // The text is stored at index 2
            
            // If it's a line item
            if (slot >= 9 && slot < 45 && item.getType() != Material.AIR) {
                // Parse the line number from the display name
                String displayName = ChatColor.stripColor(item.getItemMeta().getDisplayName());
                
                // A name without the 'Line ' prefix leaves -1, which becomes index -2 and lands in
                // the invalid-range branch.
                int lineNumber = -1;
                if (displayName.startsWith("Line ")) {
                    try {
                        // The line number comes from the 'Line N' display name, not from the slot.
                        // 'Line 12' gives 12 after the five-character prefix.
                        lineNumber = Integer.parseInt(displayName.substring(5)); // Extract number after "Line "
                    } catch (NumberFormatException e) {
                        // If parsing fails, report it and return to line editing
                        player.sendMessage(ChatColor.RED + "Error parsing line number from: " + displayName);
                        openEditLinesMenu(player, hologramName);
                        return;
                    }
                }
                
                // Convert to 0-based index
                int lineIndex = lineNumber - 1;
                
                // The numbers are those shown when the menu was drawn. After each deletion the
                // line menu is reopened, so later views show the renumbered lines.
                if (lineIndex >= 0 && lineIndex < lines.size()) {
                    // Store the removed line
                    String removedLine = lines.remove(lineIndex);
                    
                    // Update the hologram on the main thread
                    final String finalHologramName = hologramName;
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // First update the hologram
                        StringBuilder hologramText = new StringBuilder();
                        for (int i = 0; i < lines.size(); i++) {
                            if (i > 0) hologramText.append(" !nl ");
                            hologramText.append(lines.get(i));
                        }
                        HologramCreationLogic.updateHologram(plugin, finalHologramName, hologramText.toString());
                    });
                    
                    // Send confirmation message first
                    player.sendMessage(ChatColor.GREEN + "Deleted line " + lineNumber + ": " + removedLine);

                    // Then reopen the edit lines menu
                    openEditLinesMenu(player, hologramName);
                } else {
                    player.sendMessage(ChatColor.RED + "Invalid line number. Valid range: 1-" + lines.size());
                    // Reopen the edit lines menu
                    openEditLinesMenu(player, hologramName);
                }
            }
        } else {
            // Clicks on items without lore, such as an empty slot reported as air, end here and
            // return to the main menu.
            player.sendMessage(ChatColor.RED + "Error: Could not determine hologram name");
            openMainMenu(player, plugin);
        }
    }
    
    /**
     * Handle inventory click events
     * @param event The event
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        String title = event.getView().getTitle();
        
        // Menus are told apart only by their view title. Each title must stay unique, and this
        // check must list every menu the class opens. A title changed on one side only makes that
        // menu's clicks fall through unhandled.
        if (title.equals(MAIN_MENU_TITLE) || title.equals(CREATION_MENU_TITLE) || 
            title.equals(EDIT_MENU_TITLE) || title.equals(EDIT_LINES_MENU_TITLE) ||
            title.equals(WORD_STYLE_MENU_TITLE) ||
            title.equals(DELETE_LINE_MENU_TITLE) || title.equals(ChatColor.RED + "Remove Hologram")) {
            
            // Cancelling covers the whole view, so items can be moved neither in the menu nor in
            // the player's own inventory while one of these menus is open.
            event.setCancelled(true);
            
            if (event.getCurrentItem() == null) return;
            // Only the menu's own slots are buttons.
            if (event.getClickedInventory() != event.getView().getTopInventory()) return;
            
            if (title.equals(MAIN_MENU_TITLE)) {
                handleMainMenuClick(player, event.getSlot());
            } else if (title.equals(CREATION_MENU_TITLE)) {
                handleCreationMenuClick(player, event.getSlot());
            } else if (title.equals(EDIT_MENU_TITLE)) {
                handleEditMenuClick(player, event.getSlot(), event.getCurrentItem());
            } else if (title.equals(EDIT_LINES_MENU_TITLE)) {
                // The click type picks the edit mode. Right-click means whole-line editing and any
                // other click means per-word editing.
                handleEditLinesMenuClick(player, event.getSlot(), event.getCurrentItem(), event.isRightClick());
            } else if (title.equals(WORD_STYLE_MENU_TITLE)) {
                handleWordStyleMenuClick(player, event.getSlot());
            } else if (title.equals(DELETE_LINE_MENU_TITLE)) {
                handleDeleteLineMenuClick(player, event.getSlot(), event.getCurrentItem());
            } else if (title.equals(ChatColor.RED + "Remove Hologram")) {
                handleRemoveMenuClick(player, event.getSlot(), event.getCurrentItem());
            }
        }
    }
}
