// Stand-in for Bukkit's Player: a connected player of the stand-in server and all of its state.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity, CommandSender, OfflinePlayer {

	private final String name;
	private final Set<String> permissions;
	private final Set<Player> hidden = new HashSet<>();
	private final List<PotionEffect> effects = new ArrayList<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory openInventory;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20, level;
	private boolean dead, allowFlight, flying;
	private Player killer;

	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = new HashSet<>(permissions);
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		Server.print(name, message);
	}

	public boolean hasPermission(String permission) {
		// Only the exact names given to the constructor count here, while Bukkit also applies op
		// status and permission defaults.
		return permissions.contains(permission);
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		// This always succeeds and fires no event, while Bukkit fires PlayerTeleportEvent and can
		// refuse, returning false.
		this.location = location;
		return true;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean value) {
		flying = value;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// No range check is made and 0 does not kill the player, while Bukkit throws for values
		// below 0 or above the maximum and kills the player at 0.
		this.health = health;
	}

	/** The maximum health is always 20 here. */
	public void resetMaxHealth() {
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	public boolean isDead() {
		return dead;
	}

	public Player getKiller() {
		return killer;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// An existing effect of the same type is always replaced here, while in Bukkit this
		// overload returns false and keeps the existing effect.
		removePotionEffect(effect.getType());
		return effects.add(effect);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.removeIf(effect -> effect.getType() == type);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	/** Host side: the inventory the player has open, or null for none but its own. */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	/** Sounds are not heard in the stand-in. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	/**
	 * Host side: the player dies, killed by killer or by nothing. Its inventory and armour are the drops;
	 * what the handlers leave of them and of the experience drops to the ground, and the inventory is empty.
	 */
	public void die(Player killer) {
		this.killer = killer;
		health = 0;
		dead = true;
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : inventory.getContents()) {
			if (item != null) {
				drops.add(item);
			}
		}
		for (ItemStack item : inventory.getArmorContents()) {
			if (item != null) {
				drops.add(item);
			}
		}
		PlayerDeathEvent event = new PlayerDeathEvent(this, drops, Math.min(level * 7, 100),
				name + (killer == null ? " died" : " was slain by " + killer.getName()));
		Bukkit.getPluginManager().callEvent(event);
		if (event.getDeathMessage() != null) {
			System.out.println(event.getDeathMessage());
		}
		if (!drops.isEmpty() || event.getDroppedExp() > 0) {
			System.out.println(name + " dropped " + drops + " and " + event.getDroppedExp() + " experience");
		}
		inventory.clear();
	}

	/** Host side: a dead player comes back alive at its world's spawn. */
	public void respawn() {
		if (dead) {
			dead = false;
			health = 20;
			foodLevel = 20;
			location = location.getWorld().getSpawnLocation();
		}
	}
}
