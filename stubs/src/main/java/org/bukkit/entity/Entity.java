// Stand-in for Bukkit's Entity: anything that stands in a world.
package org.bukkit.entity;

public interface Entity {
}
