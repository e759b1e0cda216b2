/*
 * Plays one scenario for each FFA feature from start to end. Each test builds the scene with
 * ArenaServer's helpers and types player actions and commands. It then checks what was printed,
 * the show dump of a player, Main's static collections or the YAML files the plugin saved. No
 * state carries from one test to the next, because each one starts from wiped files and a new
 * server.
 */
package me.jaltalix.ffa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

/** One test a feature of FFA, each typed into the stand-in server as its users type it. */
public class FeaturesTest extends ArenaServer {

	@Test
	public void enableAndDisable() throws Exception {
		assertEquals(0, yml("config.yml").get("Config.High"));
		// the executors of plugin.yml's commands: FFACommand for ffa, Main for stats
		assertTrue(type("/ffa help", "/stats").contains(told("console", "[FFA] Du musst ein Spieler sein.",
				"[FFA] Du musst ein Spieler sein")));
		// stats.yml can only be made once the first start has made plugins/FFA
		assertFalse(new File("plugins/FFA/stats.yml").exists());
		server.stop();
		assertTrue(type().contains("[FFA] Plugin successfully disabled."));
		// Bukkit.setServer takes the new server, and the plugins/FFA folder from the first run is
		// kept, so this start can create stats.yml.
		server = new Server();
		server.start();
		assertTrue(type().contains("[FFA] Plugin successfully enabled."));
		assertTrue(new File("plugins/FFA/stats.yml").exists());
	}

	@Test
	public void helpTexts() {
		String out = type("join alice ffa.setup ffa.play", "alice /ffa", "alice /ffa help", "alice /ffa setup help");
		// The banner comes before (cancelled), so it is sent while the command's preprocess event
		// is handled, and the cancel keeps /ffa from being dispatched.
		assertTrue(out.contains(told("alice", "FFA v1.0 by ExampleDev.", "FFA '/ffa help' für Hilfe.",
				"FFA '/ffa setup help' für Einrichtungs-Hilfe.") + "(cancelled)"));
		assertTrue(out.contains(told("alice", "----------- [Hilfe] -----------", "", "/shop - Öffnet den Shop")));
		assertTrue(out.contains(told("alice", "/ffa setup setspawn <Name> <Kit> - Setzt den FFA-Spawn.")));
	}

	@Test
	public void saveKit() {
		// Slot 0 is saved as Kits.pvp.1 and slot 8 as Kits.pvp.9, one above the slot index, and
		// the name PvP is stored as pvp.
		type("join admin ffa.addkit", "item admin 0 DIAMOND_SWORD", "item admin 8 ARROW 16",
				"item admin leggings IRON_LEGGINGS", "admin /ffa setup addkit PvP");
		FileConfiguration kits = yml("kits.yml");
		assertEquals(Material.DIAMOND_SWORD, kits.getItemStack("Kits.pvp.1").getType());
		assertEquals(16, kits.getItemStack("Kits.pvp.9").getAmount());
		assertEquals(Material.IRON_LEGGINGS, kits.getItemStack("Kits.pvp.leggins").getType());
		// Saving pvp again after slot 0 was dropped must remove Kits.pvp.1, so a save replaces the
		// kit rather than merging into it.
		type("drop admin 0", "admin /ffa setup addkit pvp");
		assertNull(yml("kits.yml").get("Kits.pvp.1"));
	}

	@Test
	public void setSpawn() {
		// The file holds arena and pvp in lower case, while the message keeps Arena and PvP as
		// they were typed; yaw 90 and pitch 45 are stored beside x, y and z.
		assertTrue(type("join admin ffa.setup", "tp admin arena 10 70 20 90 45", "admin /ffa setup setspawn Arena PvP")
				.contains(told("admin", "[FFA] Der Spawn Arena wurde erfolgreich gesetzt. (Kit: PvP)")));
		FileConfiguration spawn = yml("locations.yml");
		assertEquals("arena", spawn.getString("Spawn.arena.world"));
		assertEquals(Arrays.asList(10.0, 70.0, 20.0, 90.0, 45.0), Arrays.asList(spawn.getDouble("Spawn.arena.x"),
				spawn.getDouble("Spawn.arena.y"), spawn.getDouble("Spawn.arena.z"), spawn.getDouble("Spawn.arena.yaw"),
				spawn.getDouble("Spawn.arena.pitch")));
		assertEquals("pvp", spawn.getString("Spawn.arena.kit"));
	}

	@Test
	public void makeJoinSign() {
		arena();
		join("bob", "ffa.play");
		// The upper-case [FFA] Arena works like the first sign's [ffa] arena, and with bob inside,
		// the last line counts 1 of 20.
		assertTrue(type("sign admin 2 64 2 [FFA] Arena").contains("sign: - FFA - | [Lobby] | Arena | 1/20"));
	}

	@Test
	public void joinThroughSign() {
		arena();
		String out = join("bob", "ffa.play");
		assertTrue(out.contains(told("bob", "[FFA] Du hast FFA betreten.", "[FFA] Teams erlaubt.")));
		out = type("show bob");
		// show prints the world, x, y, z, yaw and pitch, so bob stands on the spawn that arena()
		// set, facing yaw 90.
		assertTrue(out.contains("bob: arena 10.0 70.0 20.0 90.0 0.0 SURVIVAL"));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 0\n") && out.contains("helmet IRON_HELMET 1 0,"));
		assertEquals(Collections.singletonList("bob"), Main.ingame);
		assertEquals("arena", Main.map.get("bob"));
		assertEquals(0, yml("stats.yml").get("bob.Kills"));
		assertEquals(0, yml("stats.yml").get("bob.Deaths"));
	}

	@Test
	public void leave() {
		arena();
		join("alice", "ffa.play");
		join("bob", "ffa.play");
		// hit names the attacker first and then the victim, so alice kills bob here; leaving must
		// undo her kill rewards and set her level and effects back.
		type("hit alice bob 25", "alice /lobby");
		String out = type("show alice", "alice /coins");
		assertTrue(out.contains("health 20.0 food 20 level 0 alive"));
		assertTrue(out.contains("effects: []"));
		// This single-quoted reply differs from the server's double-quoted unknown-command text,
		// so the plugin itself sends it once alice is out.
		assertTrue(out.contains(told("alice", "Unknown command. Type '/help' for help.")));
		assertEquals(Collections.singletonList("bob"), Main.ingame);
		assertNull(Main.map.get("alice"));
	}

	@Test
	public void arenaProtections() {
		arena();
		join("bob", "ffa.play ffa.spec");
		// carol holds no permission and never enters the game; the bed gives bob a block at 3 64 3
		// to right-click.
		type("join carol", "block arena 3 64 3 BED_BLOCK");
		// Each of bob's four in-game actions is cancelled, and each prints one line.
		assertEquals("(cancelled)\n(cancelled)\n(cancelled)\n(cancelled)\n",
				type("hunger bob", "break bob 5 64 5", "drop bob 0", "click bob 3 64 3"));
		assertTrue(type("show bob").contains("food 20 level 0"));
		// As a spectator, bob cannot be hit, so carol's hit on him is cancelled.
		assertTrue(type("bob /spec", "hit carol bob 5", "show bob").contains("(cancelled)"));
		// carol is outside the game, so even in the arena world her actions pass without output,
		// and spectator bob's hit on her lands.
		assertEquals("", type("hunger carol", "tp carol arena 0 64 0", "break carol 3 64 3", "hit bob carol 5"));
		// The 5 damage leaves 20 - 5 = 15 health, and one hunger step takes her food from 20 to
		// 19.
		assertTrue(type("show carol").contains("health 15.0 food 19"));
	}

	@Test
	public void killTracking() {
		arena();
		join("alice", "ffa.play");
		join("bob", "ffa.play");
		// bob hits alice for 5, then alice hits bob for 5 and 20, which takes his 20 health to 0;
		// her remaining 15 health is the 7.5 hearts in his death message.
		String out = type("hit bob alice 5", "hit alice bob 5", "hit alice bob 20");
		assertTrue(out.contains(told("alice", "[FFA] Du hast bob getötet.")));
		assertTrue(out.contains(told("bob", "[FFA] Du wurdest von alice mit 7.5❤  getötet")));
		assertTrue(out.contains(told("alice", "+10 Coins")));
		assertFalse(out.contains("slain"));
		assertEquals(1, yml("stats.yml").get("alice.Kills"));
		assertEquals(1, yml("stats.yml").get("bob.Deaths"));
		out = type("show alice");
		// After the kill, alice has full health and food, level 1, a regeneration effect and the
		// 10 coins.
		assertTrue(out.contains("health 20.0 food 20 level 1"));
		assertTrue(out.contains("effects: [REGENERATION 20 3]"));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 -20"));
		assertTrue(out.contains("coins: 10"));
		// a killer whose kit leaves the first slot empty
		type("wait 20", "drop admin 0", "item admin 1 BOW", "admin /ffa setup addkit pvp", "tp alice world 0 64 0",
				"click alice 1 64 1");
		// Before this hit, the respawn wait passes and the kit is saved again with only a bow in
		// slot 1. alice goes back to world, where the sign stands, and rejoins with that kit.
		out = type("hit alice bob 25");
		assertTrue(out.contains(told("alice", "[FFA] Du hast bob getötet.")) && out.contains(told("alice", "+10 Coins")));
	}

	@Test
	public void respawnInArena() {
		arena();
		join("alice", "ffa.play");
		join("bob", "ffa.play");
		assertFalse(type("hit alice bob 25").contains("dropped"));
		// bob is still dead after 19 ticks and back on the spawn with his kit after 20, so the
		// respawn comes exactly 20 ticks after the death.
		assertTrue(type("wait 19", "show bob").contains(" dead "));
		String out = type("wait 1", "show bob");
		assertTrue(out.contains("bob: arena 10.0 70.0 20.0 90.0 0.0 SURVIVAL health 20.0 food 20 level 0 alive"));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 0\n") && out.contains("helmet IRON_HELMET 1 0,"));
		assertEquals(Arrays.asList("alice", "bob"), Main.ingame);
	}

	@Test
	public void openShop() {
		arena();
		join("bob", "ffa.play");
		// The shop is one row of 9 slots: gray panes (data 7) in 0, 2, 3, 5, 6 and 8, five arrows
		// in 1, a golden apple in 4 and three potions of data 16389 in 7.
		assertTrue(type("bob /shop", "show bob").contains("open: Shop: 0 STAINED_GLASS_PANE 1 7, 1 ARROW 5 0 \"Pfeil\", "
				+ "2 STAINED_GLASS_PANE 1 7, 3 STAINED_GLASS_PANE 1 7, 4 GOLDEN_APPLE 1 0 \"Goldener Apfel\", "
				+ "5 STAINED_GLASS_PANE 1 7, 6 STAINED_GLASS_PANE 1 7, 7 POTION 3 16389 \"Werfbarer Trank der Heilung\", "
				+ "8 STAINED_GLASS_PANE 1 7\n"));
	}

	@Test
	public void buyInShop() {
		arena();
		join("bob", "ffa.play");
		// Arrows and potions cost 300 each, so the apple and the pane click in slot 0 use up the
		// other 500. Raw slot 37 with the 9-slot shop open maps to (37 - 9 + 9) % 36 = 1, the slot
		// that holds bob's arrows.
		String out = type("points bob 1100", "bob /shop", "inv bob 1", "inv bob 7", "inv bob 4", "inv bob 0", "show bob");
		assertTrue(out.contains(told("bob", "[FFA] Du hast 5 Pfeile erhalten.", "[FFA] Dir wurden 300 Coins abgezogen.")));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 0, 1 ARROW 5 0, 2 POTION 3 16389, 3 GOLDEN_APPLE 1 0\n"));
		assertTrue(out.contains("open: Shop: 0 STAINED_GLASS_PANE 1 7, 1 ARROW 5 0 \"Pfeil\","));
		assertTrue(out.contains("coins: 0"));
		// the player's own arrows, below the shop, are not for sale
		assertEquals("(cancelled)\n", type("inv bob 37"));
	}

	@Test
	public void spectatorMode() {
		arena();
		join("alice", "ffa.play ffa.spec");
		join("bob", "ffa.play");
		String out = type("alice /spec", "alice /coins", "show alice");
		assertTrue(out.contains(told("alice", "[FFA] Du bist nun im Spectatormodus .")));
		// Spectating sets ADVENTURE with flight, hides alice from every online player including
		// herself, and empties her slots and armour.
		assertTrue(out.contains("ADVENTURE health 20.0 food 20 level 0 alive allow-flight true flying true"));
		assertTrue(out.contains("hidden from: [admin, alice, bob];"));
		assertTrue(out.contains("slots: \n") && out.contains("helmet null,"));
		// A second /spec switches her back: SURVIVAL, no flight, seen by everyone, and the kit is
		// given again.
		out = type("alice /spec", "show alice");
		assertTrue(out.contains("SURVIVAL health 20.0 food 20 level 0 alive allow-flight false flying false"));
		assertTrue(out.contains("hidden from: [];"));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 0\n") && out.contains("helmet IRON_HELMET 1 0,"));
	}

	@Test
	public void statistics() {
		arena();
		join("alice", "ffa.play ffa.stats ffa.stats.others");
		join("bob", "ffa.play");
		// Each kill is followed by the 20-tick respawn wait. alice ends with 2 kills and 1 death,
		// so 2 / 1 = 2.0, and bob with 1 and 2, so 1 / 2 = 0.5.
		type("hit alice bob 25", "wait 20", "hit alice bob 25", "wait 20", "hit bob alice 25");
		join("carol", "ffa.play");
		String out = type("alice /stats", "alice /stats bob");
		assertTrue(out.contains(told("alice", "[FFA] Stats von alice:", "Kills:", "2", "Deaths:", "1", "K/D:", "2.0")));
		assertTrue(out.contains(told("alice", "[FFA] Stats von bob:", "Kills:", "1", "Deaths:", "2", "K/D:", "0.5")));
	}

	@Test
	public void coins() {
		arena();
		join("bob", "ffa.play");
		// points prints nothing, so /coins must print exactly this one line.
		assertEquals(told("bob", "[FFA] Du hast 42 coins."), type("points bob 42", "bob /coins"));
	}

	@Test
	public void quit() {
		arena();
		join("bob", "ffa.play ffa.spec");
		// bob quits while spectating and must be removed from Main.ingame, Main.spec and Main.map
		// alike.
		type("bob /spec", "quit bob");
		assertEquals(Arrays.asList(), Main.ingame);
		assertEquals(Arrays.asList(), Main.spec);
		assertNull(Main.map.get("bob"));
	}
}
