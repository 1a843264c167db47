/*
 * A class here; in Bukkit, ItemDisplay is an interface.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a display entity that shows an item.
 */
public class ItemDisplay extends Display {
    private ItemStack itemStack;

    public ItemDisplay(Location location) {
        super(EntityType.ITEM_DISPLAY, location);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }
}
