/*
 * After a quiz, nudges the stored user level by the quiz score, clamps it, and stores the matching
 * label.
 */
package com.torrevio.mobile.dictionary;

import android.os.Bundle;

import com.torrevio.mobile.Preference;
import com.torrevio.mobile.SessionData;
import com.torrevio.mobile.strict.StrictQuizResultsActivity;
import com.torrevio.mobile.strict.Utils;

public class ResultsActivity  extends StrictQuizResultsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateUserLevel();
	}

	private void updateUserLevel() {
		SessionData sessionData = getSessionData();
		double quizScore = (double) sessionData.getCorrectAnswers() / sessionData.getSize();
		float userLevel = Utils.getFloatPreference(Preference.USER_LEVEL, UserLevel.DEFAULT_USER_LEVEL, this);
		// A score of 0.7 leaves the level unchanged. For 8 of 10 correct, 0.7 + 0.1 × (0.8 − 0.7)
		// = 0.71. The result is then clamped to [0, 1].
		userLevel +=  0.1 * (quizScore - 0.7);
		if (userLevel < 0)
			userLevel = 0f;
		else if (userLevel > 1)
			userLevel = 1f;
		Utils.storeFloatPreference(Preference.USER_LEVEL, this, userLevel);
		Utils.storeStringPreference(Preference.USER_LEVEL_LABEL, this, UserLevel.getLevel(userLevel).toString());
	}
}
