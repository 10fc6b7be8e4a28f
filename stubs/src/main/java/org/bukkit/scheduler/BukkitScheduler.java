// Stand-in for the Paper API (no registry serves it): runs delayed and repeating tasks as the host
// advances ticks. A delay below one tick runs on the next tick, as on a server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(task, tick + Math.max(1, delay), 0));
    }

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + Math.max(1, delay), Math.max(1, period)));
    }

    /** HOST: advances the server by the given ticks, running each task when it falls due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due > tick) continue;
                task.runnable.run();
                if (task.period > 0) task.due = tick + task.period; else tasks.remove(task);
            }
        }
    }
}
