package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

/**
 * Stand-in for the game's fleet manager of one side: its reserves, and the ships it spawns from
 * them into the engine's ship list.
 */
public class CombatFleetManagerAPI {

	/**
	 * Fleet points that each side may have deployed at once, the same for both sides.
	 */
	private static final float BATTLE_SIZE = 30;

	private final int owner;
	private final List<FleetMemberAPI> reserves;
	private final List<ShipAPI> ships;
	private final Map<ShipAPI, DeployedFleetMemberAPI> deployed = new HashMap<ShipAPI, DeployedFleetMemberAPI>();
	/**
	 * A fixed 30 here; in the game this is a MutableStat, which can be modified.
	 */
	private final Stat maxFleetPoints = new Stat(BATTLE_SIZE);
	private boolean inFullRetreat;

	public CombatFleetManagerAPI(int owner, List<FleetMemberAPI> reserves, List<ShipAPI> ships) {
		this.owner = owner;
		this.reserves = new ArrayList<FleetMemberAPI>(reserves);
		this.ships = ships;
	}

	public List<FleetMemberAPI> getReservesCopy() {
		return new ArrayList<FleetMemberAPI>(reserves);
	}

	public void removeFromReserves(FleetMemberAPI member) {
		reserves.remove(member);
	}

	public Stat getMaxFleetPoints() {
		return maxFleetPoints;
	}

	public boolean isInFullRetreat() {
		return inFullRetreat;
	}

	public void setInFullRetreat(boolean inFullRetreat) {
		this.inFullRetreat = inFullRetreat;
	}

	/**
	 * A ship member puts one ship at the location; a wing member puts in its table's count of
	 * fighters, sharing one wing. Returns the first.
	 */
	public ShipAPI spawnFleetMember(FleetMemberAPI member, Vector2f location, float facing, float initialBurnDur) {
		FighterWingAPI wing = member.getType() == FleetMemberType.FIGHTER_WING ? new FighterWingAPI(owner) : null;
		DeployedFleetMemberAPI deployedMember = new DeployedFleetMemberAPI(member);
		ShipAPI first = null;
		for(int i = 0; i < (wing == null ? 1 : member.getFighters()); i++)
		{
			ShipAPI ship = new ShipAPI(member, new Vector2f(location), facing, owner, wing);
			if(wing != null)
				wing.getWingMembers().add(ship);
			if(first == null)
				first = ship;
			ships.add(ship);
			deployed.put(ship, deployedMember);
		}
		return first;
	}

	public DeployedFleetMemberAPI getDeployedFleetMemberEvenIfDisabled(ShipAPI ship) {
		return deployed.get(ship);
	}

	public static final class Stat {

		private final float modifiedValue;

		public Stat(float modifiedValue) {
			this.modifiedValue = modifiedValue;
		}

		public float getModifiedValue() {
			return modifiedValue;
		}
	}
}
