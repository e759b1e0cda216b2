/*
 * Runs the /ffa subcommands for players. "help" lists the player commands. "setup addkit" copies
 * the sender's nine hotbar slots and four armor slots into kits.yml. "setup setspawn" stores the
 * sender's position, facing, world and a kit name in locations.yml. "setup help" lists the setup
 * commands. The three YAML files are loaded into fields when the executor is created, and each
 * write edits that in-memory copy and then saves the whole file.
 */
package me.jaltalix.ffa;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FFACommand implements CommandExecutor {
	
	private Main plugin;
	//FILES:
	//locations.yml
	File file = new File("plugins/FFA", "locations.yml");
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	//stats.yml
	File statsfile = new File("plugins//FFA//stats.yml");
	FileConfiguration stats = YamlConfiguration.loadConfiguration(statsfile);
	//kits.yml
	File kitsfile = new File("plugins//FFA//kits.yml");
	FileConfiguration kits = YamlConfiguration.loadConfiguration(kitsfile);
	FFACommand(Main plugin){
		this.plugin = plugin;
	}

	/**
	 * Subcommands are matched with separate ifs on args[0] and args[1], and anything unmatched
	 * sends nothing. Returning true on every path stops Bukkit from printing the usage text from
	 * plugin.yml.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		
		if (sender instanceof Player){
			Player p = (Player) sender;
			p.getLocation();
			
			//HELP MENU: /ffa help
			if (args.length > 0 && args[0].equalsIgnoreCase("help")){
		          
				
				
				
				if (p.hasPermission("ffa.play")){
		        p.sendMessage("§a-----------" + " §f[§cHilfe§f] "+ "§a-----------");
		        p.sendMessage("");
		        p.sendMessage("§6/shop §7- §6Öffnet den Shop");
		        p.sendMessage("§6/coins §7- §6Zeigt deine Coins");
			}else{
				p.sendMessage("§f[§3FFA§f] §4Keine Rechte.");
			}
			}
			
			//Einstellungs-Befehle
			if (args.length > 0 && args[0].equalsIgnoreCase("setup")){
				//ADDKIT
				
				if (args.length > 1 && args[1].equalsIgnoreCase("addkit")){
					if (p.hasPermission("ffa.addkit")){
					// Exactly three arguments means "/ffa setup addkit <Name>"; a name with spaces
					// or any extra word gets the usage line instead.
					if (args.length == 3){
						// Inventory indexes 0 to 8 are the hotbar; they are stored below under
						// keys "1" to "9", one higher than the index.
						ItemStack hb1 = p.getInventory().getItem(0);
						ItemStack hb2 = p.getInventory().getItem(1);
						ItemStack hb3 = p.getInventory().getItem(2);
						ItemStack hb4 = p.getInventory().getItem(3);
						ItemStack hb5 = p.getInventory().getItem(4);
						ItemStack hb6 = p.getInventory().getItem(5);
						ItemStack hb7 = p.getInventory().getItem(6);
						ItemStack hb8 = p.getInventory().getItem(7);
						ItemStack hb9 = p.getInventory().getItem(8);
						ItemStack ac1 = p.getInventory().getHelmet();
						ItemStack ac2 = p.getInventory().getChestplate();
						ItemStack ac3 = p.getInventory().getLeggings();
						ItemStack ac4 = p.getInventory().getBoots();
						
						// The kit name is lowercased, so "Tank" and "tank" overwrite the same
						// entry, while the confirmation echoes the name as typed.
						kits.set(".Kits." + args[2].toLowerCase() + "." + "1", hb1);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "2", hb2);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "3", hb3);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "4", hb4);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "5", hb5);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "6", hb6);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "7", hb7);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "8", hb8);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "9", hb9);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "helmet", ac1);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "chestplate", ac2);
						// The key is spelled "leggins", and anything reading the kit back must use
						// this exact spelling.
						kits.set(".Kits." + args[2].toLowerCase() + "." + "leggins", ac3);
						kits.set(".Kits." + args[2].toLowerCase() + "." + "boots", ac4);
				
						p.sendMessage("§f[§3FFA§f] §6Das Kit §e" + args[2] + " §6wurde erfolgreich gespeichert!");
						
						try {
							// This writes every kit currently held in memory, not only the one
							// just set.
							kits.save(kitsfile);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						p.sendMessage("§cUsage: /ffa setup addkit <Name>");
					}
				}else{
					p.sendMessage("§f[§3FFA§f] §cKeine Rechte.");
				}
			}
				
				//SETGAMESPAWN
				if (args.length > 1 && args[1].equalsIgnoreCase("setspawn")){
					if (p.hasPermission("ffa.setup")){
					// For "/ffa setup setspawn Arena1 Tank", args is [setup, setspawn, Arena1,
					// Tank]. The values go under Spawn.arena1, with kit "tank".
					if (args.length == 4){
						
					String world = p.getWorld().getName();
					double x = p.getLocation().getX();
					double y = p.getLocation().getY();
					double z = p.getLocation().getZ();
					// Yaw and pitch are floats in Bukkit and are widened to double here.
					double yaw = p.getLocation().getYaw();
					double pitch = p.getLocation().getPitch();
					// The kit name is lowercased the same way addkit lowercases kit names, so
					// "Tank" here refers to the kit stored as "tank".
					String kit = args[3].toLowerCase();
					
					
					
					
					// Reusing a spawn name overwrites all seven of its values.
					cfg.set(".Spawn." + args[2].toLowerCase() + "." + "x", x);
					cfg.set(".Spawn." + args[2].toLowerCase() + "." + "y", y);
					cfg.set(".Spawn." + args[2].toLowerCase() + "." + "z", z);
					cfg.set(".Spawn." + args[2].toLowerCase() + "." + "yaw", yaw);
					cfg.set(".Spawn." + args[2].toLowerCase() + "." + "pitch", pitch);
					cfg.set(".Spawn." + args[2].toLowerCase() + "." + "world", world);
					cfg.set(".Spawn." + args[2].toLowerCase() + "." + "kit", kit);
					
					try {
						// On failure, the exception's stack trace is only printed; the in-memory
						// config keeps the new values.
						cfg.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					p.sendMessage("§f[§3FFA§f] §6Der Spawn §e" + args[2] + " §6wurde erfolgreich gesetzt." + " §a(Kit: " + args[3] + ")");
					
					}else{
						p.sendMessage("§cUsage: /ffa setup setspawn <Name> <Kit>");
					}
				}else{
					p.sendMessage("§f[§3FFA§f] §cKeine Rechte.");
				}
				}
				
				// This branch needs ffa.setup, not ffa.addkit, even though it lists the addkit
				// command.
				if (args.length > 1 && args[1].equalsIgnoreCase("help")){
					if (p.hasPermission("ffa.setup")) {
					p.sendMessage("§a-----------" + " §f[§3FFA§f] "+ "§a-----------");
					p.sendMessage("§3FFA §7von §dExampleDev.");
					p.sendMessage("§7v1.0");
					p.sendMessage("§a-----------" + " §f[§cEinrichtungs-Hilfe§f] "+ "§a-----------");
					p.sendMessage("");
					p.sendMessage("§6/ffa setup help §7- §6FFA Einrichtungs-Hilfe Befehl");
					p.sendMessage("§6/ffa setup setspawn <Name> <Kit> §7- §6Setzt den FFA-Spawn.");
		        	p.sendMessage("§6/ffa setup addkit <Name> §7- §6Setzt den FFA-Spawn.");
		        	p.sendMessage("§eUm PvP am Spawn zu verhindern, verwende bitte §aWorldGuard§e.");
		        }else{
		        	p.sendMessage("§f[§3FFA§f] §4Keine Rechte.");
		        }
				}
			}
			
		}else{
			// Any non-player sender, such as the console, gets only this line, and no subcommand
			// is parsed.
			sender.sendMessage("§f[§3FFA§f] §cDu musst ein Spieler sein.");
		}
		return true;
	}

}
