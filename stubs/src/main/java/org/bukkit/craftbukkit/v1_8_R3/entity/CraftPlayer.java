// Stand-in for CraftBukkit's CraftPlayer: the stand-in server's player class, with its server-side handle.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.Collection;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

	private final EntityPlayer handle = new EntityPlayer(this);

	public CraftPlayer(String name, Location location, Collection<String> permissions) {
		super(name, location, permissions);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
