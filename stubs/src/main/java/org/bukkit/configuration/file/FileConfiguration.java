// Stand-in for Bukkit's FileConfiguration: a tree of sections addressed by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;

public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;

	public abstract void load(File file) throws IOException, InvalidConfigurationException;

	public abstract void save(File file) throws IOException;

	/** An empty part of a path names the section itself, so "Kits..a" and ".Kits.a" are "Kits.a". */
	private static String[] parts(String path) {
		return path.replaceAll("^\\.+|\\.+$", "").split("\\.+");
	}

	public Object get(String path) {
		Object value = root;
		for (String part : parts(path)) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] parts = parts(path);
		Map<String, Object> section = root;
		for (int i = 0; i < parts.length - 1; i++) {
			section = (Map<String, Object>) section.compute(parts[i],
					(key, child) -> child instanceof Map ? child : new LinkedHashMap<String, Object>());
		}
		if (value == null) {
			section.remove(parts[parts.length - 1]);
		} else {
			// An ItemStack is stored as its serialized map and getItemStack rebuilds it from that
			// map, while Bukkit keeps the ItemStack object itself until saving.
			section.put(parts[parts.length - 1], value instanceof ItemStack ? ((ItemStack) value).serialize() : value);
		}
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public ItemStack getItemStack(String path) {
		Object value = get(path);
		return value instanceof Map ? ItemStack.deserialize((Map<String, Object>) value) : null;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof Map;
	}

	/** Host side: the values read where this configuration has none. */
	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/** The options stand on the configuration itself here. */
	public FileConfiguration options() {
		return this;
	}

	/** With true, the defaults are copied in wherever this configuration has no value, so that save writes them. */
	public FileConfiguration copyDefaults(boolean copy) {
		// The defaults are copied once, at this call, so defaults set later are never copied; in
		// Bukkit copyDefaults is a flag that applies whenever values are read or saved.
		if (copy && defaults != null) {
			copy(defaults.root, root);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.putIfAbsent(entry.getKey(), entry.getValue());
			if (value instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}
}
