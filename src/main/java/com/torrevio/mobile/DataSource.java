/*
 * Contract for the element store the activities use: lookup and filtering of elements by id, field
 * or search text, favorites, answer recording, and building session data. Filters and favorites
 * return arrays of element ids.
 */
package com.torrevio.mobile;

import android.app.ProgressDialog;

import java.util.Iterator;
import java.util.List;

public interface DataSource {
	public static final String QUESTION_PREFIX = "question_";

	public static final String DATASET = "dataset";

	boolean exists(int id);
	SessionData createSessionData();
	
	void setFavoriteState(int id, boolean favorite);
	boolean isFavorite(int id);
	void storeAnswer(int dataID, CoreField practiceField, boolean isCorrect);

	Iterator<Element> getElements(CoreField filterField);
	int[] filterElements(CoreField filterField, String searchText);
	/**
	 * CoreSearchActivity calls this off the UI thread with a progress dialog whose maximum is
	 * getSize().
	 */
	int[] filterElements(String searchRequest, List<CoreField> coreFields, ProgressDialog progressDialog);
	int[] getFavorites();
	Element getElement(int id);
	int getSize();
	String getQuestion(CoreApplication<CoreField> app, CoreField filterField, Element element);
}
