package com.fs.starfarer.api;

/**
 * Stand-in for the game's settings: the screen size it is made with, and the dev mode flag.
 */
public class SettingsAPI {

	private final float screenWidth;
	private final float screenHeight;
	private boolean devMode;

	public SettingsAPI(float screenWidth, float screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public float getScreenWidth() {
		return screenWidth;
	}

	public float getScreenHeight() {
		return screenHeight;
	}

	public boolean isDevMode() {
		return devMode;
	}

	public void setDevMode(boolean devMode) {
		this.devMode = devMode;
	}
}
