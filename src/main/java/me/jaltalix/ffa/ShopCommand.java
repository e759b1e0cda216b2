/*
 * Builds a nine-slot shop inventory for an in-game player who has ffa.play, stores it in
 * plugin.inv and opens it. Slots 1, 4 and 7 hold five arrows, one golden apple and three splash
 * healing potions, and the other slots hold gray glass panes.
 */
package me.jaltalix.ffa;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

public class ShopCommand implements CommandExecutor {

	private Main plugin;

	public ShopCommand(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * The suppression covers the deprecated dye data value and the Potion API used below.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// This is null for the console, which is never in game.
		Player p = sender instanceof Player ? (Player) sender : null;

		// The console and players who are not in the arena fall through to return true with no
		// message.
		if (p != null && Main.ingame.contains(p.getName())) {

			if (p instanceof Player) {
				if (p.hasPermission("ffa.play")) {

					// A fresh inventory is created on every call and replaces the one stored in
					// the plugin.
					plugin.inv = Bukkit.getServer().createInventory(null, 9,
							"§bShop");

					// The gray dye data value, passed as the damage value, selects the gray pane
					// variant.
					ItemStack glass = new ItemStack(
							Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY
									.getData());
					ItemStack arrow = new ItemStack(Material.ARROW, 5);
					ItemStack goldenapple = new ItemStack(
							Material.GOLDEN_APPLE, 1);
					ItemStack potion = new ItemStack(Material.POTION, 3);
					Potion thrownpotion = new Potion(PotionType.INSTANT_HEAL);
					thrownpotion.setSplash(true);

					ItemMeta glassmeta = glass.getItemMeta();
					glassmeta.setDisplayName(null);
					ItemMeta arrowmeta = arrow.getItemMeta();
					arrowmeta.setDisplayName("§6§lPfeil");
					arrow.setItemMeta(arrowmeta);

					ItemMeta gameta = goldenapple.getItemMeta();
					gameta.setDisplayName("§6§lGoldener Apfel");
					goldenapple.setItemMeta(gameta);

					ItemMeta potionmeta = potion.getItemMeta();
					potionmeta.setDisplayName("§6§lWerfbarer Trank der Heilung");
					potion.setItemMeta(potionmeta);

					// Turns the three-potion stack into splash instant-healing potions.
					thrownpotion.apply(potion);

					// The pane slots 0, 2, 3, 5, 6 and 8 surround the three items and fill all
					// nine slots.
					plugin.inv.setItem(1, arrow);
					plugin.inv.setItem(4, goldenapple);
					plugin.inv.setItem(7, potion);
					plugin.inv.setItem(0, glass);
					plugin.inv.setItem(2, glass);
					plugin.inv.setItem(3, glass);
					plugin.inv.setItem(5, glass);
					plugin.inv.setItem(6, glass);
					plugin.inv.setItem(8, glass);

					p.openInventory(plugin.inv);
				} else {
					p.sendMessage("§f[§3FFA§f] §cKeine Rechte!");
				}
			} else if (!(p instanceof Player)) {

				sender.sendMessage("Du musst ein Spieler sein!");
				return true;
			} else {
				sender.sendMessage("Unknown command. Type '/help' for help.");
				return true;
			}
		}
		return true;
	}
}
