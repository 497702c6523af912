/* Stand-in for Bukkit 1.12.2's scheduler (stubs/, not in the plug-in): 20 ticks a second, timers and tasks on
   one main thread; a task's exception is printed and the timer goes on, as in Bukkit. */
package org.bukkit.scheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static ThreadFactory daemon(String name) {
        return r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        };
    }
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(daemon("Server thread"));
    private final Map<Plugin, List<Future<?>>> tasks = new ConcurrentHashMap<>();

    private static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        };
    }

    private void keep(Plugin plugin, Future<?> task) {
        tasks.computeIfAbsent(plugin, p -> new CopyOnWriteArrayList<>()).add(task);
    }

    /**
     * Returns nothing, where Bukkit returns a BukkitTask; each tick is 50 ms of wall-clock time
     * rather than a server tick, and a period of zero or less throws IllegalArgumentException
     * here, which Bukkit accepts.
     */
    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        keep(plugin, main.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
    }

    public void runTask(Plugin plugin, Runnable task) { keep(plugin, main.submit(logged(task))); }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        keep(plugin, main.schedule(logged(task), delay * 50, TimeUnit.MILLISECONDS));
    }

    public void cancelTasks(Plugin plugin) {
        List<Future<?>> cancelled = tasks.remove(plugin);
        if (cancelled != null) cancelled.forEach(task -> task.cancel(false));
    }
}
