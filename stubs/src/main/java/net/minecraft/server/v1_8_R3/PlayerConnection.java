// Stand-in for the Minecraft server's PlayerConnection: handles the packets a player's client sends.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PlayerConnection {

	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	/** Handles a client command: PERFORM_RESPAWN brings a dead player back. */
	public void a(PacketPlayInClientCommand packet) {
		if (packet.command == PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN) {
			player.respawn();
		}
	}
}
