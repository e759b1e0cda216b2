/*
 * Keeps players listed in Main.ingame in a fixed FFA state and brings them back after each death.
 * Hunger, block breaking and item drops are cancelled for them, and spectators in Main.spec take
 * no damage from entities. When an in-game player dies, or is zeroed for being hit at or below the
 * configured height, a task 20 ticks later forces the respawn, teleports them to the spawn of the
 * map Main.map gives for their name, sets survival mode and lays out the kit named by that spawn.
 * Leaving the server removes the player from all three shared collections.
 */
package me.jaltalix.ffa;

import java.io.File;

import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class FoodEvents implements Listener{
	
	private Main plugin;
	
	/**
	 * Locations and kits are read again at each respawn, so spawns and kits set while the server
	 * runs are used.
	 */
	File file = new File("plugins/FFA", "locations.yml");
	/**
	 * Spawn entries live under ".Spawn.<map>." with the keys x, y, z, yaw, pitch, world and kit.
	 */
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	File statsfile = new File("plugins//FFA//stats.yml");
	FileConfiguration stats = YamlConfiguration.loadConfiguration(statsfile);
	File kitsfile = new File("plugins//FFA//kits.yml");
	/**
	 * Kits are stored as ItemStacks under "Kits..<kit>." with keys 1 to 9 for the hotbar and
	 * helmet, chestplate, leggins and boots for armour.
	 */
	FileConfiguration kits = YamlConfiguration.loadConfiguration(kitsfile);
	
	
	public FoodEvents(Main main) {
		plugin = main;
		// The listener registers itself, so constructing it is all that is needed to activate
		// every handler below.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}	

	@EventHandler
	public void FoodLevelChange(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		if(Main.ingame.contains(p.getName())) {
		// Food is pinned at the maximum of 20 and the change cancelled, so in-game players never
		// go hungry while players outside the game keep normal hunger.
		p.setFoodLevel(20);
		e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if(Main.ingame.contains(p.getName())) {
			// Only in-game players are stopped; anyone else can still break blocks.
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onSpecDamage(EntityDamageByEntityEvent e) {
		// Only players are protected; damage to other entities passes through.
		if(!(e.getEntity() instanceof Player)) return;
		Player p = (Player) e.getEntity();
		if(Main.spec.contains(p.getName())) {
			// Spectators are shielded only from damage caused by an entity; other damage causes
			// are not handled in this class.
			e.setCancelled(true);
	}
 }
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		if(!(e.getEntity() instanceof Player)) return;
		Player p = (Player) e.getEntity();
	if(Main.ingame.contains(p.getName())) {
		// Config.High is the floor height: with it at 0, a player at y = -3 who takes a hit is set
		// to 0 health. The test only runs when entity damage arrives, not on movement alone.
		if(p.getLocation().getY() <= plugin.getConfig().getInt("Config.High")) { //Outofworld
			// The isDead check keeps an already dead player from being zeroed a second time.
			if(!p.isDead()){
				p.setHealth(0);
			}
		}
		// When the height check above zeroed the player, health reads 0 here and the respawn is
		// scheduled in the same call.
		if(p.getHealth() == 0) { //Respawn Packet
			cfg = YamlConfiguration.loadConfiguration(file);
			kits = YamlConfiguration.loadConfiguration(kitsfile);
			// An unset numeric key reads as 0.0, so a map without a saved spawn puts the player at
			// 0, 0, 0.
			final double x = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".x");
			final double y = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".y");
			final double z = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".z");
			final double yaw = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".yaw");
			final double pitch = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".pitch");
			final String world = cfg.getString(".Spawn." + Main.map.get(p.getName()) + ".world");
			final String kit = cfg.getString(".Spawn." + Main.map.get(p.getName()) + ".kit");
			
			// Runs 20 ticks later on the main server thread, where the player, world and inventory
			// API can be used.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {	
				@SuppressWarnings("deprecation")
				@Override
					public void run() {
					// Handing a PERFORM_RESPAWN client command to the player's connection makes
					// the server respawn them as if they had pressed respawn, without waiting on
					// the death screen.
					PacketPlayInClientCommand packet = new PacketPlayInClientCommand(PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN);
					((CraftPlayer)p).getHandle().playerConnection.a(packet);
					
					Location tploc = new Location(Bukkit.getWorld(world), x, y, z);
						// Yaw and pitch are stored as doubles and narrowed to float because
						// Location keeps them as floats.
						tploc.setPitch((float)pitch);
						tploc.setYaw((float)yaw);
						p.teleport(tploc);
						p.setGameMode(GameMode.SURVIVAL);
	
						// Kit key n fills hotbar slot n - 1, so key 1 goes to slot 0 and key 9 to
						// slot 8. A missing key yields null, which leaves that slot or armour
						// piece empty.
						ItemStack hb1 = kits.getItemStack("Kits.." + kit + "." + 1);
						ItemStack hb2 = kits.getItemStack("Kits.." + kit + "." + 2);
						ItemStack hb3 = kits.getItemStack("Kits.." + kit + "." + 3);
						ItemStack hb4 = kits.getItemStack("Kits.." + kit + "." + 4);
						ItemStack hb5 = kits.getItemStack("Kits.." + kit + "." + 5);
						ItemStack hb6 = kits.getItemStack("Kits.." + kit + "." + 6);
						ItemStack hb7 = kits.getItemStack("Kits.." + kit + "." + 7);
						ItemStack hb8 = kits.getItemStack("Kits.." + kit + "." + 8);
						ItemStack hb9 = kits.getItemStack("Kits.." + kit + "." + 9);
						ItemStack ac1 = kits.getItemStack("Kits.." + kit + ".helmet");
						ItemStack ac2 = kits.getItemStack("Kits.." + kit + ".chestplate");
						ItemStack ac3 = kits.getItemStack("Kits.." + kit + ".leggins");
						ItemStack ac4 = kits.getItemStack("Kits.." + kit + ".boots");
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
						// The online check stops a player who quit during the delay, and was
						// already removed by onLeave, from being added back to ingame.
						if(!Main.ingame.contains(p.getName()) && p.isOnline()) {
							Main.ingame.add(p.getName());
						}
					}
			}, 20L);
			}
		}
	}
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
			
		// Entries are keyed by name, so they are cleared here and a player who joins again starts
		// with no map or game state.
		Main.map.remove(p.getName());
		Main.ingame.remove(p.getName());
		// The experience level is reset because KillsDeathsEvents uses it as the kill streak.
		p.setLevel(0);
		if(Main.spec.contains(p.getName())) {
			Main.spec.remove(p.getName());
			}
			}
	
	/**
	 * HIGH priority makes this cancellation run after handlers of lower priority.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onDrop(PlayerDropItemEvent e) {
		if(Main.ingame.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		final Player p = e.getEntity();
		
	if(Main.ingame.contains(p.getName())) {
		cfg = YamlConfiguration.loadConfiguration(file);
		kits = YamlConfiguration.loadConfiguration(kitsfile);
		final double x = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".x");
		final double y = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".y");
		final double z = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".z");
		final double yaw = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".yaw");
		final double pitch = cfg.getDouble(".Spawn." + Main.map.get(p.getName()) + ".pitch");	
		final String world = cfg.getString(".Spawn." + Main.map.get(p.getName()) + ".world");
		final String kit = cfg.getString(".Spawn." + Main.map.get(p.getName()) + ".kit");
		
		// Clearing drops and experience means nothing the dead player carried is left in the
		// arena; the kit is the only gear they get back.
		e.setDroppedExp(0);
		e.getDrops().clear();
		
		// Force the respawn, then put the player back at the map spawn with the kit
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		{					
			@Override
			public void run() {
				@SuppressWarnings("deprecation")
				PacketPlayInClientCommand packet = new PacketPlayInClientCommand(PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN);
				((CraftPlayer)p).getHandle().playerConnection.a(packet);
					
				final Location tploc = new Location(Bukkit.getWorld(world), x, y, z);				
						tploc.setPitch((float)pitch);
						tploc.setYaw((float)yaw);
						p.teleport(tploc);
					
						p.setGameMode(GameMode.SURVIVAL);
					
						ItemStack hb1 = kits.getItemStack("Kits.." + kit + "." + 1);
						ItemStack hb2 = kits.getItemStack("Kits.." + kit + "." + 2);
						ItemStack hb3 = kits.getItemStack("Kits.." + kit + "." + 3);
						ItemStack hb4 = kits.getItemStack("Kits.." + kit + "." + 4);
						ItemStack hb5 = kits.getItemStack("Kits.." + kit + "." + 5);
						ItemStack hb6 = kits.getItemStack("Kits.." + kit + "." + 6);
						ItemStack hb7 = kits.getItemStack("Kits.." + kit + "." + 7);
						ItemStack hb8 = kits.getItemStack("Kits.." + kit + "." + 8);
						ItemStack hb9 = kits.getItemStack("Kits.." + kit + "." + 9);
						ItemStack ac1 = kits.getItemStack("Kits.." + kit + ".helmet");
						ItemStack ac2 = kits.getItemStack("Kits.." + kit + ".chestplate");
						ItemStack ac3 = kits.getItemStack("Kits.." + kit + ".leggins");
						ItemStack ac4 = kits.getItemStack("Kits.." + kit + ".boots");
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
						// onDamage builds the same respawn step by step, so a change to the spawn
						// keys or the kit layout has to be made in both handlers.
						if(!Main.ingame.contains(p.getName()) && p.isOnline()) {
							Main.ingame.add(p.getName());
						}

						
			}
		},20L);
		}
	}
}
