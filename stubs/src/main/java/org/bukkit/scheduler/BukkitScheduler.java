// Stand-in for Bukkit's scheduler: tasks run on the server's thread once their ticks have passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
	private long tick;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// Delay zero or less never runs here; Bukkit runs it next tick.
		tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
		return ++lastId;
	}

	/** Host side: that many ticks pass; a task's exception is printed. */
	public void run(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			List<Runnable> due = tasks.remove(++tick);
			for (Runnable task : due == null ? new ArrayList<Runnable>() : due) {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
