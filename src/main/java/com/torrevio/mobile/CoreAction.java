package com.torrevio.mobile;

/**
 * An action a screen is started by; the name is the last part of the intent action.
 */
public interface CoreAction {
	String getName();
}
