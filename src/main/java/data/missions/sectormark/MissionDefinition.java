/*
 * Builds a mirrored battle. defineMission first fills a list of variant IDs through addShip, then
 * generateFleet adds that same list to both the player and the enemy side, so the two fleets start
 * with matching rosters unless a variant fails on one side only. After the fleets, it sets up a
 * 4000 by 4000 map centred on the origin. It places nebulae, an asteroid field and comm relay
 * objectives at fixed fractions of the map size, then attaches a plugin taken from the benchmark
 * mission.
 */
package data.missions.sectormark;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import com.fs.starfarer.api.mission.MissionDefinitionPlugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MissionDefinition implements MissionDefinitionPlugin {

	public static final Logger log = Global.getLogger(MissionDefinition.class);
	
	/**
	 * Variant IDs in the order they are added. defineMission appends 114 entries, and this one
	 * list feeds both fleets, so it must be complete before generateFleet runs.
	 */
	private final List<String> ships = new ArrayList<>(188);
	 
	@Override
	public void defineMission(MissionDefinitionAPI api) {
		// The roster is one 38-entry cycle written three times. Each cycle is the eight-entry
		// tiger-to-sunder group twice plus a stalker and a dominator, all of that twice, then a
		// victory and an onslaught. Each ssp_ variant is followed by a plain variant, giving 57 of
		// each and 24 wing entries in all.
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_stalker_sta");
		addShip("dominator_Outdated");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_stalker_sta");
		addShip("dominator_Outdated");
		addShip("ssp_victory_ass");
		addShip("onslaught_Standard");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_stalker_sta");
		addShip("dominator_Outdated");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_stalker_sta");
		addShip("dominator_Outdated");
		addShip("ssp_victory_ass");
		addShip("onslaught_Standard");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_stalker_sta");
		addShip("dominator_Outdated");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_tiger_str");
		addShip("wolf_Assault");
		addShip("ssp_claymore_wing");
		addShip("warthog_wing");
		addShip("ssp_boar_eli");
		addShip("sunder_Assault");
		addShip("ssp_stalker_sta");
		addShip("dominator_Outdated");
		addShip("ssp_victory_ass");
		addShip("onslaught_Standard");
		
		// Both sides get identical settings apart from their name string, which keeps the match
		// symmetric.
		api.initFleet(FleetSide.PLAYER, "Green", FleetGoal.ATTACK, true, 20);
		api.initFleet(FleetSide.ENEMY, "Red", FleetGoal.ATTACK, true, 20);

		api.setFleetTagline(FleetSide.PLAYER, "Green fleet");
		api.setFleetTagline(FleetSide.ENEMY, "Red fleet");

		api.addBriefingItem("Use this mission for official benchmarks!");
		api.addBriefingItem("This mission automatically enables dev mode");

		// Fleets are generated only after the roster is complete; calling this earlier would build
		// smaller or empty fleets.
		generateFleet(FleetSide.PLAYER, ships, api);
		generateFleet(FleetSide.ENEMY, ships, api);

		float width = 4000;
		float height = 4000;
		
		api.initMap(
				-width/2f,
				width/2f,
				-height/2f,
				height/2f);
		
		// With a width and height of 4000, minX and minY are -2000, so the 0.25, 0.5 and 0.75
		// fractions below land at -1000, 0 and 1000.
		float minX = -width/2;
		float minY = -height/2;

		// Five nebulae of radius 150 sit at the four quarter points and at the centre.
		api.addNebula(minX + width * 0.25f, minY + height * 0.25f, 150);
		api.addNebula(minX + width * 0.75f, minY + height * 0.25f, 150);
		api.addNebula(minX + width * 0.75f, minY + height * 0.75f, 150);
		api.addNebula(minX + width * 0.25f, minY + height * 0.75f, 150);
		api.addNebula(minX + width * 0.5f, minY + height * 0.5f, 150);
		
		// A single field at the centre, whose size argument is 500 plus half the height: 500 +
		// 2000 = 2500.
		api.addAsteroidField(minX + width * 0.5f, minY + height * 0.5f, 45f, 
							500f + (height * 0.5f), 50f, 100f, 50);
		
		// The comm relays reuse the nebula positions, so each objective sits at the centre of a
		// nebula.
		api.addObjective(minX + width * 0.25f, minY + height * 0.25f, "comm_relay");
		api.addObjective(minX + width * 0.75f, minY + height * 0.25f, "comm_relay");
		api.addObjective(minX + width * 0.75f, minY + height * 0.75f, "comm_relay");
		api.addObjective(minX + width * 0.25f, minY + height * 0.75f, "comm_relay");
		api.addObjective(minX + width * 0.5f, minY + height * 0.5f, "comm_relay");

		api.addPlugin(new data.missions.benchmark.MissionDefinition.Plugin());
	}
	
	private void addShip(String variant) {
		ships.add(variant);
	}
	
	/**
	 * Adds each variant to the given side in list order. Entries ending in _wing become fighter
	 * wings, so warthog_wing is added as a wing while sunder_Assault is added as a ship.
	 */
	private void generateFleet(FleetSide side, List<String> ships, MissionDefinitionAPI api) {
		for(String ship : ships) {
			// An exception while adding or setting up one variant is logged and that entry is
			// skipped, so the rest of the fleet is still built.
			try {
				FleetMemberAPI member;
				if (ship.endsWith("_wing")) {
					member = api.addToFleet(side, ship, FleetMemberType.FIGHTER_WING, false);
				} else {
					member = api.addToFleet(side, ship, FleetMemberType.SHIP, false);
				}
				// Every member that is added gets REGULAR crew, so both sides fight at the same
				// crew level.
				member.setCrewXPLevel(CargoAPI.CrewXPLevel.REGULAR);
			} catch (Exception ex) {
				log.warn(String.format("Skipped variant %s: %s", ship, ex));
			}
		}
	}
}
