package com.torrevio.mobile;

import android.view.View;

/**
 * Told of the events of a card screen (CoreDataActivity).
 */
public interface DataActivityListener {
	void onClick(CoreDataActivity activity, View view);

	void onCreate(CoreDataActivity activity);

	void onCreateCard(CoreDataActivity activity, View card);

	void onDestroy(CoreDataActivity activity);

	void onFillCard(View card, Element element);

	void onDoPostFlipStuff(CoreDataActivity activity);
}
