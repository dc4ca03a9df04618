package com.torrevio.mobile;

import android.content.Context;

import com.torrevio.mobile.strict.Utils;

/**
 * Pre-defined set of exam forms.
 */
public enum AnswerMode {

	/**
	 * Constants without an argument show the practice field dialog; NameThat and FindOnMap pass
	 * false and skip it.
	 */
	Flashcard, FillInTheBlank, MultipleChoice,
	NameThat(false), FindOnMap(false);

	private AnswerMode() {
		this(true);
	}

	private AnswerMode(boolean showPracticeFieldDialog) {
		this.showPracticeFieldDialog = showPracticeFieldDialog;
	}

	private boolean showPracticeFieldDialog;

	public String getAction(Context context) {
		// Produces the START_QUIZ action, a dot, and the constant name, e.g. "<start
		// action>.Flashcard". A null action becomes the text "null".
		return Utils.getAction(context, Action.START_QUIZ) + "." + this;
	}

	/**
	 * Whether a dialog for selecting the practice field is shown for this
	 * answer mode.
	 */
	public boolean isShowPracticeFieldDialog() {
		return showPracticeFieldDialog;
	}
}
