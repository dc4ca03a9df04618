/*
 * Shows the outcome of a quiz session passed in the launching intent under "data": elapsed time as
 * mm:ss, percentage correct, and buttons that restart the quiz, review the wrong answers or go
 * home. Each button handler starts its target activity and then finishes this one. onStart shows
 * or hides the time row according to the timer setting.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrevio.mobile.strict.Utils;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Set;

public abstract class CoreQuizResultsActivity extends CoreActivity implements View.OnClickListener {
	public void onClick(View view) {
		int id = view.getId();
		if (id == getTryAgainViewId()) {
			// The quiz activity class to restart comes from the QUIZ_ACTIVITY_TYPE extra, so
			// whoever launches this screen must put it there.
			Intent intent = new Intent(this, (Class<?>) getIntent().getExtras().get(Constants.QUIZ_ACTIVITY_TYPE));
			startActivity(intent);
		} else if (id == getReviewViewId()) {
			Set<Answer> answers = getSessionData().getAnswers();
			// Capacity equals the number of answers, the most wrong ones there can be; the
			// position after the loop counts how many were written.
			IntBuffer ids = IntBuffer.allocate(answers.size());
			for (Answer a : answers) {
				if(!a.isRight()) {
					ids.put(a.getElementId());
				}
			}
			int len = ids.position();
			((Buffer) ids).position(0);
			int idsArray[] = new int[len];
			ids.get(idsArray, 0, len);
			SessionData data = getCoreApp().createSessionData(idsArray);
			
			Intent intent = new Intent(Utils.getAction(this, Action.SHOW_DATA));
			intent.putExtra("data", data);
			startActivity(intent);
		} else if (id == getHomeViewId()) {
			startActivity(getHomeIntent());
		}
		// Runs after every click, including ids that match none of the buttons.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getActivityLayout());
		TextView timerView = (TextView) findViewById(getTimeTextViewId());
		SessionData sessionData = getSessionData();
		int corrects = sessionData.getCorrectAnswers();
		int wrongs = sessionData.getWrongAnswers();
		long secondsPast = sessionData.getTimeRequired() / 1000;
		// Minutes and seconds are zero-padded to two digits: 125 seconds gives "02:05"; minutes
		// above 99 print in full.
		timerView.setText(getString(getTimeRequiredStringId())
				+ (secondsPast / 60 > 9  ? "" : "0") + (secondsPast / 60)
				+ ":"
				+ (secondsPast % 60 > 9  ? "" : "0") + (secondsPast % 60)
		);

		// Integer division truncates, so 2 correct of 3 gives 66; at least one answer is needed
		// because the sum is the divisor.
		String perc = String.valueOf(100 * corrects / (corrects + wrongs)) + getPercentPostfix();
		
		((TextView) findViewById(getCorrectPercentageTextViewId())).setText(perc);
		View homeButton = findViewById(getHomeViewId());
		if (homeButton != null) {
			homeButton.setOnClickListener(this);
		}
		View tryAgainButton = findViewById(getTryAgainViewId());
		if (tryAgainButton != null) {
			tryAgainButton.setOnClickListener(this);
		}
		View reviewButton = findViewById(getReviewViewId());
		if (reviewButton != null) {
			reviewButton.setOnClickListener(this);
		}
		// The ad view is looked up by the name "adview", so layouts without it show no ads.
		View adView = findViewById(Utils.getIdentifier(this, "adview"));
		if (adView != null) {
			getCoreApp().showAds(adView);
		}
	}

	protected String getPercentPostfix() {
		return getString(R.string.correct_percent_postfix);
	}
	
	/**
	 * Both onCreate and the review branch read the session from this extra.
	 */
	protected SessionData getSessionData() {
		return (SessionData) getIntent().getExtras().get("data");
	}
	
	protected abstract int getActivityLayout();
	protected abstract int getReviewViewId();
	protected abstract int getTryAgainViewId();
	protected abstract int getTimeTextViewId();
	protected abstract int getHomeViewId();
	protected abstract int getTimeElapsedRowId();
	protected abstract int getTimeRequiredStringId();
	protected abstract int getCorrectPercentageTextViewId();

	@Override
	protected void onStart() {
		super.onStart();
		if (Utils.isTimerEnabled(this)) {
			findViewById(getTimeElapsedRowId()).setVisibility(View.VISIBLE);
		} else {
			findViewById(getTimeElapsedRowId()).setVisibility(View.GONE);
		}
	}
	
	
}
