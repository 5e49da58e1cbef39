package com.fs.starfarer.api.mission;

import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

/**
 * Stand-in for the game's mission definition: keeps all that a mission's defineMission gives it.
 * Fleets are built from the installed-variant table (stubs/variants.csv); a variant that the table
 * lacks is not installed, and adding it throws.
 */
public class MissionDefinitionAPI {

	private static final Map<String, String[]> variants = new HashMap<String, String[]>();

	static {
		BufferedReader reader = new BufferedReader(new InputStreamReader(MissionDefinitionAPI.class.getResourceAsStream("/variants.csv"), StandardCharsets.UTF_8));
		// The first line is the header
		reader.lines().skip(1).map(line -> line.split(",")).forEach(row -> variants.put(row[0], row));
	}

	private final Object[][] fleetSettings = new Object[2][];
	private final String[] taglines = new String[2];
	private final List<List<FleetMemberAPI>> fleets = Arrays.asList(new ArrayList<FleetMemberAPI>(), new ArrayList<FleetMemberAPI>());
	private final List<String> briefingItems = new ArrayList<String>();
	private float[] mapBounds;
	private final List<float[]> nebulae = new ArrayList<float[]>();
	private float[] asteroidField;
	private final List<Map.Entry<String, Vector2f>> objectives = new ArrayList<Map.Entry<String, Vector2f>>();
	private final List<BaseEveryFrameCombatPlugin> plugins = new ArrayList<BaseEveryFrameCombatPlugin>();

	public void initFleet(FleetSide side, String shipNamePrefix, FleetGoal goal, boolean useDefaultAI, int commandPoints) {
		fleetSettings[side.ordinal()] = new Object[] {shipNamePrefix, goal, useDefaultAI, commandPoints};
	}

	/**
	 * The name prefix, goal, default AI flag and command points given to initFleet.
	 */
	public Object[] getFleetSettings(FleetSide side) {
		return fleetSettings[side.ordinal()];
	}

	public void setFleetTagline(FleetSide side, String tagline) {
		taglines[side.ordinal()] = tagline;
	}

	public String getFleetTagline(FleetSide side) {
		return taglines[side.ordinal()];
	}

	public FleetMemberAPI addToFleet(FleetSide side, String variantId, FleetMemberType type, boolean isFlagship) {
		if(!variants.containsKey(variantId))
			throw new IllegalArgumentException("Variant not installed: " + variantId);
		// isFlagship is ignored here; in the game it marks the member as its side's flagship.
		FleetMemberAPI member = new FleetMemberAPI(type, variants.get(variantId));
		getFleet(side).add(member);
		return member;
	}

	public List<FleetMemberAPI> getFleet(FleetSide side) {
		return fleets.get(side.ordinal());
	}

	public void addBriefingItem(String item) {
		briefingItems.add(item);
	}

	public List<String> getBriefingItems() {
		return briefingItems;
	}

	public void initMap(float minX, float maxX, float minY, float maxY) {
		mapBounds = new float[] {minX, maxX, minY, maxY};
	}

	public float[] getMapBounds() {
		return mapBounds;
	}

	public void addNebula(float x, float y, float radius) {
		nebulae.add(new float[] {x, y, radius});
	}

	/**
	 * Each nebula's x, y and radius.
	 */
	public List<float[]> getNebulae() {
		return nebulae;
	}

	public void addAsteroidField(float x, float y, float angle, float width, float minSpeed, float maxSpeed, int quantity) {
		asteroidField = new float[] {x, y, angle, width, minSpeed, maxSpeed, quantity};
	}

	public float[] getAsteroidField() {
		return asteroidField;
	}

	public void addObjective(float x, float y, String type) {
		objectives.add(new AbstractMap.SimpleEntry<String, Vector2f>(type, new Vector2f(x, y)));
	}

	/**
	 * Each objective's type and location.
	 */
	public List<Map.Entry<String, Vector2f>> getObjectives() {
		return objectives;
	}

	public void addPlugin(BaseEveryFrameCombatPlugin plugin) {
		plugins.add(plugin);
	}

	public List<BaseEveryFrameCombatPlugin> getPlugins() {
		return plugins;
	}
}
