/*
 * Custom view that cycles through a list of values with next and prev buttons and shows each
 * value's label in an animated TextSwitcher. The constructor reads plain XML attributes
 * (orientation, text_color, values, entries) to pick a horizontal or vertical layout and its slide
 * animations, then fills both lists and shows the first label. selected is an unbounded counter:
 * getIndex wraps it into the range of values. Each label comes from entries at that index, falling
 * back to the value's text when entries is shorter. The counter and both lists survive saving and
 * restoring view state through SavedState.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwitchableSelector extends FrameLayout implements ViewSwitcher.ViewFactory,
        View.OnClickListener {

    private static final String ATTR_ORIENTATION = "orientation";
    private static final String HORIZONTAL = "horizontal";
    private static final String VERTICAL = "vertical";
    private static final String[] ORIENTATIONS = {HORIZONTAL, VERTICAL};
    private static final String ATTR_VALUES = "values";
    private static final String ATTR_ENTRIES = "entries";
    private static final String ATTR_TEXT_COLOR = "text_color";

    /**
     * Raw step count that onClick changes freely; it can go negative or past the end and is read
     * only through getIndex.
     */
    private int selected;

    private TextSwitcher switcher;
    private Animation slideInRight;
    private Animation slideInLeft;
    private Animation slideOutRight;
    private Animation slideOutLeft;
    private List<String> entries;
    private List<Object> values;
    private int textColor;

    public SwitchableSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is horizontal, and 0 is also the default when the attribute is absent, so only
        // an explicit vertical value selects the vertical layout.
        int orientation = attrs.getAttributeListValue(null, ATTR_ORIENTATION, ORIENTATIONS, 0);
        if (orientation == 0) {
            inflate(context, R.layout.switchable_selector, this);
            // Forward steps play the slideInRight/slideOutRight pair and backward steps the other
            // pair; here forward loads slide_in_left with slide_out_right.
            slideInRight = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_left);
            slideOutRight = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_right);
            slideInLeft = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_right);
            slideOutLeft = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_left);
        } else {
            inflate(context, R.layout.switchable_selector_vertical, this);
            slideInRight = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_top);
            slideOutRight = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_bottom);
            slideInLeft = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_bottom);
            slideOutLeft = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_top);
        }
        String color = attrs.getAttributeValue(null, ATTR_TEXT_COLOR);
        if (!(color == null || color.length() == 0)) {
            // Color.parseColor throws IllegalArgumentException on an unrecognized string; when the
            // attribute is missing, textColor stays 0, which makeView reads as keeping the default
            // color.
            textColor = Color.parseColor(attrs.getAttributeValue(null, ATTR_TEXT_COLOR));
        }

        switcher = (TextSwitcher) findViewById(R.id.switchable_selector_label);
        // The factory has to be set before showCurrent, because the TextSwitcher builds its two
        // TextViews from makeView when it is set.
        switcher.setFactory(this);

        int resourceValue = attrs.getAttributeResourceValue(null, ATTR_VALUES, 0);
        // The placeholder keeps values non-empty, which the modulo in getIndex requires.
        if (resourceValue != 0) {
            values = new ArrayList<Object>(Arrays.asList(getResources().getStringArray(resourceValue)));
        } else {
            values = new ArrayList<Object>();
            values.add("no_values_specified");
        }
        resourceValue = attrs.getAttributeResourceValue(null, ATTR_ENTRIES, 0);
        if (resourceValue != 0) {
            // Arrays.asList gives a fixed-size list; with no entries, every label falls back to
            // the value's text.
            entries = Arrays.asList(getResources().getStringArray(resourceValue));
        } else {
            entries = new ArrayList<String>();
        }
        showCurrent();

        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.prev).setOnClickListener(this);
    }

    private CharSequence getCurrentLabel() {
        int index = getIndex();
        // Entries match values by position: with 3 values and 2 entries, index 2 shows
        // values.get(2).toString().
        if (index < entries.size()) {
            return entries.get(index);
        } else {
            return values.get(index).toString();
        }
    }

    public void setSelected(Object selectedValue) {
        // indexOf returns -1 for a value not in the list, and getIndex wraps that to the last
        // value.
        this.selected = values.indexOf(selectedValue);
        showCurrent();
    }

    private void showCurrent() {
        switcher.setCurrentText(getCurrentLabel());
    }

    public void setValues(List<? extends Object> values, List<String> entries) {
        // Unchecked cast that reuses the caller's list; selected is kept, so the label shown is
        // the old counter wrapped over the new size.
        this.values = (List<Object>) values;
        this.entries = entries;
        showCurrent();
    }

    private int getIndex() {
        // Java's % keeps the sign of selected, so adding size and taking the modulo again gives a
        // floor modulo. With 3 values, selected = -1 gives (-1 + 3) % 3 = 2 and selected = 4 gives
        // (1 + 3) % 3 = 1.
        return (selected % values.size() + values.size()) % values.size();
    }

    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // 0 means no text_color attribute was given.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        return textView;
    }

    public void onClick(View v) {
        boolean forward = true;
        switch (v.getId()) {
            case R.id.next:
                selected++;
                break;
            case R.id.prev:
                forward = false;
                selected--;
                break;
        }
        // The animations are set before setText so that this text change uses the direction of the
        // click.
        switcher.setInAnimation(getInAnimation(forward));
        switcher.setOutAnimation(getOutAnimation(forward));
        switcher.setText(getCurrentLabel());
    }

    private Animation getOutAnimation(boolean forward) {
        return forward ? slideOutRight : slideOutLeft;
    }

    private Animation getInAnimation(boolean forward) {
        return forward ? slideInRight : slideInLeft;
    }

    public Object getSelectedValue() {
        return values.get(getIndex());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // The raw counter is saved together with both lists, so a restored view shows the same
        // label even after setValues replaced the lists.
        ss.stateToSave = selected;
        ss.values = values;
        ss.entries = entries;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of any other type belongs to the superclass alone and is passed through unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            selected = ss.stateToSave;
            entries = ss.entries;
            values = ss.values;
            showCurrent();
        }
    }

    static class SavedState extends BaseSavedState {

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            stateToSave = in.readInt();
            values = new ArrayList<Object>();
            entries = new ArrayList<String>();
            // The fields are read in the same order writeToParcel wrote them: counter, values,
            // entries. Every value must be a type a Parcel can write, such as the Strings loaded
            // from resources.
            in.readList(values, null);
            in.readList(entries, null);
        }

        int stateToSave;
        List<Object> values;
        List<String> entries;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(stateToSave);
            out.writeList(values);
            out.writeList(entries);
        }

        /**
         * Parcelable requires this creator so the framework can rebuild a SavedState from a
         * Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
