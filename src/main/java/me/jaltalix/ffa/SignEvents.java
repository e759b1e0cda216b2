/*
 * Turns signs whose first line reads "[ffa]" into FFA join signs, then handles right-clicks on
 * them to send a player into the arena named on the sign. Sign clicks go through three handlers
 * that split on the ffa.vip permission and on the size of the shared Main.ingame list against a
 * cap of 20. Full non-VIPs are sent to the hub. Everyone else is teleported to the spawn stored in
 * locations.yml, given a kit from kits.yml or a fixed default, and recorded in Main.ingame and
 * Main.map. Two more handlers cancel bed right-clicks for players who are in the game.
 */
package me.jaltalix.ffa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SignEvents implements Listener{

	private Main plugin;

	File file = new File("plugins/FFA","locations.yml");
	/**
	 * Read once when the listener is built; the join handlers reload it from disk before every
	 * use, so spawn edits take effect without a restart.
	 */
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	File statsfile = new File("plugins//FFA//stats.yml");
	/**
	 * Both stats and kits are replaced by a fresh read on each join, so the values loaded here are
	 * only a starting point.
	 */
	FileConfiguration stats = YamlConfiguration.loadConfiguration(statsfile);

	File kitsfile = new File("plugins//FFA//kits.yml");
	FileConfiguration kits = YamlConfiguration.loadConfiguration(kitsfile);

	public SignEvents (Main m) {
		plugin = m;
		// Building the object is enough to activate it; constructing a second instance registers a
		// second set of handlers.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		// The player writes "[ffa]" on the first line and the arena name on the second. The name
		// moves to the third line, which the click handlers later use as the spawn key.
		if((e.getLine(0).equalsIgnoreCase("[ffa]") && e.getLine(1).equalsIgnoreCase(e.getLine(1)))) {
			e.setLine(2, e.getLine(1));
			e.setLine(0, "- FFA -");
			e.setLine(1, "["+"§a"+"Lobby"+"§r]");
			// The count is written only once, when the sign is finished, e.g. "3/20" with three
			// names in Main.ingame; 20 is the same cap the click handlers enforce.
			e.setLine(3, Main.ingame.size() + "/" + "20");
		}
	}

	public void onSign() {
	}

	@EventHandler (priority = EventPriority.HIGHEST)
	public void onBed2Interact(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Runs at HIGHEST priority so the cancel comes after lower-priority handlers. BED and
		// BED_BLOCK are covered by two separate handlers with the same test.
		if(Main.ingame.contains(p.getName()) && e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() == Material.BED) {
			e.setCancelled(true);
		}
	}

	@EventHandler (priority = EventPriority.HIGHEST)
	public void onBedInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(Main.ingame.contains(p.getName()) && e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() == Material.BED_BLOCK) {
			e.setCancelled(true);
		}
	}

	@EventHandler (priority = EventPriority.HIGH)
	public void onSignNonPremiumInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Only the first line marks an FFA sign, so a sign that a player writes "- FFA -" on by
		// hand also matches.
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign)e.getClickedBlock().getState();
			if (s.getLine(0).equalsIgnoreCase("- FFA -") && s.getLine(2).equalsIgnoreCase(s.getLine(2))) {
				// This is the mirror of the < 20 test in the join handler, so only one of the two
				// acts on a non-VIP click.
				if(!p.hasPermission("ffa.vip") && Main.ingame.size() >= 20) {
					// Runs the command as if the player had typed it.
					p.performCommand("hub");
					p.sendMessage("§f[§3FFA§f] §eDas Spiel ist Voll!");
					p.sendMessage("§f[§3FFA§f] §eHole dir "+"§6" + "Premium " +"§eum trotzdem joinen zu können.");
				}
			}
		}
	}

	@EventHandler (priority = EventPriority.HIGH)
	public void onSignNonPremiumInteractPositite(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign)e.getClickedBlock().getState();
			if (s.getLine(0).equalsIgnoreCase("- FFA -") && s.getLine(2).equalsIgnoreCase(s.getLine(2))) {
				// With 19 names listed, a non-VIP click passes and the add below makes 20, so the
				// next non-VIP click lands in the full branch instead.
				if(!p.hasPermission("ffa.vip") && Main.ingame.size() < 20) {
					try {
						// Load errors are only printed and the join carries on.
						cfg.load(file);
					} catch (FileNotFoundException ex) {
						ex.printStackTrace();
					} catch (IOException ex) {
						ex.printStackTrace();
					} catch (InvalidConfigurationException ex) {
						ex.printStackTrace();
					}
					stats = YamlConfiguration.loadConfiguration(statsfile);
					kits = YamlConfiguration.loadConfiguration(kitsfile);
					// Keys come from the lowercased third sign line: a sign showing "Arena1" reads
					// .Spawn.arena1.x. A missing number reads as 0, and a missing world or kit
					// reads as null.
					double x = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".x");
					double y = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".y");
					double z = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".z");
					double yaw = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".yaw");
					double pitch = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".pitch");
					String world = cfg.getString(".Spawn." + s.getLine(2).toLowerCase() + ".world");
					String kit = cfg.getString(".Spawn." + s.getLine(2).toLowerCase() + ".kit");
					Location tploc = new Location (Bukkit.getWorld(world), x, y, z);
					// This Location constructor takes no angles, so yaw and pitch are cast to
					// float and set afterwards.
					tploc.setPitch((float)pitch);
					tploc.setYaw((float)yaw);

					// A player counts as new when stats.yml has no section under their name. Only
					// then are Kills and Deaths set to 0 and saved, so existing counters are never
					// reset here.
					if(!(stats.isConfigurationSection(p.getName()))) {
						stats.set(p.getName() + ".Kills", 0);
						stats.set(p.getName() + ".Deaths", 0);
						try {
							stats.save(statsfile);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					p.teleport(tploc);
					p.setGameMode(GameMode.SURVIVAL);
					// Without this check, a player clicking the sign again while in game would be
					// listed twice and count twice toward the cap.
					if(!Main.ingame.contains(p.getName())) {
						Main.ingame.add(p.getName());
					}
					// Clears rain and thunder in the world the player now stands in.
					p.getWorld().setStorm(false);
					p.getWorld().setThundering(false);
					// With no kit set for the spawn, a fixed loadout fills slots 0, 1, 2 and 8 and
					// all armor; other slots keep what the player already had.
					if(kit == null) {
						ItemStack hb1 = new ItemStack(Material.STONE_SWORD);
						ItemStack hb2 = new ItemStack(Material.BOW);
						ItemStack hb3 = new ItemStack(Material.ARROW, 16);
						ItemStack hb9 = new ItemStack(Material.FISHING_ROD);
						ItemStack ac1 = new ItemStack(Material.CHAINMAIL_HELMET);
						ItemStack ac2 = new ItemStack(Material.IRON_CHESTPLATE);
						ItemStack ac3 = new ItemStack(Material.CHAINMAIL_LEGGINGS);
						ItemStack ac4 = new ItemStack(Material.CHAINMAIL_BOOTS);
						p.getInventory().setItem(0, hb1);
						p.getInventory().setItem(1, hb2);
						p.getInventory().setItem(2, hb3);
						p.getInventory().setItem(8, hb9);
						p.getInventory().setHelmet(ac1);
						p.getInventory().setChestplate(ac2);
						p.getInventory().setLeggings(ac3);
						p.getInventory().setBoots(ac4);
					}else if (kit != null) {
						// Kit entries 1 to 9 go to inventory slots 0 to 8. An absent entry gives
						// null, which empties that slot.
						ItemStack hb1 = kits.getItemStack("Kits." + "." + kit + ".1");
						ItemStack hb2 = kits.getItemStack("Kits." + "." + kit + ".2");
						ItemStack hb3 = kits.getItemStack("Kits." + "." + kit + ".3");
						ItemStack hb4 = kits.getItemStack("Kits." + "." + kit + ".4");
						ItemStack hb5 = kits.getItemStack("Kits." + "." + kit + ".5");
						ItemStack hb6 = kits.getItemStack("Kits." + "." + kit + ".6");
						ItemStack hb7 = kits.getItemStack("Kits." + "." + kit + ".7");
						ItemStack hb8 = kits.getItemStack("Kits." + "." + kit + ".8");
						ItemStack hb9 = kits.getItemStack("Kits." + "." + kit + ".9");
						ItemStack ac1 = kits.getItemStack("Kits." + "." + kit + ".helmet");
						ItemStack ac2 = kits.getItemStack("Kits." + "." + kit + ".chestplate");
						// The leggings item is read from the key "leggins", so kits.yml must use
						// that spelling.
						ItemStack ac3 = kits.getItemStack("Kits." + "." + kit + ".leggins");
						ItemStack ac4 = kits.getItemStack("Kits." + "." + kit + ".boots");
						p.getInventory().setItem(0, hb1);
						p.getInventory().setItem(1, hb2);
						p.getInventory().setItem(2, hb3);
						p.getInventory().setItem(3, hb4);
						p.getInventory().setItem(4, hb5);
						p.getInventory().setItem(5, hb6);
						p.getInventory().setItem(6, hb7);
						p.getInventory().setItem(7, hb8);
						p.getInventory().setItem(8, hb9);
						p.getInventory().setHelmet(ac1);
						p.getInventory().setChestplate(ac2);
						p.getInventory().setLeggings(ac3);
						p.getInventory().setBoots(ac4);

					}
					// Maps the player name to the arena entered, using the same lowercased key as
					// the spawn lookup.
					Main.map.put(p.getName(), s.getLine(2).toLowerCase());
					p.sendMessage("§f[§3FFA§f] §6Du hast FFA betreten.");
					p.sendMessage("§f[§3FFA§f] §aTeams erlaubt.");
				}
			}
		}
	}

	@EventHandler (priority = EventPriority.HIGHEST)
	public void onSignPremiumInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign)e.getClickedBlock().getState();
			if (s.getLine(0).equalsIgnoreCase("- FFA -") && s.getLine(2).equalsIgnoreCase(s.getLine(2))) {
				// VIPs join with no cap check. The HIGH handlers act only for non-VIPs, so a click
				// never triggers two joins; the steps below repeat the non-VIP join.
				if(p.hasPermission("ffa.vip")) {
					try {
						cfg.load(file);
					} catch (FileNotFoundException ex) {
						ex.printStackTrace();
					} catch (IOException ex) {
						ex.printStackTrace();
					} catch (InvalidConfigurationException ex) {
						ex.printStackTrace();
					}
					// These are reloaded here as well, so a VIP join sees the same current disk
					// state as a non-VIP join.
					stats = YamlConfiguration.loadConfiguration(statsfile);
					kits = YamlConfiguration.loadConfiguration(kitsfile);
					double x = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".x");
					double y = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".y");
					double z = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".z");
					double yaw = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".yaw");
					double pitch = cfg.getDouble(".Spawn." + s.getLine(2).toLowerCase() + ".pitch");
					String world = cfg.getString(".Spawn." + s.getLine(2).toLowerCase() + ".world");
					String kit = cfg.getString(".Spawn." + s.getLine(2).toLowerCase() + ".kit");
					Location tploc = new Location (Bukkit.getWorld(world), x, y, z);
					tploc.setPitch((float)pitch);
					tploc.setYaw((float)yaw);

					// Same first-join rule as for non-VIPs: zeroed counters are written only when
					// no section exists.
					if(!(stats.isConfigurationSection(p.getName()))) {
						stats.set(p.getName() + ".Kills", 0);
						stats.set(p.getName() + ".Deaths", 0);
						try {
							stats.save(statsfile);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					p.teleport(tploc);
					p.setGameMode(GameMode.SURVIVAL);
					// A VIP who is already listed is teleported and re-kitted again but not added
					// a second time.
					if(!Main.ingame.contains(p.getName())) {
						Main.ingame.add(p.getName());
					}
					p.getWorld().setStorm(false);
					p.getWorld().setThundering(false);
					// Same fallback loadout as the non-VIP path when the spawn names no kit.
					if(kit == null) {
						ItemStack hb1 = new ItemStack(Material.STONE_SWORD);
						ItemStack hb2 = new ItemStack(Material.BOW);
						ItemStack hb3 = new ItemStack(Material.ARROW, 16);
						ItemStack hb9 = new ItemStack(Material.FISHING_ROD);
						ItemStack ac1 = new ItemStack(Material.CHAINMAIL_HELMET);
						ItemStack ac2 = new ItemStack(Material.IRON_CHESTPLATE);
						ItemStack ac3 = new ItemStack(Material.CHAINMAIL_LEGGINGS);
						ItemStack ac4 = new ItemStack(Material.CHAINMAIL_BOOTS);
						p.getInventory().setItem(0, hb1);
						p.getInventory().setItem(1, hb2);
						p.getInventory().setItem(2, hb3);
						p.getInventory().setItem(8, hb9);
						p.getInventory().setHelmet(ac1);
						p.getInventory().setChestplate(ac2);
						p.getInventory().setLeggings(ac3);
						p.getInventory().setBoots(ac4);
					}else if (kit != null) {
						// Kit entries 1 to 9 fill slots 0 to 8 here too, and any missing entry
						// clears its slot.
						ItemStack hb1 = kits.getItemStack("Kits." + "." + kit + ".1");
						ItemStack hb2 = kits.getItemStack("Kits." + "." + kit + ".2");
						ItemStack hb3 = kits.getItemStack("Kits." + "." + kit + ".3");
						ItemStack hb4 = kits.getItemStack("Kits." + "." + kit + ".4");
						ItemStack hb5 = kits.getItemStack("Kits." + "." + kit + ".5");
						ItemStack hb6 = kits.getItemStack("Kits." + "." + kit + ".6");
						ItemStack hb7 = kits.getItemStack("Kits." + "." + kit + ".7");
						ItemStack hb8 = kits.getItemStack("Kits." + "." + kit + ".8");
						ItemStack hb9 = kits.getItemStack("Kits." + "." + kit + ".9");
						ItemStack ac1 = kits.getItemStack("Kits." + "." + kit + ".helmet");
						ItemStack ac2 = kits.getItemStack("Kits." + "." + kit + ".chestplate");
						ItemStack ac3 = kits.getItemStack("Kits." + "." + kit + ".leggins");
						ItemStack ac4 = kits.getItemStack("Kits." + "." + kit + ".boots");
						p.getInventory().setItem(0, hb1);
						p.getInventory().setItem(1, hb2);
						p.getInventory().setItem(2, hb3);
						p.getInventory().setItem(3, hb4);
						p.getInventory().setItem(4, hb5);
						p.getInventory().setItem(5, hb6);
						p.getInventory().setItem(6, hb7);
						p.getInventory().setItem(7, hb8);
						p.getInventory().setItem(8, hb9);
						p.getInventory().setHelmet(ac1);
						p.getInventory().setChestplate(ac2);
						p.getInventory().setLeggings(ac3);
						p.getInventory().setBoots(ac4);

					}
					// Every join overwrites the arena entry, so it always holds the sign most
					// recently clicked.
					Main.map.put(p.getName(), s.getLine(2).toLowerCase());
					p.sendMessage("§f[§3FFA§f] §6Du hast FFA betreten.");
					p.sendMessage("§f[§3FFA§f] §aTeams erlaubt.");
				}
			}
		}
	}


}
