package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Transformation;

/**
 * Stand-in for a display entity.
 */
public class Display extends Entity {
    private Billboard billboard;
    private float viewRange = 1.0f;
    private Transformation transformation;

    protected Display(EntityType type, Location location) {
        super(type, location);
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

    public void setViewRange(float viewRange) {
        this.viewRange = viewRange;
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    /**
     * How a display turns toward the viewer.
     */
    public enum Billboard {
        /**
         * Only CENTER is defined here; Bukkit's enum also has FIXED, VERTICAL and HORIZONTAL.
         */
        CENTER
    }
}
