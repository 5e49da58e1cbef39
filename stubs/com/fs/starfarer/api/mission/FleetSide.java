package com.fs.starfarer.api.mission;

/**
 * Stand-in for the game's FleetSide, with only the constants that the missions use.
 */
public enum FleetSide {
	PLAYER, ENEMY
}
