package org.bukkit.inventory;

/**
 * Stand-in for a chest menu: a title and a row of slots.
 */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null for an empty slot or one past the end.
     */
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
