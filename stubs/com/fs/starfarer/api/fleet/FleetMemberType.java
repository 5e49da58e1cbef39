package com.fs.starfarer.api.fleet;

/**
 * Stand-in for the game's FleetMemberType, with only the constants that the missions use.
 */
public enum FleetMemberType {
	SHIP, FIGHTER_WING
}
