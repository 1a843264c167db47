package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server's scheduler: tasks run on the server thread when tick reaches them.
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;
    private Task running;

    /**
     * Runs on the next tick.
     */
    public int runTask(JavaPlugin plugin, Runnable task) {
        return schedule(plugin, task, 1, 0);
    }

    public int runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        // A period of 0 runs the task once here. Bukkit treats a period of 0 as 1 and repeats the
        // task every tick.
        return schedule(plugin, task, delay, period);
    }

    public void cancelTask(int id) {
        tasks.removeIf(task -> task.id == id);
    }

    /**
     * Whether a one-shot task waits to run, leaving out those that repeating tasks keep scheduling
     * as part of their own work.
     */
    public boolean hasPendingTasks() {
        return tasks.stream().anyMatch(task -> !task.background);
    }

    /**
     * Time moves only when this is called, and every task runs on the calling thread.
     */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > currentTick || !tasks.contains(task)) {
                continue;
            }
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task);
            }
            running = task;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                task.plugin.getLogger().log(Level.WARNING, "Task #" + task.id + " threw an exception", e);
            } finally {
                running = null;
            }
        }
    }

    private int schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        boolean background = period > 0 || running != null && running.background;
        Task task = new Task(nextId++, plugin, runnable, period, background);
        task.due = currentTick + Math.max(1, delay);
        tasks.add(task);
        return task.id;
    }

    private static final class Task {
        private final int id;
        private final JavaPlugin plugin;
        private final Runnable runnable;
        private final long period;
        private final boolean background;
        private long due;

        private Task(int id, JavaPlugin plugin, Runnable runnable, long period, boolean background) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.background = background;
        }
    }
}
