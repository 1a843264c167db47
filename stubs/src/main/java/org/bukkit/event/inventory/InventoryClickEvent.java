package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a click, while a menu is open, on a slot of the menu or of the player's own
 * inventory; the current item is null for an empty slot.
 */
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final Player whoClicked;
    private final Inventory clickedInventory;
    private final int slot;
    private final ItemStack currentItem;
    private final boolean rightClick;

    public InventoryClickEvent(InventoryView view, Player whoClicked, Inventory clickedInventory, int slot, ItemStack currentItem, boolean rightClick) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.currentItem = currentItem;
        this.rightClick = rightClick;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isRightClick() {
        return rightClick;
    }
}
