// Stand-in for Bukkit's PluginManager: the loaded plugins, and the event handlers their listeners register.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	private static final class Handler {
		final EventPriority priority;
		final Listener listener;
		final Method method;

		Handler(EventPriority priority, Listener listener, Method method) {
			this.priority = priority;
			this.listener = listener;
			this.method = method;
		}
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Host side: the plugins in the order they were loaded. */
	public List<JavaPlugin> getPlugins() {
		return new ArrayList<>(plugins.values());
	}

	/** Host side: a plugin is loaded. */
	public void addPlugin(JavaPlugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	/**
	 * The plugin is ignored here; Bukkit throws when the plugin is not enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) {
				handlers.add(new Handler(handler.priority(), listener, method));
			}
		}
		// a stable sort: within one priority, handlers keep the order they were registered in
		handlers.sort(Comparator.comparing(handler -> handler.priority));
	}

	/** Host side: each handler that takes this kind of event gets it; a handler's exception is printed. */
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			// The ignoreCancelled setting is not checked, so cancelled events still reach such
			// handlers, unlike Bukkit.
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
