/*
 * Runs a text search over the data source on a background thread while a horizontal progress
 * dialog, sized to the data source's element count, shows progress. A search starts from the
 * search icon or Enter in the search box; blank input only shows a toast. run posts its result to
 * a main-thread Handler: what 1 with matching ids opens the results activity and finishes this
 * screen, what 0 dismisses the dialog and reports nothing found.
 */
package com.torrevio.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrevio.mobile.strict.Utils;

public abstract class CoreSearchActivity extends CoreActivity implements View.OnClickListener, View.OnKeyListener, Runnable {
	/**
	 * Created during construction, so it is bound to the main thread's looper and handleMessage
	 * can touch the dialog and start activities.
	 */
	private Handler searchResultsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int[] data = (int[]) msg.obj;
				getProgressDialog().dismiss();
				startShowResultsActivity(data);
				finish();
			} else {
				getProgressDialog().dismiss();
				Toast.makeText(CoreSearchActivity.this, "Nothing found.", Toast.LENGTH_SHORT).show();
			}
		};
	};
	private ProgressDialog progressDialog;
	private EditText searchBox;
	private DataSource dataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getActivityLayout());
		dataSource = getCoreApp().getDataSource();
		searchBox = (EditText) findViewById(getSearchBoxId());
		searchBox.setOnKeyListener(this);

		findViewById(getSearchIconId()).setOnClickListener(this);
		View homeView = findViewById(getHomeIconId());
		if (homeView != null) {
			homeView.setOnClickListener(this);
		}
	}

	public void onClick(View view) {
		int id = view.getId();

		if (id == getSearchIconId()) {
			startSearchThread();
		} else if (id == getHomeIconId()) {
			finish();
		}
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter searches, so the key-up of the same press starts no second
		// search; other keys return false so the text box still handles them.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			startSearchThread();
			return true;
		}
		return false;
	}

	private void startSearchThread() {
		String data = searchBox.getText().toString();
		if (Utils.isBlank(data)) {
			Toast.makeText(CoreSearchActivity.this, "Enter a request", Toast.LENGTH_SHORT).show();
		} else {
			// Reset so a reused dialog starts from empty.
			getProgressDialog().setProgress(0);
			getProgressDialog().show();
			(new Thread(this)).start();
		}
	}

	private ProgressDialog getProgressDialog() {
		// Created lazily and reused; it needs dataSource, which onCreate sets, so it must not be
		// called before onCreate.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(CoreSearchActivity.this);
			progressDialog.setTitle("Search in progress");
			progressDialog.setMax(dataSource.getSize());
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		return progressDialog;
	}

	/**
	 * Runs off the UI thread, reads the box text again, and hands the dialog to filterElements so
	 * it can report progress.
	 */
	public void run() {
		String searchRequest = searchBox.getText().toString();
		int[] data = dataSource.filterElements(searchRequest, getCoreApp().getSearchFields(), getProgressDialog());
		// An empty result sends what 0 with no payload; otherwise what 1 carries the id array as
		// obj.
		if (data.length == 0) {
			searchResultsHandler.sendMessage(Message.obtain(searchResultsHandler, 0, null));
		} else {
			searchResultsHandler.sendMessage(Message.obtain(searchResultsHandler, 1, data));
		}
	}

	protected void startShowResultsActivity(int[] data) {
		SessionData sessionData = getCoreApp().createSessionData(data);
		
		// The results intent carries both the raw ids under DATA_SUBSET_KEY and a session built
		// from them under "data".
		Intent intent = new Intent(Utils.getAction(this, Action.SHOW_DATA));
		intent.putExtra(Constants.DATA_SUBSET_KEY, data);
		intent.putExtra("data", sessionData);
		startActivity(intent);
	}

	protected abstract int getSearchBoxId();

	protected abstract int getActivityLayout();

	protected abstract int getSearchIconId();

	protected abstract int getHomeIconId();
}
