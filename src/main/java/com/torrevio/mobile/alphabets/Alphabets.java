/*
 * Configures the shared application for the alphabet data set: which Field values are data, test
 * and search fields, which field groups the elements, and how cards are drawn. The group field is
 * alphabet, and the stored group preference names the alphabet in use; onCreateCard reads it to
 * enlarge Morse Code symbols. onFillCard switches a card between a letter image and its text
 * forms, and getFormattedFieldValue joins upper and lower case into one value.
 */
package com.torrevio.mobile.alphabets;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.CoreDataActivity;
import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.DataSource;
import com.torrevio.mobile.Element;
import com.torrevio.mobile.GenericSQLiteDataSource;
import com.torrevio.mobile.Preference;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Alphabets extends CoreApplication<Field> {


    @Override
    protected void initApplicationData() {
        super.initApplicationData();
        // Called only for its effect of obtaining the data source during startup; the returned
        // instance is discarded.
        getDataSource();
    }


    @Override
    public List<Field> getTestFields() {
        return Collections.unmodifiableList(Arrays.asList(Field.en_name));
    }

    @Override
    public List<Field> getDataFields() {
        return Collections.unmodifiableList(Arrays.asList(Field.values()));
    }


    @Override
    public List<Field> getSearchFields() {
        return Collections.unmodifiableList(Arrays.asList(Field.en_name));
    }

    @Override
    public DataSource getDataSource() {
        return GenericSQLiteDataSource.getInstance(this);
    }

    @Override
    public boolean isGesturesEnabled() {
        return true;
    }


    @Override
    public CoreField getGroupField() {
        return Field.alphabet;
    }


    @Override
    public void onCreateCard(CoreDataActivity activity, View card) {
        super.onCreateCard(activity, card);
        // The group preference holds the alphabet name; only the exact string Morse Code gets its
        // no_case text view enlarged to 40 scaled pixels.
        if ("Morse Code".equals(com.torrevio.mobile.strict.Utils.getStringPreference(Preference.GROUP, this))) {
            TextView tv = (TextView) card.findViewWithTag(Field.no_case.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
        }
    }

    @Override
    public void onFillCard(View card, Element element) {
        super.onFillCard(card, element);
        ImageView letter = (ImageView) card.findViewById(R.id.letter);
        // Elements with an image show the drawable and hide the upper_case and no_case text views;
        // the else branch reverses all three, so a reused card never keeps the previous element's
        // state.
        if (element.has(Field.image)) {
            Utils.loadLetter(this, element, letter);
            letter.setVisibility(View.VISIBLE);
            View upperCase = card.findViewWithTag(Field.upper_case.getName());
            upperCase.setVisibility(View.GONE);
            View noCase = card.findViewWithTag(Field.no_case.getName());
            noCase.setVisibility(View.GONE);
        } else {
            letter.setVisibility(View.GONE);
            View upperCase = card.findViewWithTag(Field.upper_case.getName());
            upperCase.setVisibility(View.VISIBLE);
            View noCase = card.findViewWithTag(Field.no_case.getName());
            noCase.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public CharSequence getFormattedFieldValue(CoreField field, Element element, boolean label) {
        // Upper case is shown together with lower case, separated by a space, so upper A and lower
        // a give "A a"; every other field uses the base formatting.
        return (field == Field.upper_case 
                    ? element.getString(field) + " " + element.getString(Field.lower_case) 
                    : super.getFormattedFieldValue(field, element, label));
    }

}
