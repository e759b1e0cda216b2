// Stand-in for Bukkit's DyeColor: a dye and its legacy data value.
package org.bukkit;

public enum DyeColor {
	/**
	 * Only GRAY is here; the real enum has sixteen colours.
	 */
	GRAY(7);

	private final byte data;

	DyeColor(int data) {
		this.data = (byte) data;
	}

	public byte getData() {
		return data;
	}
}
