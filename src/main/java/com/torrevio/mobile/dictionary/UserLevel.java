/*
 * Splits the user level into bands by upper bound, maps a number to its band, and gives each
 * band's midpoint for use as a representative value.
 */
package com.torrevio.mobile.dictionary;

public enum UserLevel {
    Beginner(0.01f), Easy(0.2f), Medium(0.4f), Hard(0.6f);

    public static final float DEFAULT_USER_LEVEL = 0.7f;

    private float value;

    UserLevel(final float value) {
        this.value = value;
    }

    public static UserLevel getLevel(float value) {
        for (UserLevel userLevel : values()) {
            // Returns the first band whose bound exceeds value, so 0.15 gives Easy.
            if (value < userLevel.value) {
                return userLevel;
            }
        }
        // Any value of 0.6 or more, including the default 0.7, maps to Hard.
        return values()[values().length - 1];
    }

    public float getValue() {
        return value;
    }

    public float getMediumValue() {
        float prev=0f;
        if(ordinal() > 0)  prev=values()[ordinal() - 1].getValue();
        return (value +  prev) / 2f;
    }
}
