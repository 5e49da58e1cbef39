package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

/**
 * Stand-in for the game's combat engine, made from a defined mission: one fleet manager per side
 * (the player is owner 0, the enemy owner 1) holding that side's fleet as its reserves, the live
 * ship list and the mission's plugins. There is no AI, no weapon and no renderer: each frame the
 * living ships fly straight ahead, and floating texts are printed.
 */
public class CombatEngineAPI {

	private final List<CombatFleetManagerAPI> fleetManagers = new ArrayList<CombatFleetManagerAPI>();
	private final List<ShipAPI> ships = new ArrayList<ShipAPI>();
	private final List<BaseEveryFrameCombatPlugin> plugins;
	private final Context context = new Context();
	private final Viewport viewport = new Viewport();
	private boolean paused;

	public CombatEngineAPI(MissionDefinitionAPI mission) {
		for(FleetSide side : FleetSide.values())
			fleetManagers.add(new CombatFleetManagerAPI(side.ordinal(), mission.getFleet(side), ships));
		plugins = mission.getPlugins();
	}

	/**
	 * One frame: each living ship moves along its facing at its speed, a wreck whose hull is down
	 * to minus its max hull breaks apart, then each plugin advances.
	 */
	public void advance(float amount) {
		for(ShipAPI ship : ships)
		{
			if(ship.isAlive())
			{
				double facing = Math.toRadians(ship.getFacing());
				ship.getLocation().translate((float) Math.cos(facing) * ship.getMaxSpeed() * amount,
						(float) Math.sin(facing) * ship.getMaxSpeed() * amount);
			}
		}
		ships.removeIf(ship -> ship.getHitpoints() <= -ship.getMaxHitpoints());
		for(BaseEveryFrameCombatPlugin plugin : plugins)
			plugin.advance(amount, new ArrayList<InputEventAPI>());
	}

	public CombatFleetManagerAPI getFleetManager(int owner) {
		return fleetManagers.get(owner);
	}

	public CombatFleetManagerAPI getFleetManager(FleetSide side) {
		return getFleetManager(side.ordinal());
	}

	public List<ShipAPI> getShips() {
		return ships;
	}

	public List<BaseEveryFrameCombatPlugin> getPlugins() {
		return plugins;
	}

	/**
	 * Takes the damage off the target's hull. The target stays in the ship list, as plugins damage
	 * ships while they walk it.
	 */
	public void applyDamage(ShipAPI target, Vector2f point, float damageAmount, DamageType damageType, float empAmount, boolean bypassShields, boolean dealsSoftFlux, Object source) {
		// Point, damage type, EMP, the shield and flux flags and the source are all ignored here,
		// unlike the game, where shields, armor and damage type decide how much hull is lost.
		target.setHitpoints(target.getHitpoints() - damageAmount);
	}

	public void addFloatingText(Vector2f location, String text, float size, Color color, ShipAPI attachedTo, float flashFrequency, float flashDuration) {
		// Only the text is printed; the game draws it at the location, in the given size and
		// color.
		System.out.println(text);
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public Context getContext() {
		return context;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public static final class Context {

		private float standoffRange;
		private float initialDeploymentBurnDuration;
		private float normalDeploymentBurnDuration;

		public float getStandoffRange() {
			return standoffRange;
		}

		public void setStandoffRange(float standoffRange) {
			this.standoffRange = standoffRange;
		}

		public float getInitialDeploymentBurnDuration() {
			return initialDeploymentBurnDuration;
		}

		public void setInitialDeploymentBurnDuration(float initialDeploymentBurnDuration) {
			this.initialDeploymentBurnDuration = initialDeploymentBurnDuration;
		}

		public float getNormalDeploymentBurnDuration() {
			return normalDeploymentBurnDuration;
		}

		public void setNormalDeploymentBurnDuration(float normalDeploymentBurnDuration) {
			this.normalDeploymentBurnDuration = normalDeploymentBurnDuration;
		}
	}

	public static final class Viewport {

		private boolean externalControl;
		private float[] view;

		public boolean isExternalControl() {
			return externalControl;
		}

		public void setExternalControl(boolean externalControl) {
			this.externalControl = externalControl;
		}

		/**
		 * The lower left corner, width and height of the view.
		 */
		public float[] getView() {
			return view;
		}

		public void set(float llx, float lly, float visibleWidth, float visibleHeight) {
			view = new float[] {llx, lly, visibleWidth, visibleHeight};
		}
	}
}
