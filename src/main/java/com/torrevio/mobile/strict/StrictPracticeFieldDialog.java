/*
 * Gives PracticeFieldDialog its checkbox, layout and string resources by looking each one up by
 * name through Utils with the dialog's context, so the IDs are resolved at run time rather than
 * taken from R.
 */
package com.torrevio.mobile.strict;

import android.content.Context;

import com.torrevio.mobile.PracticeFieldDialog;

/**
 * Implements <code>PracticeFieldDialog</code> using strictly-named resource IDs.
 */
public abstract class StrictPracticeFieldDialog extends PracticeFieldDialog {
    public StrictPracticeFieldDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDontBotherMeCheckboxId() {
        // Each call repeats the name lookup, since no result is cached.
        return Utils.getIdentifier(context, "dont_bother_me");
    }

    @Override
    protected int getDontBotherMeCheckboxLayout() {
        return Utils.getLayoutIdentifier(context, "dont_bother_me_checkbox");
    }

    @Override
    protected int getRandomPreferenceValueStringId() {
        return Utils.getStringIdentifier(context, "random_preference_value");
    }

    @Override
    protected int getUserMessageStringId() {
        return Utils.getStringIdentifier(context, "select_test_field");
    }
    
}
