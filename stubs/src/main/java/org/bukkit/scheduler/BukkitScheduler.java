// Stand-in for the Paper API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();

    /**
     * Returns no task handle, unlike Bukkit.
     */
    public void runTask(Plugin plugin, Runnable task) { tasks.add(task); }

    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }
}
