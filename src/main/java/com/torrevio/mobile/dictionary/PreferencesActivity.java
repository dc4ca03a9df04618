/*
 * Settings screen that keeps the numeric USER_LEVEL preference and its USER_LEVEL_LABEL in step.
 * On create, the label is derived from the stored number. When the label is changed, the number is
 * set to the midpoint of the chosen band. Clicking the home view closes the screen.
 */
package com.torrevio.mobile.dictionary;

import android.os.Bundle;
import android.view.View;

import com.torrevio.mobile.Preference;
import com.torrevio.mobile.R;
import com.torrevio.mobile.strict.StrictPreferencesActivity;
import com.torrevio.mobile.strict.Utils;

public class PreferencesActivity extends StrictPreferencesActivity implements View.OnClickListener {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserLevel userLevel = UserLevel.getLevel(Utils.getFloatPreference(Preference.USER_LEVEL, UserLevel.DEFAULT_USER_LEVEL, this));
        Utils.storeStringPreference(Preference.USER_LEVEL_LABEL, this, userLevel.toString());
        findViewById(R.id.home).setOnClickListener(this);
    }

    @Override
    public boolean onPreferenceChange(final android.preference.Preference preference, final Object newValue) {
        if(preference.getKey().equals(Preference.USER_LEVEL_LABEL.toString())){
            // newValue must be a UserLevel constant name, or valueOf throws
            // IllegalArgumentException. Choosing "Medium" stores (0.4 + 0.2) / 2 = 0.3.
            Utils.storeFloatPreference(Preference.USER_LEVEL, this, UserLevel.valueOf(newValue.toString()).getMediumValue());
        }
        return super.onPreferenceChange(preference, newValue);
    }

    @Override
    public void onClick(final View v) {
        finish();
    }
}
