package com.fs.starfarer.api;

/**
 * Stand-in for the game's sound player. There is no sound here: it prints the sound's id.
 */
public class SoundPlayerAPI {

	public void playUISound(String id, float pitch, float volume) {
		// The game plays the sound; this stub ignores pitch and volume and only prints the id.
		System.out.println("Sound: " + id);
	}
}
