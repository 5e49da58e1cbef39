package com.fs.starfarer.api.fleet;

/**
 * Stand-in for the game's FleetGoal, with only the constants that the missions use.
 */
public enum FleetGoal {
	ATTACK
}
