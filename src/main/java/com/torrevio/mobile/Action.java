/*
 * Lists the application's actions as enum constants; getName returns each constant's name, so an
 * action's name matches its identifier.
 */
package com.torrevio.mobile;

/**
 * Predefined set of application action.
 *
 */
public enum Action implements CoreAction {
	SHOW_MORE_APPS, SHOW_QUIZ_RESULTS, SHOW_DATA, SHOW_DATA_LIST, SHOW_INDEX, SHOW_SEARCH, SHOW_MAP, START_QUIZ, SHOW_LOOKUP, SHOW_PREFERENCES, SHOW_ABOUT, SHOW_HOME, SHOW_TEACHER,
	@Deprecated
	SHOW_HELP, STUDY_GROUP_SELECTION, PRACTICE_GROUP_SELECTION, SHOW_HTML, GET_ADS_FREE_APP, SHOW_STUDY_RESULTS, SHOW_STARRED_LIST, SHOW_PROMO, LIST_GROUP_SELECTION, SLIDE_SHOW, SHOW_IMAGE;

	@Override
	public String getName() {
		// No constant shown overrides toString, so this is the declared constant name.
		return toString();
	}
}
