// Stand-in for Bukkit's Block: one block of a world, its type and its state.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

	private Material type = Material.AIR;
	private BlockState state = new BlockState();

	public Material getType() {
		return type;
	}

	public BlockState getState() {
		// This gives back the stored state object itself, while Bukkit gives a fresh snapshot on
		// each call.
		return state;
	}

	/** Host side: the block becomes that type with that state (a Sign for a sign). */
	public void setType(Material type, BlockState state) {
		this.type = type;
		this.state = state;
	}
}
