package org.bukkit.event;

/**
 * Stand-in marking a class whose @EventHandler methods are registered with the plug-in manager.
 */
public interface Listener {
}
