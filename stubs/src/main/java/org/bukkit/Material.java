package org.bukkit;

/**
 * Stand-in for Minecraft's item types: those the plug-in names and those its prompts give as examples.
 */
public enum Material {
    AIR, ANVIL, APPLE, ARROW, BARRIER, BLUE_DYE, CLOCK, COMPASS, DIAMOND, DIAMOND_BLOCK, DIAMOND_SWORD,
    EMERALD, EMERALD_BLOCK, GLOWSTONE, GOLD_INGOT, IRON_INGOT, ITEM_FRAME, LIME_DYE, NAME_TAG,
    NETHERITE_AXE, NETHER_STAR, PAPER, REDSTONE_BLOCK, RED_DYE, WRITABLE_BOOK
}
