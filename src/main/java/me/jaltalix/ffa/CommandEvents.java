/*
 * Handles typed commands before they run. The four leave commands (/l, /lobby, /lb, /hub) each
 * reset the player's potion effects, max health, health and level. They also drop the player's
 * name from Main's static map, ingame and spec collections. An exact /ffa prints help text that
 * depends on the player's permissions and cancels the command. The constructor registers the
 * listener itself, so building an instance is enough to activate it.
 */
package me.jaltalix.ffa;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.potion.PotionEffect;

public class CommandEvents implements Listener {
	
	   private Main plugin;
	   //FILES:
	   File statsfile = new File("plugins//FFA//stats.yml");
	   /**
	    * Read once when the listener is built; if the file is absent, YamlConfiguration gives an
	    * empty configuration.
	    */
	   FileConfiguration stats = YamlConfiguration.loadConfiguration(statsfile);
	   
	public CommandEvents(Main plugin){
		this.plugin = plugin;
		// Registering here means the caller must not register this instance again, or each event
		// would be handled twice.
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
	}
	
	/**
	 * HIGH runs after LOWEST, LOW and NORMAL listeners, so a lower-priority listener can still see
	 * the command first.
	 */
	@EventHandler (priority= EventPriority.HIGH)
	public void onCommandEvent(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		//Gucken ob der Player Befehle eingibt:
		
		//1. /l
		if (e.getMessage().equalsIgnoreCase("/l")){
			for (PotionEffect effect : p.getActivePotionEffects()){
				p.removePotionEffect(effect.getType());
			}
			// The max health is reset before setHealth(20), because Bukkit rejects a health above
			// the current max. If the max had been lowered to 10, calling setHealth(20) first
			// would throw.
			p.resetMaxHealth();
			p.setHealth(20);
			if(Main.ingame.contains(p.getName())){
				p.hasPermission("ffa.vs");
			}
			// Removing a name that is not present leaves these collections unchanged, so players
			// outside a game are handled too.
			Main.map.remove(p.getName());
			Main.ingame.remove(p.getName());
			p.setLevel(0);
			if (Main.spec.contains(p.getName())){
				Main.spec.remove(p.getName());
			}
		  }
		//2./lobby
		if (e.getMessage().equalsIgnoreCase("/lobby")){
			for (PotionEffect effect : p.getActivePotionEffects()){
				p.removePotionEffect(effect.getType());
			}
			p.resetMaxHealth();
			p.setHealth(20);
			Main.map.remove(p.getName());
			if(Main.ingame.contains(p.getName())){
				p.hasPermission("ffa.vs");
			}
			Main.ingame.remove(p.getName());
			p.setLevel(0);
			if (Main.spec.contains(p.getName())){
				Main.spec.remove(p.getName());
			}
		  }
		
		//3./lb
		if (e.getMessage().equalsIgnoreCase("/lb")){
			for (PotionEffect effect : p.getActivePotionEffects()){
				p.removePotionEffect(effect.getType());
			}
			p.resetMaxHealth();
			p.setHealth(20);
			Main.map.remove(p.getName());
			if(Main.ingame.contains(p.getName())){
				p.hasPermission("ffa.vs");
			}
			Main.ingame.remove(p.getName());
			p.setLevel(0);
			if (Main.spec.contains(p.getName())){
				Main.spec.remove(p.getName());
			}
		  }
		//4./hub
		if (e.getMessage().equalsIgnoreCase("/hub")){
			for (PotionEffect effect : p.getActivePotionEffects()){
				p.removePotionEffect(effect.getType());
			}
			p.resetMaxHealth();
			p.setHealth(20);
			if(Main.ingame.contains(p.getName())){
				p.hasPermission("ffa.vs");
			}
			Main.map.remove(p.getName());
			Main.ingame.remove(p.getName());
			p.setLevel(0);
			if (Main.spec.contains(p.getName())){
				Main.spec.remove(p.getName());
			}
		  }
		//5.Help
		
	  
		if (e.getMessage().equalsIgnoreCase("/ffa")){
			// ffa.setup is checked first, so a player holding both permissions sees only the
			// version lines.
			if (p.hasPermission("ffa.setup")){
				  p.sendMessage("§3FFA §7v1.0 §aby ExampleDev.");
				  p.sendMessage("§3FFA §c'/ffa help' für Hilfe.");
				  p.sendMessage("§3FFA §c'/ffa setup help' für Einrichtungs-Hilfe.");
				  e.setCancelled(true);
			}else if(p.hasPermission("ffa.play")){
				
				    p.sendMessage("§a-----------" + " §f[§cHilfe§f] "+ "§a-----------");
			        p.sendMessage("");
			        p.sendMessage("§6/shop §7- §6Öffnet den Shop");
			        p.sendMessage("§6/coins §7- §6Zeigt deine Coins");
			        e.setCancelled(true);
		}else{
			p.sendMessage("§f[§3FFA§f] §4Keine Rechte.");
		}
			// The command is cancelled in all three branches, including the no-rights one, so bare
			// /ffa never reaches a command executor.
			e.setCancelled(true);
		}
	
	//Ende der PlayerCommandPreprocessEvents
	}
//Ende der Klasse
}
