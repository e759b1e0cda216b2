/*
 * Runs the FFA plugin: on enable it makes sure stats.yml exists, writes the default config,
 * creates the listeners and binds /ffa and /shop to their own executors, so the plugin's other
 * commands (spec, stats, coins) reach onCommand here. The static lists and maps, such as ingame
 * and spec, and the static locations config are state that other classes reach through the class
 * itself. The inv field holds the shop inventory that ShopCommand builds. Kill and death counts
 * are read from stats.yml, which is reloaded from disk on each /stats call before anything is
 * read.
 */
package me.jaltalix.ffa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.BukkitPVP.PointsAPI.PointsAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Names of players currently spectating; onCommand adds a name when spectating starts and
	 * removes it when spectating ends.
	 */
	public static ArrayList<String> spec = new ArrayList<String>();
	/**
	 * Names of players in the arena; every command branch below acts only for names in this list,
	 * but nothing in this class adds to it.
	 */
	public static ArrayList<String> ingame = new ArrayList<String>();

	PointsAPI points = (PointsAPI) Bukkit.getServer().getPluginManager()
			.getPlugin("PointsAPI");

	File statsfile = new File("plugins//FFA//stats.yml");
	/**
	 * Loaded once when the plugin object is built, which is before onEnable creates a missing
	 * file; /stats calls load again so it sees the current disk contents.
	 */
	FileConfiguration stats = YamlConfiguration.loadConfiguration(statsfile);

	File kitsfile = new File("plugins//FFA//kits.yml");
	FileConfiguration kits = YamlConfiguration.loadConfiguration(kitsfile);

	public static ArrayList<String> shoparrow = new ArrayList<>();
	public static ArrayList<String> shoppotion = new ArrayList<>();
	public static ArrayList<String> shopgapple = new ArrayList<>();
	public static HashMap<String, String> map = new HashMap<>();
	public static HashMap<String, Integer> size = new HashMap<>();

	int sched;

	static File file = new File("plugins/FFA", "locations.yml");
	/**
	 * Static, so locations.yml is read once when the class is initialised and is shared by every
	 * user of Main.cfg.
	 */
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	/**
	 * The most recent shop inventory; each /shop call replaces it, so it is one field for all
	 * players.
	 */
	public Inventory inv = null;

	/**
	 * Inventory and armor saved by player name when spectating starts and restored when it ends.
	 */
	HashMap<String, ItemStack[]> specinv = new HashMap<>();
	HashMap<String, ItemStack[]> specarmor = new HashMap<>();

	@Override
	public void onEnable() {

		// Creating the empty file lets the later stats.load calls succeed instead of hitting the
		// FileNotFoundException branch.
		if (!statsfile.exists()) {
			try {
				statsfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		loadConfig();
		registerEvents();
		registerCommands();


		System.out.println("[FFA] Plugin successfully enabled.");
	}
	

	@Override
	public void onDisable() {


		System.out.println("[FFA] Plugin successfully disabled.");
	}

	public void registerEvents() {
		// Each listener gets this plugin, and the instances are not kept here.
		new SignEvents(this);
		new FoodEvents(this);
		new CommandEvents(this);
		new KillsDeathsEvents(this);
		new ShopListener(this);
	}

	/**
	 * Bukkit calls this for plugin commands that have no executor of their own. It always returns
	 * true, so Bukkit never prints a usage message, even when nothing was sent.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String cmdlabel, String[] args) {

		// Null for the console; every use of p sits inside the instanceof Player branch.
		Player p = sender instanceof Player ? (Player) sender : null;

		if (sender instanceof Player) {
			// toggles spectator mode for players in the arena
			if (ingame.contains(p.getName())) {

				// Starting to spectate needs ffa.spec, but stopping does not check any permission.
				if (!spec.contains(p.getName())) {

					if (cmd.getName().equalsIgnoreCase("spec")
							&& p.hasPermission("ffa.spec")) {

						for (Player players : Bukkit.getOnlinePlayers()) {
							players.hidePlayer(p);
						}

						p.setGameMode(GameMode.ADVENTURE);
						p.setAllowFlight(true);
						p.setFlying(true);

						p.sendMessage("§f[§3FFA§f] §6Du bist nun im §7Spectatormodus §6.");
						// The contents are saved before the clear below; otherwise the items would
						// be lost for the restore when spectating ends.
						specinv.put(p.getName(), p.getInventory().getContents());
						specarmor.put(p.getName(), p.getInventory()
								.getArmorContents());

						p.getInventory().clear();
						spec.add(p.getName());

					}

				} else if (spec.contains(p.getName())
						&& cmd.getName().equalsIgnoreCase("spec")) {

					for (Player players : Bukkit.getOnlinePlayers()) {
						players.showPlayer(p);
					}

					p.setGameMode(GameMode.SURVIVAL);
					p.setAllowFlight(false);
					p.setFlying(false);

					p.sendMessage("§f[§3FFA§f] §6Du bist nun nicht mehr im §7Spectatormodus §6.");

					// These are the arrays stored when spectating started; the spec list and these
					// maps are updated together, so a name in spec has saved entries.
					ItemStack[] contents = specinv.get(p.getName());
					ItemStack[] aconents = specarmor.get(p.getName());
					p.getInventory().setContents(contents);
					p.getInventory().setArmorContents(aconents);
					spec.remove(p.getName());

				}

			}

			// The command checks compare by name, so for any one call at most one of the spec,
			// stats and coins branches acts.
			if (cmd.getName().equalsIgnoreCase("stats")) {

				if (p.hasPermission("ffa.stats")) {

					if (args.length == 0) {
						if (ingame.contains(p.getName())) {

							try {
								stats.load(statsfile);
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							} catch (InvalidConfigurationException e1) {
								e1.printStackTrace();
							}

							int kills = stats.getInt(p.getName() + ".Kills");
							int deaths = stats.getInt(p.getName() + ".Deaths");
							// With deaths at 0 this is Infinity or NaN, but those cases print
							// their own values below and never use kd.
							double kd = (double) kills / (double) deaths;
							// truncate to two decimal places
							kd = ((int) (kd * 100)) / 100.0;

							if (kills == 0 && deaths == 0) {
								p.sendMessage("§f[§3FFA§f] §6Stats von §e"
										+ p.getName() + ":");
								p.sendMessage("§3Kills:");
								p.sendMessage("§70");
								p.sendMessage("§3Deaths:");
								p.sendMessage("§70");
								p.sendMessage("§3K/D:");
								p.sendMessage("§70");
							} else if (kills == 0) {
								p.sendMessage("§f[§3FFA§f] §6Stats von §e"
										+ p.getName() + ":");
								p.sendMessage("§3Kills:");
								p.sendMessage("§70");
								p.sendMessage("§3Deaths:");
								p.sendMessage("§7" + deaths);
								p.sendMessage("§3K/D:");
								p.sendMessage("§70");
							} else if (deaths == 0) {
								p.sendMessage("§f[§3FFA§f] §6Stats von §e"
										+ p.getName() + ":");
								p.sendMessage("§3Kills:");
								p.sendMessage("§7" + kills);
								p.sendMessage("§3Deaths:");
								p.sendMessage("§70");
								p.sendMessage("§3K/D:");
								p.sendMessage("§7" + kills);
							} else {
								p.sendMessage("§f[§3FFA§f] §6Stats von §e"
										+ p.getName() + ":");
								p.sendMessage("§3Kills:");
								p.sendMessage("§7" + kills);
								p.sendMessage("§3Deaths:");
								p.sendMessage("§7" + deaths);
								p.sendMessage("§3K/D:");
								p.sendMessage("§7" + kd);
							}
						} else {

							// Players outside the arena get the same text Bukkit shows for an
							// unknown command.
							p.sendMessage("Unknown command. Type '/help' for help.");
						}
					}

					// With two or more arguments no message is sent at all.
					if (args.length == 1) {
						// The target is looked up by name, and its stats are read under the name
						// it returns.
						OfflinePlayer t = Bukkit.getOfflinePlayer(args[0]);

						// Viewing someone else's stats needs both ffa.stats and ffa.stats.others.
						if (p.hasPermission("ffa.stats.others")) {
							if (ingame.contains(p.getName())) {

								try {
									stats.load(statsfile);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (InvalidConfigurationException e) {
									e.printStackTrace();
								}

								int kills = stats.getInt(t.getName() + ".Kills");
								int deaths = stats
										.getInt(t.getName() + ".Deaths");
								double kd = (double) kills / (double) deaths;
								// truncate to two decimal places
								kd = ((int) (kd * 100)) / 100.0;

								if (kills == 0 && deaths == 0) {
									p.sendMessage("§f[§3FFA§f] §6Stats von §e"
											+ t.getName() + ":");
									p.sendMessage("§3Kills:");
									p.sendMessage("§70");
									p.sendMessage("§3Deaths:");
									p.sendMessage("§70");
									p.sendMessage("§3K/D:");
									p.sendMessage("§70");
								} else if (kills == 0) {
									p.sendMessage("§f[§3FFA§f] §6Stats von §e"
											+ t.getName() + ":");
									p.sendMessage("§3Kills:");
									p.sendMessage("§70");
									p.sendMessage("§3Deaths:");
									p.sendMessage("§7" + deaths);
									p.sendMessage("§3K/D:");
									p.sendMessage("§70");
								} else if (deaths == 0) {
									p.sendMessage("§f[§3FFA§f] §6Stats von §e"
											+ t.getName() + ":");
									p.sendMessage("§3Kills:");
									p.sendMessage("§7" + kills);
									p.sendMessage("§3Deaths:");
									p.sendMessage("§70");
									p.sendMessage("§3K/D:");
									p.sendMessage("§7" + kills);
								} else {
									p.sendMessage("§f[§3FFA§f] §6Stats von §e"
											+ t.getName() + ":");
									p.sendMessage("§3Kills:");
									p.sendMessage("§7" + kills);
									p.sendMessage("§3Deaths:");
									p.sendMessage("§7" + deaths);
									p.sendMessage("§3K/D:");
									p.sendMessage("§7" + kd);
								}

							} else {

								p.sendMessage("Unknown command. Type '/help' for help.");
							}

						} else {

							p.sendMessage("§f[§3FFA§f] §cKeine Rechte!");
						}

					}

				} else {
					p.sendMessage("§f[§3FFA§f] §cKeine Rechte!");
				}

			}

			if (cmd.getName().equalsIgnoreCase("coins")) {
				// Without ffa.play no message is sent.
				if (p.hasPermission("ffa.play")) {
					if (ingame.contains(p.getName())) {

						// The local lookup hides the field of the same name inside this branch.
						PointsAPI points = (PointsAPI) Bukkit.getServer()
								.getPluginManager().getPlugin("PointsAPI");
						int i = points.getPoints(p);
						p.sendMessage("§f[§3FFA§f] §3Du hast §a" + i
								+ " §3coins.");
					} else {

						p.sendMessage("Unknown command. Type '/help' for help.");
					}
				}
			}

		} else if (!(sender instanceof Player)) {
			sender.sendMessage("§f[§3FFA§f] §cDu musst ein Spieler sein");
		}
		return true;
	}

	public void registerCommands() {

		FFACommand cFFACommand = new FFACommand(this);
		getCommand("ffa").setExecutor(cFFACommand);

		ShopCommand cShopCommand = new ShopCommand(this);
		getCommand("shop").setExecutor(cShopCommand);
	}

	public void loadConfig() {
		// Copies the default values from the bundled config.yml into the config, and saveConfig
		// then writes the result to the data folder.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

}
