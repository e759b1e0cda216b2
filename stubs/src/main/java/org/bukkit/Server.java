// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3): the host program. It loads the plugins that
// plugins/ and its own classpath hold, then reads one typed action a line from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.BukkitPVP.PointsAPI.PointsAPI;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's real Server is an interface; this is a concrete class that also carries out the typed
 * actions.
 */
public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = message -> print("console", message);

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.act(line);
		}
		server.stop();
	}

	/** What a player or the console is told, without its colour codes. */
	public static void print(String to, String message) {
		System.out.println("[" + to + "] " + message.replaceAll("§.", ""));
	}

	/** Loads each plugin that a plugin.yml names, after the plugins it depends on, and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.setServer(this);
		world("world");
		List<URL> jars = new ArrayList<>();
		File[] files = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : files == null ? new File[0] : files) {
			jars.add(jar.toURI().toURL());
		}
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), getClass().getClassLoader());
		List<Map<String, Object>> waiting = new ArrayList<>();
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			try (InputStream in = url.openStream()) {
				waiting.add((Map<String, Object>) new Yaml().load(in));
			}
		}
		while (!waiting.isEmpty()) {
			Map<String, Object> next = waiting.stream().filter(this::dependenciesLoaded).findFirst().orElse(null);
			if (next == null) {
				System.out.println("[Server] Not loaded, a dependency is missing: " + waiting);
				// Stops loading every plugin still waiting, while real Bukkit skips only the
				// plugin whose dependency is missing and loads the rest.
				return;
			}
			waiting.remove(next);
			try {
				JavaPlugin plugin = (JavaPlugin) Class.forName((String) next.get("main"), true, loader).newInstance();
				plugin.init(next);
				pluginManager.addPlugin(plugin);
				plugin.onEnable();
			} catch (Exception | LinkageError e) {
				e.printStackTrace();
			}
		}
	}

	/** True once every plugin that the plugin.yml's depend names is loaded. */
	@SuppressWarnings("unchecked")
	private boolean dependenciesLoaded(Map<String, Object> description) {
		// Only depend is read here; real Bukkit also orders plugins by softdepend and loadbefore.
		for (String name : (List<String>) description.getOrDefault("depend", Collections.emptyList())) {
			if (pluginManager.getPlugin(name) == null) {
				return false;
			}
		}
		return true;
	}

	public void stop() {
		List<JavaPlugin> plugins = pluginManager.getPlugins();
		Collections.reverse(plugins);
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		// Returns a fresh copy that can be changed; CraftBukkit returns an unmodifiable view of
		// the online players.
		return new ArrayList<>(players.values());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		// Gives a new player that holds only the name, even when that player is online; real
		// Bukkit returns the online Player then.
		return () -> name;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Inventory createInventory(Object owner, int size, String title) {
		// The owner is dropped here; real Bukkit keeps it as the inventory's holder.
		return new Inventory(title, size);
	}

	/** Runs a plugin's command; one that no plugin declares is unknown. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(words[0].toLowerCase());
			if (command != null) {
				try {
					command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("No player online named " + name);
		}
		return player;
	}

	/** Calls the event; true when no handler cancelled it. */
	private boolean fire(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println("(cancelled)");
		}
		return !event.isCancelled();
	}

	/** One typed action; README.md lists them. */
	public void act(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].startsWith("/")) {
				dispatchCommand(console, line.trim().substring(1));
			} else if (w.length > 1 && w[1].startsWith("/")) {
				String message = line.trim().substring(w[0].length()).trim();
				if (fire(new PlayerCommandPreprocessEvent(player(w[0]), message))) {
					dispatchCommand(player(w[0]), message.substring(1));
				}
			} else {
				action(w);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void action(String[] w) {
		switch (w[0]) {
		case "": // an empty line
			break;
		case "join":
			players.put(w[1], new CraftPlayer(w[1], world("world").getSpawnLocation(), Arrays.asList(w).subList(2, w.length)));
			break;
		case "tp":
			Location to = new Location(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
			if (w.length > 7) {
				to.setYaw(Float.parseFloat(w[6]));
				to.setPitch(Float.parseFloat(w[7]));
			}
			player(w[1]).teleport(to);
			break;
		case "item":
			ItemStack item = new ItemStack(Material.valueOf(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1);
			PlayerInventory inventory = player(w[1]).getInventory();
			if (w[2].equals("helmet")) {
				inventory.setHelmet(item);
			} else if (w[2].equals("chestplate")) {
				inventory.setChestplate(item);
			} else if (w[2].equals("leggings")) {
				inventory.setLeggings(item);
			} else if (w[2].equals("boots")) {
				inventory.setBoots(item);
			} else {
				inventory.setItem(Integer.parseInt(w[2]), item);
			}
			break;
		case "block":
			world(w[1]).getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))
					.setType(Material.valueOf(w[5]), new BlockState());
			break;
		case "sign":
			String[] lines = { "", "", "", "" };
			System.arraycopy(w, 5, lines, 0, Math.min(4, w.length - 5));
			SignChangeEvent change = new SignChangeEvent(player(w[1]), lines);
			if (fire(change)) {
				block(w).setType(Material.SIGN_POST, new Sign(change.getLines()));
				System.out.println("sign: " + String.join(" | ", change.getLines()).replaceAll("§.", ""));
			}
			break;
		case "click":
			fire(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w)));
			break;
		case "break":
			Block broken = block(w);
			if (fire(new BlockBreakEvent(player(w[1])))) {
				broken.setType(Material.AIR, new BlockState());
			}
			break;
		case "inv":
			click(player(w[1]), Integer.parseInt(w[2]));
			break;
		case "hit":
			Player victim = player(w[2]);
			if (fire(new EntityDamageByEntityEvent(victim))) {
				victim.setHealth(Math.max(0, victim.getHealth() - Double.parseDouble(w[3])));
				if (victim.getHealth() == 0) {
					victim.die(player(w[1]));
				}
			}
			break;
		case "die":
			player(w[1]).die(null);
			break;
		case "hunger":
			Player hungry = player(w[1]);
			if (fire(new FoodLevelChangeEvent(hungry))) {
				hungry.setFoodLevel(hungry.getFoodLevel() - 1);
			}
			break;
		case "drop":
			Player dropping = player(w[1]);
			if (fire(new PlayerDropItemEvent(dropping))) {
				dropping.getInventory().setItem(Integer.parseInt(w[2]), null);
			}
			break;
		case "points":
			((PointsAPI) pluginManager.getPlugin("PointsAPI")).addPoints(player(w[1]), Integer.parseInt(w[2]));
			break;
		case "wait":
			scheduler.run(Long.parseLong(w[1]));
			break;
		case "show":
			show(player(w[1]));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player(w[1])));
			players.remove(w[1]);
			break;
		default:
			System.out.println("Unknown action: " + String.join(" ", w));
		}
	}

	/** The block at x y z (w[2..4]) of the world the player w[1] is in. */
	private Block block(String[] w) {
		return player(w[1]).getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}

	/**
	 * A click on a raw slot: below the open inventory's size a slot of it, from there on the player's own (its
	 * slots 9-35, then the hotbar 0-8). Not cancelled, a click in the open inventory takes the item out into the
	 * player's own.
	 */
	private void click(Player player, int raw) {
		Inventory open = player.getOpenInventory() == null ? player.getInventory() : player.getOpenInventory();
		Inventory clicked = raw < open.getSize() ? open : player.getInventory();
		int slot = raw < open.getSize() ? raw : (raw - open.getSize() + 9) % 36;
		ItemStack item = clicked.getItem(slot);
		if (fire(new InventoryClickEvent(player, open, item, raw)) && clicked != player.getInventory() && item != null) {
			open.setItem(slot, null);
			player.getInventory().addItem(item);
		}
	}

	private void show(Player p) {
		List<String> hiddenFrom = new ArrayList<>();
		for (Player other : players.values()) {
			if (!other.canSee(p)) {
				hiddenFrom.add(other.getName());
			}
		}
		PlayerInventory inventory = p.getInventory();
		Inventory open = p.getOpenInventory();
		PointsAPI points = (PointsAPI) pluginManager.getPlugin("PointsAPI");
		System.out.println(p.getName() + ": " + p.getLocation() + " " + p.getGameMode() + " health " + p.getHealth()
				+ " food " + p.getFoodLevel() + " level " + p.getLevel() + (p.isDead() ? " dead" : " alive")
				+ " allow-flight " + p.getAllowFlight() + " flying " + p.isFlying());
		System.out.println("  hidden from: " + hiddenFrom + "; effects: " + p.getActivePotionEffects());
		System.out.println("  slots: " + inventory);
		System.out.println("  armour: helmet " + inventory.getHelmet() + ", chestplate " + inventory.getChestplate()
				+ ", leggings " + inventory.getLeggings() + ", boots " + inventory.getBoots());
		System.out.println("  open: " + (open == null ? "none" : open.getName().replaceAll("§.", "") + ": " + open));
		System.out.println("  coins: " + (points == null ? "no PointsAPI" : points.getPoints(p)));
	}
}
