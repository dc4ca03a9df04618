/*
 * Intercepts the start-quiz action on the home screen to show a dialog for choosing the practice
 * field first, when the settings ask for it; any other click is handled by StrictHomeActivity. The
 * dialog is created once and kept, and its OK button starts the quiz.
 */
package com.torrevio.mobile.strict;

import android.content.Intent;
import android.view.View;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.PracticeFieldDialog;

/**
 * Extends <code>StrictHomeActivity</code> with a dialog for selecting the practice field.
 */
public abstract class StrictHomePracticeSelectDialogActivity extends StrictHomeActivity {
	private PracticeFieldDialog practiceFieldDialog;

    /* 
     * (non-Javadoc)
     * @see com.torrevio.mobile.strict.StrictHomeActivity#onClick(android.view.View)
     */
    public void onClick(View view) {
        CoreAction action = (Action) view.getTag();
        
        // All three conditions must hold: the action is START_QUIZ, asking for the field is on,
        // and the answer mode allows the dialog. Otherwise the parent handles the click directly.
        if (Action.START_QUIZ == action && Utils.isAskForQuizField(this) 
        		&& Utils.getAnswerMode(this).isShowPracticeFieldDialog()) {
            getPracticeFieldDialog().show();
        } else {
            super.onClick(view);
        }
    }

    PracticeFieldDialog getPracticeFieldDialog() {
        if (practiceFieldDialog == null) {
            practiceFieldDialog = new StrictPracticeFieldDialog(this) {

                @Override
                public void onOkClick() {
                    // The quiz is started from an intent whose action Utils resolves for
                    // START_QUIZ from the application context.
                    StrictHomePracticeSelectDialogActivity.this.startActivity(new Intent(Utils.getAction(
                            StrictHomePracticeSelectDialogActivity.this.getApplicationContext(), Action.START_QUIZ)));
                }

            };
        }
        return practiceFieldDialog;
    }
}
