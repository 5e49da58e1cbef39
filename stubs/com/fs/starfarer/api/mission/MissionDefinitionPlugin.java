package com.fs.starfarer.api.mission;

/**
 * Stand-in for the game's mission type: each mission's MissionDefinition implements it.
 */
public interface MissionDefinitionPlugin {

	void defineMission(MissionDefinitionAPI api);
}
