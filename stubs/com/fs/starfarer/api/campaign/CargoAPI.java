package com.fs.starfarer.api.campaign;

/**
 * Stand-in for the game's cargo type: only the crew level that the missions give their members.
 */
public interface CargoAPI {

	enum CrewXPLevel {
		REGULAR
	}
}
