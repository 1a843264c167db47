package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for a player's right-click on an entity.
 */
public class PlayerInteractEntityEvent extends Event {
    private final Entity clicked;

    public PlayerInteractEntityEvent(Entity clicked) {
        this.clicked = clicked;
    }

    public Entity getRightClicked() {
        return clicked;
    }
}
