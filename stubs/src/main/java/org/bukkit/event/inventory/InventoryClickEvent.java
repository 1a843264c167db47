package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a click on a slot of an open menu; the current item is null for an empty slot.
 */
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final Player whoClicked;
    private final int slot;
    private final ItemStack currentItem;
    private final boolean rightClick;

    public InventoryClickEvent(InventoryView view, Player whoClicked, int slot, ItemStack currentItem, boolean rightClick) {
        this.view = view;
        this.whoClicked = whoClicked;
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
