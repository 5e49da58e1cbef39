package com.fs.starfarer.api.combat;

/**
 * Stand-in for the game's DamageType, with only the constants that the missions use.
 */
public enum DamageType {
	HIGH_EXPLOSIVE, OTHER
}
