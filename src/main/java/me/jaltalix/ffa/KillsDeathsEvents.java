/*
 * Turns a player death into stats, rewards and kill streaks. The death message is hidden for every
 * death; the rest needs a killer and an in-game victim. A self-kill only costs the victim 5 coins
 * through PointsAPI. Otherwise the victim's deaths and the killer's kills are raised in stats.yml,
 * the killer's experience level counts the streak while the victim's goes back to 0, and the
 * killer is healed, has the first-slot item repaired by 20 and gains 10 coins. Streaks of 3, 5 and
 * 10 are announced to in-game players and pay extra coins with fireworks.
 */
package me.jaltalix.ffa;

import java.io.File;
import java.io.IOException;

import me.BukkitPVP.PointsAPI.PointsAPI;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class KillsDeathsEvents implements Listener{

	private Main plugin;
	
	
	public KillsDeathsEvents(Main plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	File statsfile = new File("plugins//FFA//stats.yml");
	/**
	 * Loaded once when the listener is created; each kill writes this whole copy back to
	 * stats.yml.
	 */
	FileConfiguration stats = YamlConfiguration.loadConfiguration(statsfile);
	
	/**
	 * Looked up when the listener is created, so PointsAPI must already be loaded; getPlugin
	 * returns null for an unknown name and every coin call below would then fail.
	 */
	PointsAPI points = (PointsAPI) Bukkit.getPluginManager().getPlugin("PointsAPI");
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void KillsDeaths(PlayerDeathEvent e) {
		// Cleared before any check, so deaths without a killer or outside the game also show no
		// message.
		e.setDeathMessage(null);
		
		Player p = e.getEntity();
		Player k = p.getKiller();
		if(k == null) return;
		@SuppressWarnings("deprecation")
		double health = k.getHealth();
			// The cast applies to health before the multiplication, so whole health points are
			// halved into hearts: 17.5 becomes 17, then 1700 / 200.0 = 8.5.
			health = (int)health * 100 / 200D;
	
		if(Main.ingame.contains(p.getName())) {
		if(k == p) {
			// A self-kill changes no stats, streak or rewards beyond the 5-coin loss.
			p.sendMessage("§f[§3FFA§f] §7Du hast §6dich selbst §7getötet!");

			p.sendMessage("§c-5 §6Coins");
			points.removePoints(p, 5);
		} else {
		if(p == k) return;
		
		Main.shopgapple.remove(p.getName());
		Main.shoppotion.remove(p.getName());
		Main.shoparrow.remove(p.getName());
		
		e.setDroppedExp(0);
		
		int deaths;
		int kills;
		
		// getInt gives 0 for a name never recorded, so a first death stores 1.
		deaths = stats.getInt(p.getName() + ".Deaths")+1;
		kills = stats.getInt(k.getName() + ".Kills")+1;
		
		stats.set(p.getName() + ".Deaths", deaths);
		stats.set(k.getName() + ".Kills", kills);
	try {
		stats.save(statsfile);
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	// Each kill adds one to the killer's streak and the victim's streak starts over at 0.
	k.setLevel(k.getLevel() + 1);
	p.setLevel(0);
	
	k.setHealth(20);
	
	// Besides full health of 20, the killer gets Regeneration for 20 ticks at amplifier 3.
	k.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 20, 3));
	
	// An empty first slot has no weapon to repair.
	if(k.getInventory().getItem(0) != null) {
	@SuppressWarnings("deprecation")
	int durability = k.getInventory().getItem(0).getDurability()-20;

	k.getInventory().getItem(0).setDurability((short)durability);
	}
	
	k.sendMessage("§f[§3FFA§f] §7Du hast §a" + p.getDisplayName() + " §7getötet.");
	p.sendMessage("§f[§3FFA§f] §7Du wurdest von §c" + k.getDisplayName() + " §7mit §e" + health + "§4❤  §7getötet");
	k.playSound(k.getLocation(), Sound.LEVEL_UP, 10, 1);
	points.addPoints(k, 10);
	k.sendMessage("§a+10 §6Coins");
	
	// Streak broadcasts go only to online players who are in game.
	for(Player players : Bukkit.getOnlinePlayers()) {
		// The streak tests use ==, so each message and bonus fires on the exact kill that reaches
		// 3, 5 or 10 and not on later kills.
		if(Main.ingame.contains(players.getName())) {
			//Killstreak
			if(k.getLevel() == 3) {
					
					players.sendMessage("§f[§3FFA§f] §a" + k.getDisplayName() + "§6 hat einen 3-er §eKillstreak§6!");
					// The victim is in game, so the bonus and the fireworks come once a kill.
					if(players == p) {
					// Streak bonuses of 12, 15 and 25 coins come on top of the 10 per kill, so the
					// third kill in a row earns 22 coins.
					points.addPoints(k, 12);
					// Each firework spawns at the killer and gets one effect built here; the
					// colours and shapes grow with the streak.
					Firework firework = k.getWorld().spawn(k.getLocation(), Firework.class);
					FireworkEffect effect = FireworkEffect.builder()
							.withColor(Color.YELLOW)
							.trail(true)
							.with(FireworkEffect.Type.BURST)
							.build();
					FireworkMeta meta = firework.getFireworkMeta();
					meta.addEffect(effect);
					firework.setFireworkMeta(meta);
					}
						}
						
			if(k.getLevel() == 5) {
						
						players.sendMessage("§f[§3FFA§f] §a" + k.getDisplayName() + "§6 hat einen 5-er §cKillstreak§6!");
						if(players == p) {
						points.addPoints(k, 15);
						Firework firework = k.getWorld().spawn(k.getLocation(), Firework.class);
						FireworkEffect effect = FireworkEffect.builder()
								.withColor(Color.RED)
								.flicker(true)
								.trail(true)
								.with(FireworkEffect.Type.BURST)
								.build();
						FireworkMeta meta = firework.getFireworkMeta();
						meta.addEffect(effect);
						firework.setFireworkMeta(meta);
						
						// A streak of 5 adds a second firework, a large ball.
						Firework firework2 = k.getWorld().spawn(k.getLocation(), Firework.class);
						FireworkEffect effect2 = FireworkEffect.builder()
								.withColor(Color.MAROON)
								.flicker(true)
								.trail(true)
								.with(FireworkEffect.Type.BALL_LARGE)
								.build();
						FireworkMeta meta2 = firework2.getFireworkMeta();
						meta2.addEffect(effect2);
						firework2.setFireworkMeta(meta2);
						}
							}
						
			if(k.getLevel() == 10) {
							players.sendMessage("§f[§3FFA§f] §a" + k.getDisplayName() + "§6 hat einen 10-er §5Killstreak§6!");
							if(players == p) {
							points.addPoints(k, 25);
							Firework firework = k.getWorld().spawn(k.getLocation(), Firework.class);
							FireworkEffect effect = FireworkEffect.builder()
									.withColor(Color.PURPLE)
									.flicker(true)
									.trail(true)
									.with(FireworkEffect.Type.BURST)
									.build();
							FireworkMeta meta = firework.getFireworkMeta();
							meta.addEffect(effect);
							firework.setFireworkMeta(meta);
							
							Firework firework2 = k.getWorld().spawn(k.getLocation(), Firework.class);
							FireworkEffect effect2 = FireworkEffect.builder()
									.withColor(Color.OLIVE)
									.flicker(true)
									.trail(true)
									.with(FireworkEffect.Type.BALL_LARGE)
									.build();
							FireworkMeta meta2 = firework2.getFireworkMeta();
							meta2.addEffect(effect2);
							firework2.setFireworkMeta(meta2);
							
							// A streak of 10 launches three fireworks, the last a star that fades
							// to orange.
							Firework firework3 = k.getWorld().spawn(k.getLocation(), Firework.class);
							FireworkEffect effect3 = FireworkEffect.builder()
									.withColor(Color.SILVER)
									.withFade(Color.ORANGE)
									.flicker(true)
									.trail(true)
									.with(FireworkEffect.Type.STAR)
									.build();
							FireworkMeta meta3 = firework3.getFireworkMeta();
							meta3.addEffect(effect3);
							firework3.setFireworkMeta(meta3);
							}
					}
				}
			}
		}
	}
}
}
