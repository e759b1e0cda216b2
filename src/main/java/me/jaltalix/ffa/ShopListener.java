/*
 * Sells arrows, splash healing potions and golden apples from a chest window titled Shop to
 * players listed in Main.ingame, paying with points held by the PointsAPI plugin. The constructor
 * registers the listener with the server, after which every inventory click runs onShopClick.
 * Players with the ffa.nocooldown permission can buy repeatedly. For everyone else, each purchase
 * puts their name into a per-item static set on Main (shoparrow, shoppotion, shopgapple), and a
 * delayed task on the server thread removes it again, so membership in that set is the cooldown.
 */
package me.jaltalix.ffa;

import me.BukkitPVP.PointsAPI.PointsAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

public class ShopListener implements Listener {

	private Main plugin;
	 
	/**
	 * Looked up once when the listener is constructed, so the PointsAPI plugin has to be loaded by
	 * then; the cast requires the plugin registered under that name to be a PointsAPI instance.
	 */
	PointsAPI points = (PointsAPI) Bukkit.getPluginManager().getPlugin("PointsAPI");
	
	public ShopListener(Main plugin)
	{
		this.plugin = plugin;
		// Registering here means constructing the listener is enough to activate it; every
		// constructed instance adds its own handler for clicks.
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Only in-game players looking at the Shop window (title compared ignoring case) are handled;
	 * the click is cancelled and the balance read once before the clicked item's type picks the
	 * offer: 5 arrows for 300, 3 potions for 300, or 1 golden apple for 500.
	 */
	@EventHandler
	public void onShopClick(InventoryClickEvent e)
	{
		final Player p = (Player)e.getWhoClicked();
		if(!p.hasPermission("ffa.nocooldown"))
		{
			if(Main.ingame.contains(p.getName())) 
			{
				if(e.getInventory().getName().equalsIgnoreCase("§bShop")) 
				{
					// Cancelling first keeps the shop's display items in the window, whichever
					// slot was clicked.
					e.setCancelled(true);
					// Every price check below compares against this single reading, and points are
					// removed only after the check passes: a balance of 350 buys arrows and leaves
					// 50.
					int i = points.getPoints(p);
					// clicks outside the window have no item, and raw slots from the window's size on
					// are the player's own inventory
					if(e.getCurrentItem() == null || e.getRawSlot() >= e.getInventory().getSize())
					{
						return;
					}
					if(e.getCurrentItem().getType() == Material.ARROW)
					{
						if(!Main.shoparrow.contains(p.getName()))
						{
							p.playSound(p.getLocation(), Sound.CLICK, 10, 1);
							if(i >= 300)
							{
								p.getInventory().addItem(new ItemStack(Material.ARROW, 5));
								p.sendMessage("§f[§3FFA§f] §6Du hast §a5 §ePfeile §6erhalten.");
								points.removePoints(p, 300);
								// Adding the name starts the cooldown; the check just below sees
								// it and schedules its removal, while a failed purchase leaves the
								// name out and schedules nothing.
								Main.shoparrow.add(p.getName());
								p.sendMessage("§f[§3FFA§f] §6Dir wurden §c300 §eCoins §6abgezogen.");
							}
							else
							{
								p.sendMessage("§f[§3FFA§f] §cDu hast nicht genügend Coins!");
								p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							}
							// The removal is scheduled only when the purchase went through and started the
							// cooldown. 20*20 = 400 ticks, which is 20 seconds at 20 ticks per second.
							if(Main.shoparrow.contains(p.getName()))
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								
								@Override
								public void run() {
									// Runs on the server thread after the delay, ending the
									// cooldown so the next click on arrows goes through the
									// purchase branch again.
									Main.shoparrow.remove(p.getName());
								}
							}, 20*20);
						}
						else if(Main.shoparrow.contains(p.getName()))
						{
							p.sendMessage("§f[§3FFA§f] §cWarte bis du wieder Pfeile kaufen kannst!");
							p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							e.setCancelled(true);
						}
					}
					if(e.getCurrentItem().getType() == Material.POTION)
					{
						if(!Main.shoppotion.contains(p.getName()))
						{
							p.playSound(p.getLocation(), Sound.CLICK, 10, 1);
							if(i >= 300)
							{
								ItemStack potion = new ItemStack(Material.POTION, 3);
								Potion thrownpotion = new Potion(PotionType.INSTANT_HEAL);
								thrownpotion.setSplash(true);
								// apply writes the splash instant-healing data onto the stack of
								// three, which is then copied into the player's inventory.
								thrownpotion.apply(potion);
								p.getInventory().addItem(new ItemStack(potion));
								p.sendMessage("§f[§3FFA§f] §6Du hast §a3 §eHeiltränke §6erhalten.");
								points.removePoints(p, 300);
								p.sendMessage("§f[§3FFA§f] §6Dir wurden §c300 §eCoins §6abgezogen.");
								Main.shoppotion.add(p.getName());
							}
							else
							{
								p.sendMessage("§f[§3FFA§f] §cDu hast nicht genügend Coins!");
								p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							}
							// 40*20 = 800 ticks, about 40 seconds at 20 ticks per second, before
							// this player can buy potions again.
							if(Main.shoppotion.contains(p.getName()))
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								
								@Override
								public void run() {
									Main.shoppotion.remove(p.getName());
								}
							}, 40*20);
						}
						else if(Main.shoppotion.contains(p.getName()))
						{
							p.sendMessage("§f[§3FFA§f] §cWarte bis du wieder Tränke kaufen kannst!");
							p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							e.setCancelled(true);
						}
					}
					if(e.getCurrentItem().getType() == Material.GOLDEN_APPLE)
					{
						if(!Main.shopgapple.contains(p.getName()))
						{
							p.playSound(p.getLocation(), Sound.CLICK, 10, 1);
							if(i >= 500)
							{
								p.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE, 1));
								p.sendMessage("§f[§3FFA§f] §6Du hast §a1 §eGoldapfel §6erhalten.");
								points.removePoints(p, 500);
								Main.shopgapple.add(p.getName());
								p.sendMessage("§f[§3FFA§f] §6Dir wurden §c500 §eCoins §6abgezogen.");
							}
							else
							{
								p.sendMessage("§f[§3FFA§f] §cDu hast nicht genügend Coins!");
								p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							}
							// 60*20 = 1200 ticks, about one minute, the longest of the three
							// cooldowns, matching the highest price.
							if(Main.shopgapple.contains(p.getName()))
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								
								@Override
								public void run() {
									Main.shopgapple.remove(p.getName());
								}
							}, 60*20);
						}
						else if(Main.shopgapple.contains(p.getName()))
						{
							p.sendMessage("§f[§3FFA§f] §cWarte bis du wieder Goldäpfel kaufen kannst!");
							p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							e.setCancelled(true);
						}
					}
				}
			}
		}
		else if(p.hasPermission("ffa.nocooldown"))
		{
			// Players with ffa.nocooldown get the same offers and prices, but no cooldown set is
			// read or written, so they can buy as often as their points allow.
			if(Main.ingame.contains(p.getName())) 
			{
				if(e.getInventory().getName().equalsIgnoreCase("§bShop")) 
				{
					e.setCancelled(true);
					// Read once, so a click that matches one item type is judged against the
					// balance from before that click.
					int i = points.getPoints(p);
					// clicks outside the window have no item, and raw slots from the window's size on
					// are the player's own inventory
					if(e.getCurrentItem() == null || e.getRawSlot() >= e.getInventory().getSize())
					{
						return;
					}
					if(e.getCurrentItem().getType() == Material.ARROW)
					{
							p.playSound(p.getLocation(), Sound.CLICK, 10, 1);
							if(i >= 300)
							{
								p.getInventory().addItem(new ItemStack(Material.ARROW, 5));
								p.sendMessage("§f[§3FFA§f] §6Du hast §a5 §ePfeile §6erhalten.");
								points.removePoints(p, 300);
								p.sendMessage("§f[§3FFA§f] §6Dir wurden §c300 §eCoins §6abgezogen.");
							}
							else
							{
								p.sendMessage("§f[§3FFA§f] §cDu hast nicht genügend Coins!");
								p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							}
					}
					if(e.getCurrentItem().getType() == Material.POTION)
					{
							p.playSound(p.getLocation(), Sound.CLICK, 10, 1);
							if(i >= 300)
							{
								ItemStack potion = new ItemStack(Material.POTION, 3);
								Potion thrownpotion = new Potion(PotionType.INSTANT_HEAL);
								thrownpotion.setSplash(true);
								thrownpotion.apply(potion);
								p.getInventory().addItem(new ItemStack(potion));
								p.sendMessage("§f[§3FFA§f] §6Du hast §a3 §eHeiltränke §6erhalten.");
								points.removePoints(p, 300);
								p.sendMessage("§f[§3FFA§f] §6Dir wurden §c300 §eCoins §6abgezogen.");
							}
							else
							{
								p.sendMessage("§f[§3FFA§f] §cDu hast nicht genügend Coins!");
								p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							}
					}
					if(e.getCurrentItem().getType() == Material.GOLDEN_APPLE)
					{
							p.playSound(p.getLocation(), Sound.CLICK, 10, 1);
							if(i >= 500)
							{
								// No name is added to shopgapple here, so a second click straight
								// away buys another apple as long as at least 500 points remain.
								p.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE, 1));
								p.sendMessage("§f[§3FFA§f] §6Du hast §a1 §eGoldapfel §6erhalten.");
								points.removePoints(p, 500);
								p.sendMessage("§f[§3FFA§f] §6Dir wurden §c500 §eCoins §6abgezogen.");
							}
							else
							{
								p.sendMessage("§f[§3FFA§f] §cDu hast nicht genügend Coins!");
								p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 1);
							}
					}
				}
			}
		}
	}
	
}
