// Stand-in for Bukkit's HumanEntity: the entity a player is.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
}
