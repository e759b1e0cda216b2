// Stand-in for the Minecraft server's EntityPlayer: a player's server-side entity and its connection.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class EntityPlayer {

	public final PlayerConnection playerConnection;

	/**
	 * The real EntityPlayer is built from a game profile and a world, not from a Bukkit Player.
	 */
	public EntityPlayer(Player player) {
		playerConnection = new PlayerConnection(player);
	}
}
