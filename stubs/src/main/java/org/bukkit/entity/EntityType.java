package org.bukkit.entity;

/**
 * Stand-in for the entity types the plug-in spawns.
 */
public enum EntityType {
    ARMOR_STAND, ITEM_DISPLAY
}
