/*
 * Keeps named text animations in a static map that mirrors animations.yml in the plugin data
 * folder, and hands out frames that advance with wall-clock time. initialize must run before any
 * save, create or rename call, because those write to the config and file it sets up; later
 * initialize calls return at once. Every change is written to the config and saved, then mirrored
 * in the map, and holograms look animations up by name through getAnimation. Each Animation moves
 * to its next frame only when it is read, once its interval has passed.
 */
package org.jalvaza.EZHolograms.HologramLogic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class AnimationLogic {
    /**
     * Keyed by the top-level YAML key, which is also the name used in hologram lines.
     */
    private static final Map<String, Animation> animations = new HashMap<>();
    private static File animationsFile;
    private static FileConfiguration animationsConfig;

    private static boolean initialized = false;

    public static void initialize(JavaPlugin plugin) {
        // Guards against a second call, which would otherwise reload the file and replace every
        // Animation, resetting its frame.
        if (initialized) return;

        // Create the animations file
        animationsFile = new File(plugin.getDataFolder(), "animations.yml");
        if (!animationsFile.exists()) {
            try {
                animationsFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create animations.yml!");
            }
        }

        animationsConfig = YamlConfiguration.loadConfiguration(animationsFile);
        loadAnimations();
        initialized = true;
    }

    public static void loadAnimations() {
        // Clears first so that entries removed from the YAML also disappear from memory.
        animations.clear();
        if (animationsConfig == null) return;

        for (String key : animationsConfig.getKeys(false)) {
            // The interval is in ticks and defaults to 20 when absent.
            int interval = animationsConfig.getInt(key + ".interval", 20);
            List<String> lines = animationsConfig.getStringList(key + ".lines");

            // Entries with no lines are left out, so getAnimation returns null for them.
            if (!lines.isEmpty()) {
                animations.put(key, new Animation(key, interval, lines));
            }
        }
    }

    public static void saveAnimation(String name, int interval, List<String> lines) {
        animationsConfig.set(name + ".interval", interval);
        animationsConfig.set(name + ".lines", lines);

        try {
            animationsConfig.save(animationsFile);
        } catch (IOException e) {
            Bukkit.getLogger().severe("Could not save animations.yml!");
        }

        // Replaces any animation with the same name by a new object whose frame starts at 0.
        animations.put(name, new Animation(name, interval, lines));
    }


    public static boolean createAnimation(String name, int interval, List<String> lines) {
        // Rejects a null or empty name and a null or empty line list without touching the file.
        if (name != null && !name.isEmpty() && lines != null && !lines.isEmpty()) {
            saveAnimation(name, interval, lines);
            return true;
        }
        return false;
    }


    public static Animation getAnimation(String name) {
        return animations.get(name);
    }

    public static Set<String> getAnimationNames() {
        // This is the map's live key view, so it changes as animations are added or renamed.
        return animations.keySet();
    }

    public static void reloadFromDisk() {
        animationsConfig = YamlConfiguration.loadConfiguration(animationsFile);
        loadAnimations();
    }


    public static class Animation {
        private final String name;
        private final int interval;
        private final List<String> lines;
        private int currentFrame = 0;
        private long lastUpdate = System.currentTimeMillis();

        public Animation(String name, int interval, List<String> lines) {
            this.name = name;
            this.interval = interval;
            // Copies the list, so later edits to the caller's list do not change the frames.
            this.lines = new ArrayList<>(lines);
        }

        public String getCurrentFrame() {
            long now = System.currentTimeMillis();
            // Ticks are turned into milliseconds at 50 ms per tick, so an interval of 20 gives
            // 1000 ms.
            long intervalMillis = interval * 50L;

            // An interval of zero or less never advances, so the first line is always shown. At
            // most one frame is skipped per call, however much time has passed.
            if (interval > 0 && now - lastUpdate >= intervalMillis) {
                // Wraps around: with 3 lines, frame 2 moves back to 0.
                currentFrame = (currentFrame + 1) % lines.size();
                lastUpdate = now;
            }

            return lines.get(currentFrame);
        }

        public List<String> getLines() {
            return lines;
        }

        public int getInterval() {
            return interval;
        }
    }
    public static boolean renameAnimation(String oldName, String newName) {
        // Renaming to the same name counts as a failure.
        if (oldName == null || newName == null || oldName.equals(newName)) return false;

        if (!animations.containsKey(oldName) || animations.containsKey(newName)) return false;

        Animation anim = animations.get(oldName);

        // Update config
        animationsConfig.set(newName + ".interval", anim.getInterval());
        animationsConfig.set(newName + ".lines", anim.getLines());
        // Setting the old key to null removes its whole section from the YAML.
        animationsConfig.set(oldName, null);

        try {
            animationsConfig.save(animationsFile);
        } catch (Exception e) {
            Bukkit.getLogger().severe("Could not save animations.yml while renaming animation!");
            // Undo the rename in the config too, so a later save does not write it.
            animationsConfig.set(newName, null);
            animationsConfig.set(oldName + ".interval", anim.getInterval());
            animationsConfig.set(oldName + ".lines", anim.getLines());
            return false;
        }

        // Update memory
        animations.remove(oldName);
        animations.put(newName, new Animation(newName, anim.getInterval(), anim.getLines()));

        // Reload animations from the saved file
        reloadFromDisk();

        return true;
    }
}
