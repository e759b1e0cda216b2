// Stand-in for Bukkit's JavaPlugin: a plugin's name, commands, config.yml and its enable and disable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin implements CommandExecutor {

	private String name;
	private File configFile;
	private FileConfiguration config;
	private final Map<String, Command> commands = new HashMap<>();

	/** Host side: what the plugin's plugin.yml says; its commands run this plugin's onCommand until setExecutor. */
	@SuppressWarnings("unchecked")
	public void init(Map<String, Object> description) {
		name = (String) description.get("name");
		configFile = new File(new File("plugins", name), "config.yml");
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		if (declared != null) {
			for (String command : declared.keySet()) {
				commands.put(command, new Command(command, this));
			}
		}
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** null when plugin.yml does not declare the command */
	public Command getCommand(String name) {
		// The name is matched exactly here; Bukkit lower-cases it and also tries the plugin-name
		// prefix.
		return commands.get(name);
	}

	/** plugins/<name>/config.yml, over the defaults of the config.yml in the plugin's jar */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				if (in != null) {
					YamlConfiguration defaults = new YamlConfiguration();
					defaults.load(in);
					config.setDefaults(defaults);
				}
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			// Bukkit logs this failure to the plugin's logger instead.
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
