package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

import org.lwjgl.util.vector.Vector2f;

/**
 * Stand-in for the game's ship: a hull with the table values of the member it was spawned from,
 * flying straight ahead along its facing. A fighter belongs to a wing.
 */
public class ShipAPI {

	private final FleetMemberAPI member;
	private final Vector2f location;
	/**
	 * Final here, so a ship never turns; in the game a ship's facing changes as it maneuvers.
	 */
	private final float facing;
	private final int owner;
	private final FighterWingAPI wing;
	private float hitpoints;

	public ShipAPI(FleetMemberAPI member, Vector2f location, float facing, int owner, FighterWingAPI wing) {
		this.member = member;
		this.location = location;
		this.facing = facing;
		this.owner = owner;
		this.wing = wing;
		hitpoints = member.getHitpoints();
	}

	public Vector2f getLocation() {
		return location;
	}

	public float getFacing() {
		return facing;
	}

	public int getOwner() {
		return owner;
	}

	public boolean isAlive() {
		return hitpoints > 0;
	}

	public boolean isFighter() {
		return wing != null;
	}

	public FighterWingAPI getWing() {
		return wing;
	}

	public float getCollisionRadius() {
		return member.getCollisionRadius();
	}

	public float getMaxSpeed() {
		return member.getSpeed();
	}

	public float getMaxHitpoints() {
		return member.getHitpoints();
	}

	public float getHitpoints() {
		return hitpoints;
	}

	public void setHitpoints(float hitpoints) {
		this.hitpoints = hitpoints;
	}
}
