package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

/**
 * Stand-in for the game's deployed fleet member: the member that a ship, or its wing, was spawned
 * from.
 */
public class DeployedFleetMemberAPI {

	private final FleetMemberAPI member;

	public DeployedFleetMemberAPI(FleetMemberAPI member) {
		this.member = member;
	}

	public FleetMemberAPI getMember() {
		return member;
	}
}
