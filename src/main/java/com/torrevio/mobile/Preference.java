/*
 * Lists the preference keys. getDefaultKey adds "_DEFAULT", for example TIMER becomes
 * "TIMER_DEFAULT".
 */
package com.torrevio.mobile;

public enum Preference {
	ANSWER_MODE, ASK_FOR_QUIZ_FIELD, ORDER_TYPE, PRACTICE_FIELD, VIBRATE_MODE, QUIZ_SIZE, TIMER, USER_LEVEL,
	STORED_DATASET_VERSION, USER_LEVEL_LABEL, GROUP;

	public static final String DEFAULT_POSTFIX = "_DEFAULT";

	public String getDefaultKey() {
		return toString() + DEFAULT_POSTFIX;
	}
}
