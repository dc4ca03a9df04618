package com.torrevio.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * The card screen behind browsing and quizzes: two cards in the flipper data_flipper take turns
 * showing the elements of the session; the header sits above it in data_layout. Every event is
 * passed on to the application (DataActivityListener).
 */
public abstract class CoreDataActivity extends CoreActivity implements View.OnClickListener {
	private static final String SESSION_DATA_KEY = "data";

	protected LayoutInflater inflater;
	protected DataSource dataSource;
	private SessionData sessionData;
	private ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		dataSource = getDataSource();
		sessionData = initSessionData(savedInstanceState);
		setContentView(getActivityLayout());
		ViewGroup dataLayout = (ViewGroup) findViewById(R.id.data_layout);
		dataLayout.addView(inflater.inflate(getHeaderLayout(), dataLayout, false), 0);
		flipper = (ViewFlipper) findViewById(R.id.data_flipper);
		createCard(flipper, getCardLayout());
		createCard(flipper, getCardLayout());
		getCoreApp().onCreate(this);
	}

	/**
	 * The first card is filled here, after the subclass's onCreate has returned.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (sessionData.getSize() > 0) {
			fillCurrentCard(getCurrentCard());
		}
		doPostFlipStuff();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SESSION_DATA_KEY, sessionData);
	}

	@Override
	protected void onDestroy() {
		getCoreApp().onDestroy(this);
		super.onDestroy();
	}

	/**
	 * The saved session, else the one handed on in the intent extra "data", else a new one.
	 */
	protected SessionData initSessionData(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(SESSION_DATA_KEY)) {
			return (SessionData) savedInstanceState.getSerializable(SESSION_DATA_KEY);
		}
		if (getIntent().hasExtra(SESSION_DATA_KEY)) {
			return (SessionData) getIntent().getSerializableExtra(SESSION_DATA_KEY);
		}
		return getCoreApp().createSessionData();
	}

	public SessionData getSessionData() {
		return sessionData;
	}

	public void onNextElement() {
		if (sessionData.next() < 0) {
			finishFlip();
			return;
		}
		flip(true);
	}

	public void onPrevElement() {
		if (sessionData.previous() >= 0) {
			flip(false);
		}
	}

	/**
	 * Fills the card not shown with the session's current element and flips to it.
	 */
	private void flip(boolean forward) {
		fillCurrentCard(flipper.getChildAt((flipper.getDisplayedChild() + 1) % flipper.getChildCount()));
		if (forward) {
			flipper.showNext();
		} else {
			flipper.showPrevious();
		}
		doPostFlipStuff();
	}

	/**
	 * Called once the user has moved past the last element.
	 */
	public void finishFlip() {
		sessionData.stop();
	}

	protected void doPostFlipStuff() {
		getCoreApp().onDoPostFlipStuff(this);
	}

	public View getCurrentCard() {
		return flipper.getCurrentView();
	}

	/**
	 * Adds a card of the given layout to the flipper, with the element layout inside it.
	 */
	protected ViewGroup createCard(ViewFlipper flipper, int viewDataResource) {
		ViewGroup card = (ViewGroup) inflater.inflate(viewDataResource, flipper, false);
		inflater.inflate(getElementLayout(), (ViewGroup) card.findViewById(R.id.element_layout), true);
		flipper.addView(card);
		getCoreApp().onCreateCard(this, card);
		return card;
	}

	private void fillCurrentCard(View card) {
		Element element = dataSource.getElement(sessionData.getId());
		fillCardData(card, element, sessionData.getIndex(), getCoreApp().getDataFields());
	}

	/**
	 * Each field is shown in the card's view tagged with the field's name, if the card has one; a
	 * field the element lacks is hidden.
	 */
	protected void fillCardData(View card, Element element, int index, List<CoreField> allFields) {
		for (CoreField field : allFields) {
			View view = card.findViewWithTag(field.getName());
			if (view instanceof TextView) {
				((TextView) view).setText(getCoreApp().getFormattedFieldValue(field, element, !field.isLabelless()));
				view.setVisibility(element.has(field) ? View.VISIBLE : View.GONE);
			}
		}
		getCoreApp().onFillCard(card, element);
	}

	public void onClick(View view) {
		getCoreApp().onClick(this, view);
	}

	protected abstract int getActivityLayout();

	protected abstract int getHeaderLayout();

	protected abstract int getCardLayout();

	protected abstract int getElementLayout();
}
