package com.fs.starfarer.api;

import com.fs.starfarer.api.combat.CombatEngineAPI;

import org.apache.log4j.Logger;

/**
 * Stand-in for the game's global access point, so that the missions run without the game: the
 * logger, and the combat engine, settings and sound player that the launcher (or a test) sets.
 */
public class Global {

	private static CombatEngineAPI combatEngine;
	private static SettingsAPI settings;
	private static SoundPlayerAPI soundPlayer;

	public static Logger getLogger(Class<?> forClass) {
		return Logger.getLogger(forClass);
	}

	public static CombatEngineAPI getCombatEngine() {
		return combatEngine;
	}

	public static void setCombatEngine(CombatEngineAPI engine) {
		combatEngine = engine;
	}

	public static SettingsAPI getSettings() {
		return settings;
	}

	public static void setSettings(SettingsAPI gameSettings) {
		settings = gameSettings;
	}

	public static SoundPlayerAPI getSoundPlayer() {
		return soundPlayer;
	}

	public static void setSoundPlayer(SoundPlayerAPI player) {
		soundPlayer = player;
	}
}
