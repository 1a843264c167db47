package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Stand-in for an armour stand, which shows its custom name above it.
 */
public class ArmorStand extends Entity {
    private String customName;
    private boolean customNameVisible;
    private boolean visible = true;
    private boolean small;
    private boolean marker;
    private boolean ai = true;

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    /**
     * Only stored here, and nothing reads it back. On a Bukkit server this decides whether the
     * name shows above the stand.
     */
    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }
}
