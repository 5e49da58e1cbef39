package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.campaign.CargoAPI;

/**
 * Stand-in for the game's fleet member: one installed variant, with the values of its row in the
 * installed-variant table (stubs/variants.csv).
 */
public class FleetMemberAPI {

	private final String id;
	private final FleetMemberType type;
	private final int fleetPointCost;
	private final float hitpoints;
	private final float collisionRadius;
	private final float speed;
	private final int fighters;
	private CargoAPI.CrewXPLevel crewXPLevel;

	/**
	 * The row holds the variant id, fleet points, hull points, collision radius, speed and
	 * fighters per wing.
	 */
	public FleetMemberAPI(FleetMemberType type, String[] row) {
		this.type = type;
		id = row[0];
		fleetPointCost = Integer.parseInt(row[1]);
		hitpoints = Float.parseFloat(row[2]);
		collisionRadius = Float.parseFloat(row[3]);
		speed = Float.parseFloat(row[4]);
		fighters = Integer.parseInt(row[5]);
	}

	public String getId() {
		return id;
	}

	public FleetMemberType getType() {
		return type;
	}

	public int getFleetPointCost() {
		return fleetPointCost;
	}

	public float getHitpoints() {
		return hitpoints;
	}

	public float getCollisionRadius() {
		return collisionRadius;
	}

	public float getSpeed() {
		return speed;
	}

	public int getFighters() {
		return fighters;
	}

	public CargoAPI.CrewXPLevel getCrewXPLevel() {
		return crewXPLevel;
	}

	public void setCrewXPLevel(CargoAPI.CrewXPLevel crewXPLevel) {
		this.crewXPLevel = crewXPLevel;
	}
}
