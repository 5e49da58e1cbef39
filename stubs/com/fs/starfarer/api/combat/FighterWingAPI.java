package com.fs.starfarer.api.combat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's fighter wing: the fighters spawned together from one wing member.
 */
public class FighterWingAPI {

	private final int wingOwner;
	private final List<ShipAPI> wingMembers = new ArrayList<ShipAPI>();

	public FighterWingAPI(int wingOwner) {
		this.wingOwner = wingOwner;
	}

	public int getWingOwner() {
		return wingOwner;
	}

	public List<ShipAPI> getWingMembers() {
		return wingMembers;
	}

	public boolean isDestroyed() {
		for(ShipAPI fighter : wingMembers)
		{
			if(fighter.isAlive())
				return false;
		}
		return true;
	}
}
