/*
 * Points CorePreferencesActivity at the settings layout and its resources. The preferences XML and
 * the practice field key are looked up by name at run time, while the other values are fixed
 * resource ids.
 */
package com.torrevio.mobile.strict;

import com.torrevio.mobile.CorePreferencesActivity;
import com.torrevio.mobile.R;

/**
 * Implements <code>CorePreferencesActivity</code> with the preferences XML "preferences" and a
 * strictly laid out view.
 */
public class StrictPreferencesActivity extends CorePreferencesActivity {

    @Override
    protected int getPreferencesXml() {
        return Utils.getXmlIdentifier(this, "preferences");
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.settings;
    }

    @Override
    protected int getRandomPreferenceValueStringId() {
        return R.string.random_preference_value;
    }

    @Override
    protected int getPracticeFieldPreferenceKeyStringId() {
        return Utils.getStringIdentifier(this, "practice_field_key");
    }
}
