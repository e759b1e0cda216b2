/*
 * Checks the rules behind FFA's features through the same typed actions. These are the permission
 * refusals and usage hints, the 20-player cap and its VIP exception, the default kit, shop prices
 * and cooldowns, self-kills, streaks, the K/D format and the leave aliases. Most checks compare
 * the whole output, so any extra printed line fails them.
 */
package me.jaltalix.ffa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.junit.Test;

/** The rules, branches and refusals that the features rest on, grouped by feature. */
public class RulesTest extends ArenaServer {

	@Test
	public void setupRefusesWithoutRightsAndTellsTheUsage() {
		String refused = told("alice", "[FFA] Keine Rechte.");
		// With no permission, plain /ffa is refused and its preprocess event cancelled; help,
		// setup help and both setup commands are refused without a cancel.
		assertEquals(refused + "(cancelled)\n" + refused + refused + refused + refused, type("join alice", "alice /ffa",
				"alice /ffa help", "alice /ffa setup help", "alice /ffa setup addkit pvp", "alice /ffa setup setspawn arena pvp"));
		// A missing kit name or a missing kit argument gives the usage line.
		assertEquals(told("bob", "Usage: /ffa setup addkit <Name>", "Usage: /ffa setup setspawn <Name> <Kit>"),
				type("join bob ffa.setup ffa.addkit", "bob /ffa setup addkit", "bob /ffa setup setspawn arena"));
		assertEquals(told("carol", "----------- [Hilfe] -----------", "", "/shop - Öffnet den Shop",
				"/coins - Zeigt deine Coins") + "(cancelled)\n", type("join carol ffa.play", "carol /ffa"));
	}

	@Test
	public void arenaCommandsRefuseWithoutRightsOrOutsideTheArena() {
		arena();
		String unknown = told("alice", "Unknown command. Type '/help' for help.");
		// Before alice joins the arena, the three commands print only one unknown-command line
		// between them.
		assertEquals(unknown, type("join alice ffa.play ffa.stats", "alice /shop", "alice /stats", "alice /spec"));
		join("alice", "ffa.stats");
		String refused = told("alice", "[FFA] Keine Rechte!");
		// alice now holds only ffa.stats; four commands give two refusals, which end in ! rather
		// than the period of the setup refusal.
		assertEquals(refused + refused, type("alice /shop", "alice /stats bob", "alice /coins", "alice /spec"));
		join("bob", "ffa.play");
		assertEquals(told("bob", "[FFA] Keine Rechte!"), type("bob /stats"));
	}

	@Test
	public void fullArenaTakesOnlyVips() {
		arena();
		for (int i = 0; i < 20; i++) {
			join("p" + i, "ffa.play");
		}
		// With 20 players in, one without ffa.vip is turned away and not added, while one with
		// ffa.vip gets in and makes 21.
		assertTrue(join("late", "ffa.play").contains(told("late", "Unknown command. Type \"/help\" for help.",
				"[FFA] Das Spiel ist Voll!", "[FFA] Hole dir Premium um trotzdem joinen zu können.")));
		assertFalse(Main.ingame.contains("late"));
		assertTrue(join("vip", "ffa.vip").contains(told("vip", "[FFA] Du hast FFA betreten.")));
		assertEquals(21, Main.ingame.size());
	}

	@Test
	public void spawnWithoutKitGivesTheDefaultKit() throws IOException {
		// This spawn has no kit, yaw or pitch and lies in world, where admin then places the sign.
		write("locations.yml", "Spawn:\n  arena:\n    world: world\n    x: 5.0\n    y: 64.0\n    z: 5.0\n");
		type("join admin", "sign admin 1 64 1 [ffa] arena");
		join("bob", "ffa.play");
		String out = type("show bob");
		assertTrue(out.contains("bob: world 5.0 64.0 5.0 0.0 0.0 SURVIVAL"));
		// With no kit set, bob gets a stone sword, a bow, 16 arrows and a rod in slot 8, plus
		// chainmail armour with an iron chestplate.
		assertTrue(out.contains("slots: 0 STONE_SWORD 1 0, 1 BOW 1 0, 2 ARROW 16 0, 8 FISHING_ROD 1 0\n"));
		assertTrue(out.contains("armour: helmet CHAINMAIL_HELMET 1 0, chestplate IRON_CHESTPLATE 1 0, "
				+ "leggings CHAINMAIL_LEGGINGS 1 0, boots CHAINMAIL_BOOTS 1 0"));
	}

	@Test
	public void shopChecksCoinsAndCooldowns() {
		arena();
		join("bob", "ffa.play");
		String broke = told("bob", "[FFA] Du hast nicht genügend Coins!");
		// With 0 coins, the golden apple in slot 4 is refused and the click cancelled.
		assertEquals(broke + "(cancelled)\n", type("bob /shop", "inv bob 4"));
		// 300 coins buy arrows once. The next click and one 399 ticks later are both refused, so
		// the arrow cooldown lasts longer than 399 ticks.
		String out = type("points bob 300", "inv bob 1", "inv bob 1", "wait 399", "inv bob 1");
		assertTrue(out.contains(told("bob", "[FFA] Warte bis du wieder Pfeile kaufen kannst!") + "(cancelled)\n"
				+ told("bob", "[FFA] Warte bis du wieder Pfeile kaufen kannst!")));
		// potions cost 300
		out = type("wait 1", "points bob 200", "inv bob 7", "points bob 100", "inv bob 7", "inv bob 7", "show bob");
		// One tick later, 200 coins fall short of the 300 a potion costs. At 300 the purchase
		// works and spends all of it, and the next try meets the potion cooldown.
		assertTrue(out.startsWith(broke + "(cancelled)\n" + told("bob", "[FFA] Du hast 3 Heiltränke erhalten.")));
		assertTrue(out.contains(told("bob", "[FFA] Warte bis du wieder Tränke kaufen kannst!")));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 0, 1 ARROW 5 0, 2 POTION 3 16389\n"));
		assertTrue(out.contains("coins: 0"));
	}

	@Test
	public void noCooldownBuysAgainAndADeathEndsTheCooldowns() {
		arena();
		join("alice", "ffa.play ffa.nocooldown");
		join("bob", "ffa.play");
		// alice, who has ffa.nocooldown, buys two apples in a row, while bob buys his second only
		// after dying, and no wait message appears.
		String out = type("points alice 1000", "points bob 1000", "alice /shop", "inv alice 4", "inv alice 4", "bob /shop",
				"inv bob 4", "hit alice bob 25", "wait 20", "bob /shop", "inv bob 4", "show alice", "show bob");
		assertFalse(out.contains("Warte"));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 -20, 1 GOLDEN_APPLE 2 0\n"));
		assertTrue(out.contains("slots: 0 DIAMOND_SWORD 1 0, 1 GOLDEN_APPLE 1 0\n"));
		// For alice, 1000 - 2 × 500 + 10 for the kill = 10; for bob, 1000 - 2 × 500 = 0.
		assertTrue(out.contains("coins: 10\n") && out.contains("coins: 0\n"));
		// 10 + 190 = 200 coins, which is short of a potion's 300.
		assertTrue(type("points alice 190", "inv alice 7").startsWith(told("alice", "[FFA] Du hast nicht genügend Coins!")));
	}

	@Test
	public void selfKillCostsCoinsAndRecordsNothing() {
		arena();
		join("alice", "ffa.play");
		String out = type("points alice 10", "hit alice alice 25", "show alice");
		// A self-kill takes 5 of alice's 10 coins and counts neither a kill nor a death.
		assertTrue(out.contains(told("alice", "[FFA] Du hast dich selbst getötet!", "-5 Coins")));
		assertTrue(out.contains("coins: 5"));
		assertEquals(0, yml("stats.yml").get("alice.Kills"));
		assertEquals(0, yml("stats.yml").get("alice.Deaths"));
	}

	@Test
	public void thirdKillInARowIsAStreak() {
		arena();
		join("alice", "ffa.play");
		join("bob", "ffa.play");
		String out = type("hit alice bob 25", "wait 20", "hit alice bob 25", "wait 20", "hit alice bob 25", "show alice");
		String streak = "[FFA] alice hat einen 3-er Killstreak!";
		// The streak message reaches alice and bob, the two in the game, but not admin, who is
		// online but outside it.
		assertTrue(out.contains(told("alice", streak)) && out.contains(told("bob", streak)));
		assertFalse(out.contains(told("admin", streak)));
		// the bonus and a firework come once, however many are in game
		assertTrue(out.contains("level 3") && out.contains("coins: 42"));
		// Three kills at 10 coins make 30, so the streak adds 12 to reach 42, and the single
		// entity in arena is that firework.
		assertEquals(1, Bukkit.getWorld("arena").getEntities().size());
	}

	@Test
	public void killDeathRatioIsCutToTwoDecimalsAndKeepsZeros() throws IOException {
		write("stats.yml", "alice:\n  Kills: 2\n  Deaths: 3\nbob:\n  Kills: 0\n  Deaths: 4\ncarol:\n  Kills: 5\n  Deaths: 0\n");
		arena();
		join("alice", "ffa.play ffa.stats ffa.stats.others");
		// alice's 2 / 3 = 0.666… is cut, not rounded, to 0.66. bob's 0 / 4 shows 0, carol's 5
		// kills with no deaths show 5, and dave, who has no entry, reads all zeros.
		assertEquals(told("alice", "[FFA] Stats von alice:", "Kills:", "2", "Deaths:", "3", "K/D:", "0.66",
				"[FFA] Stats von bob:", "Kills:", "0", "Deaths:", "4", "K/D:", "0",
				"[FFA] Stats von carol:", "Kills:", "5", "Deaths:", "0", "K/D:", "5",
				"[FFA] Stats von dave:", "Kills:", "0", "Deaths:", "0", "K/D:", "0"),
				type("alice /stats", "alice /stats bob", "alice /stats carol", "alice /stats dave"));
	}

	@Test
	public void eachLeaveCommandLeavesAfterADeath() {
		arena();
		for (String leave : Arrays.asList("/l", "/lobby", "/lb", "/hub")) {
			// Each round rejoins bob under the same name, so the join action replaces the previous
			// bob.
			join("bob", "ffa.play");
			type("die bob", "wait 20", "bob " + leave);
			assertEquals(leave, Arrays.asList(), Main.ingame);
			assertEquals(told("bob", "Unknown command. Type '/help' for help."), type("bob /coins"));
		}
	}
}
