// Stand-in for the Paper API.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, VILLAGER, MULE, EXPERIENCE_ORB, ENDER_DRAGON, ARMOR_STAND
}
