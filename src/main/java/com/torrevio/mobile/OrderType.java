/*
 * Names three question ordering modes: Shuffle, SmartStudy and StudyInOrder.
 */
package com.torrevio.mobile;

public enum OrderType {
	Shuffle, SmartStudy, StudyInOrder;
}
