package com.fs.starfarer.api.input;

/**
 * Stand-in for the game's input event. The stand-in engine hands the plugins none.
 */
public interface InputEventAPI {
}
