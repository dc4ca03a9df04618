/*
 * Supplies CoreQuizResultsActivity with the results screen's layout and the ids it asks for
 * through these overrides. The review and try-again ids are looked up by name at run time through
 * Utils. The rest are compile-time resource constants.
 */
package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreQuizResultsActivity;
import com.torrevio.mobile.R;

/**
 * Implements <code>CoreQuizResultsActivity</code> with a strictly laid out view.
 */
public class StrictQuizResultsActivity extends CoreQuizResultsActivity {

    @Override
    protected int getActivityLayout() {
        return R.layout.quiz_results;
    }

    @Override
    protected int getReviewViewId() {
        return Utils.getIdentifier(this, "review");
    }

    @Override
    protected int getTryAgainViewId() {
        return Utils.getIdentifier(this, "try_again");
    }

    @Override
    protected int getTimeTextViewId() {
        return R.id.time_elapsed;
    }

    @Override
    protected int getHomeViewId() {
        return R.id.home;
    }

    @Override
    protected int getTimeElapsedRowId() {
        return R.id.time_elapsed_row;
    }

    @Override
    protected int getTimeRequiredStringId() {
        // Unlike the other getters, this returns a string resource rather than a view or layout
        // id.
        return R.string.time_elapsed;
    }

    @Override
    protected int getCorrectPercentageTextViewId() {
        return R.id.correct_percentage;
    }
}
