/*
 * Gives each FFA test a fresh server and one way to drive it. The @Before method wipes the files
 * and the static state, sends standard output into a buffer and starts the server. Every helper
 * then passes its actions through type(), which returns what was printed since the last call and
 * clears it. The @After method stops the server before it gives the console back.
 */
package me.jaltalix.ffa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in server, which loads FFA through plugin.yml, in an empty plugins/ folder with
 * empty lists in Main, and types actions into it as a person would.
 */
public abstract class ArenaServer {

	Server server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@Before
	public void start() throws Exception {
		delete(new File("plugins"));
		// Main keeps these in static fields, which outlive a server and would carry players over
		// into the next test.
		Main.ingame.clear();
		Main.spec.clear();
		Main.map.clear();
		Main.shoparrow.clear();
		Main.shoppotion.clear();
		Main.shopgapple.clear();
		// This is set before start() so that the enable messages land in the buffer too.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server();
		server.start();
		// Throws away the start-up output, so a test's first type() sees only what its own actions
		// print.
		type();
	}

	@After
	public void stop() {
		server.stop();
		System.setOut(stdout);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, which ends the recursion
		// without an error.
		for (File child : children == null ? new File[0] : children) {
			delete(child);
		}
		file.delete();
	}

	/** Types the actions, one a line, and gives what the server printed since the last call, lines ending in \n. */
	String type(String... actions) {
		for (String action : actions) {
			server.act(action);
		}
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		// Turns the platform's line ends into \n, so strings built by told() match on every OS.
		return printed.replace(System.lineSeparator(), "\n");
	}

	/** Map "arena" with kit pvp (a diamond sword, an iron helmet), set up while the server runs; its sign stands at 1 64 1. */
	void arena() {
		type("join admin ffa.setup ffa.addkit", "sign admin 1 64 1 [ffa] arena", "tp admin arena 10 70 20 90 0",
				"item admin 0 DIAMOND_SWORD", "item admin helmet IRON_HELMET", "admin /ffa setup addkit pvp",
				"admin /ffa setup setspawn arena pvp");
	}

	/** The player connects with those permissions and right-clicks the join sign. */
	String join(String name, String permissions) {
		// The join action puts a new player in the server's map, so joining a name twice replaces
		// the earlier player and its permissions.
		return type("join " + name + " " + permissions, "click " + name + " 1 64 1");
	}

	/** The lines a player is told, one after the other. */
	static String told(String name, String... lines) {
		StringBuilder said = new StringBuilder();
		for (String line : lines) {
			said.append('[').append(name).append("] ").append(line).append('\n');
		}
		return said.toString();
	}

	static FileConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/FFA", name));
	}

	static void write(String name, String text) throws IOException {
		Files.createDirectories(Paths.get("plugins/FFA"));
		Files.write(Paths.get("plugins/FFA", name), text.getBytes(StandardCharsets.UTF_8));
	}
}
