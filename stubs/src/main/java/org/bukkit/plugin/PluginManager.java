/* Stand-in for Bukkit 1.12.2's PluginManager (stubs/, not in the plug-in): plug-ins by name, and events handed to
   the @EventHandler methods whose parameter type they are; a handler's exception is printed, as Bukkit does. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public synchronized void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public synchronized Plugin getPlugin(String name) { return plugins.get(name); }

    public synchronized Collection<Plugin> getPlugins() { return new ArrayList<>(plugins.values()); }

    public synchronized void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }

    public synchronized void unregisterEvents(Listener listener) { listeners.remove(listener); }

    public synchronized List<Listener> getListeners(Plugin plugin) {
        return listeners.entrySet().stream().filter(e -> e.getValue() == plugin).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    public void callEvent(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners.keySet());
        }
        for (Listener listener : snapshot) {
            // Only public methods are scanned, in registration order, with priority and
            // ignoreCancelled ignored; Bukkit also finds non-public handlers and orders by
            // EventPriority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (Exception e) {
                        System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
