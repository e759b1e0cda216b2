// Stand-in for the Minecraft server's PacketPlayInClientCommand: a command packet from a player's client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInClientCommand {

	public enum EnumClientCommand {
		/**
		 * The real enum also has REQUEST_STATS and OPEN_INVENTORY_ACHIEVEMENT.
		 */
		PERFORM_RESPAWN
	}

	final EnumClientCommand command;

	public PacketPlayInClientCommand(EnumClientCommand command) {
		this.command = command;
	}
}
