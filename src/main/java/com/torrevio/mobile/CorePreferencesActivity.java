/*
 * Builds a preferences screen from subclass-supplied layout and preference XML, fills the
 * practice-field list with the application's test fields plus a trailing random entry, and keeps
 * each stored preference's summary in step with its value. onCreate registers the activity as
 * change listener on every preference that has a stored value, so onPreferenceChange rewrites the
 * summary through convertToString on each edit. The home view, when the layout has one, closes the
 * screen.
 */
package com.torrevio.mobile;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.torrevio.mobile.strict.Utils;

import java.util.List;
import java.util.Map;

public abstract class CorePreferencesActivity extends PreferenceActivity implements
		android.preference.Preference.OnPreferenceChangeListener, View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoreApplication<? extends CoreField> app = (CoreApplication<? extends CoreField>) getApplicationContext();
		app.trackActivityStart(this);
		setContentView(getActivityLayout());
		addPreferencesFromResource(getPreferencesXml());
		// Must run after addPreferencesFromResource so findPreference can locate the list, and
		// before the summary loop so the list's entries exist when convertToString looks a value
		// up.
		preparePracticeField();
		Map<String, ?> prefs = getPreferenceManager().getSharedPreferences().getAll();
		// init summaries
		for (String k : prefs.keySet()) {
			android.preference.Preference pref = findPreference(k);
			if (pref != null) {
				Object v = prefs.get(k);
				pref.setSummary(convertToString(pref, v));
				pref.setOnPreferenceChangeListener(this);
			}
		}
		View homeView = findViewById(R.id.home);
		if (homeView != null) {
			homeView.setOnClickListener(this);
		}
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.home) {
			finish();
		}
	}
	
	private void preparePracticeField() {
		ListPreference practiceFieldList = (ListPreference) findPreference(Preference.PRACTICE_FIELD.toString());
		if (practiceFieldList != null) {
			List<CoreField> testFields = ((CoreApplication) getApplicationContext()).getTestFields();
			// the last entry stands for a random field
			String values[] = new String[testFields.size() + 1];
			for(int i = 0; i < values.length - 1; ++i) {
				values[i] = testFields.get(i).getName();
			}
			values[values.length - 1] = getResources().getString(getRandomPreferenceValueStringId());
			
			// Copying the values first leaves the random entry's label equal to its value, since
			// the loop below replaces only the field labels.
			String labels[] = new String[values.length];
			System.arraycopy(values, 0, labels, 0, labels.length);
			for (int i = 0; i < labels.length - 1; ++i) {
				labels[i] = Utils.getFieldLabel(testFields.get(i), this);
			}
			
			// An unset list defaults to the first test field's name.
			if (practiceFieldList.getValue() == null) {
				practiceFieldList.setValue(values[0]);
			}
			practiceFieldList.setEntries(labels);
			practiceFieldList.setEntryValues(values);
		}
	}
	
	protected abstract int getPreferencesXml();
	protected abstract int getActivityLayout();
	protected abstract int getRandomPreferenceValueStringId();
	protected abstract int getPracticeFieldPreferenceKeyStringId();

	private String convertToString(android.preference.Preference pref, Object value) {
		String v;
		// Boolean preferences keep their current summary text instead of showing true or false.
		if (value instanceof Boolean) {
			v = pref.getSummary().toString();
		} else if (pref instanceof ListPreference) {
			ListPreference list = (ListPreference) pref;
			String strVal = value.toString();
			int index = list.findIndexOfValue(strVal);
			// A value missing from the entry values falls back to the first entry's label.
			if(index < 0) {
				index = 0;
			}
			CharSequence[] entries = list.getEntries();
			v = (String) entries[index];
		} else {
			v = String.valueOf(value);
		}
		return v;
	}


	public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
		preference.setSummary(convertToString(preference, newValue));
		return true;
	}
}
