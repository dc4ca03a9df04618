/*
 * SQLite-backed data source over one table named DATA, filled from the raw resource "data" through
 * a JSON element reader, with medias imported from the raw resource "media". createSessionData
 * picks element ids in stored order, shuffled, or in smart-study order; smart study ranks ids by
 * weights summed from stored answers, read through a lazily created answers adapter that
 * storeAnswer also writes to. getInstance keeps one shared instance per process.
 */
package com.torrevio.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.media.ElementMedia;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaField;
import com.torrevio.mobile.strict.Utils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericSQLiteDataSource extends BaseSQLiteDataSource {
	private static final String DATA_TABLE_NAME = "DATA";
	private static final String DATA_JSON_FILENAME = "data";
	private static final String MEDIA_JSON_FILENAME = "media";
	private AnswersDatabaseAdapter answersAdapter;
	private static GenericSQLiteDataSource instance;

	protected GenericSQLiteDataSource(Context context) {
		super(context, false);
	}
	
	protected Cursor getSessionDataCursor(SQLiteDatabase database, String columns[]) {
		// A set group preference restricts rows to that value of the group field; a blank one
		// selects all rows, always ordered by id ascending.
		String group = Utils.getStringPreference(Preference.GROUP, app);
		String where = null; 
		String[] whereArgs = null;
		if (!Utils.isBlank(group)) {
			where = app.getGroupField().getName() + "=?";
			whereArgs = new String[] { group };
		}
		return database.query(helper.getDataTableName(), columns, where, whereArgs, null, null, CommonFields.id.getName() + " ASC");
	}
	
	protected ContentValues buildAnswerRow(boolean isCorrect, Element e) {
			throw new IllegalStateException("Unreachable code.");
	}
	

	@Override
	protected BaseSQLiteOpenHelper createHelper(Context context) {
		return new BaseSQLiteOpenHelper(context, getDbName(context), null, datasetVersion) {
			public String getDataTableName() {
				return DATA_TABLE_NAME;
			}
		};
	}

	protected String getDatasetFileName() {
		return DATA_JSON_FILENAME;
	}
	
	protected ElementReader createElementReader(InputStream is) {
		try {
			return new JSONElementReader(is);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
	
	protected void importMedias() {
		// load medias and initialize it
		JSONObject rawObject = Utils.getJSONObject(Utils.readRawResource(app, MEDIA_JSON_FILENAME));
		JSONArray array = Utils.getJSONArray(rawObject, CommonFields.media);
		// The prefix defaults to empty so urls stay as given; prefix "img/" and url "a.png" give
		// "img/a.png".
		String prefixURL = rawObject.optString(CommonFields.url_prefix.getName(), "");

		Media[] medias = new Media[array.length()];
		for(int i = 0; i < array.length(); ++i) {
			JSONObject obj = Utils.getJSONObject(array, i);
			try {
				obj.putOpt(MediaField.url.getName(), prefixURL + obj.get(MediaField.url.getName()));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			medias[i] = new ElementMedia(new JSONElement(obj));
		}
		app.getMediaManager().addOrUpdateMedias(medias);
	}

	public void storeAnswer(int dataID, CoreField practiceField, boolean isCorrect) {
		AnswersDatabaseAdapter adapter = getAnswersAdapter();
		try {
			// Inserts only when opening succeeds, while close runs in either case; a correct
			// answer is stored as 1, a wrong one as -1.
			if(adapter.openToWrite()) {
				adapter.insert(System.currentTimeMillis(), dataID, isCorrect ? 1 : -1, practiceField.getName());
			}
		} finally {
			adapter.close();
		}
	}


	private AnswersDatabaseAdapter getAnswersAdapter() {
		if (answersAdapter == null) {
			answersAdapter = new AnswersDatabaseAdapter(app);
		}
		return answersAdapter;
	}

	@Override
	public SessionData createSessionData() {
		SessionData data;
    	// Any order other than the two named ones yields the ids as getIds returns them.
    	switch(Utils.getExaminationOrder(app)) {
    	case Shuffle :
    		data = app.createSessionData(setupShuffle());
    		break;
    	case SmartStudy:
    		data = app.createSessionData(setupSmartStudy()); 
    		break;
    	default :
    		data = app.createSessionData(getIds());
    		break;
    	}
    	return data;
	}

	private int[] setupShuffle() {
		int[] data = getIds();
		Utils.shuffleArray(data);
		return data;
	}

	private int[] setupSmartStudy() {
		int[] result;
		try {
			getAnswersAdapter().openToRead();
			Cursor c = getAnswersAdapter().getAllAnswers();
			int cursorCount = c.getCount(); 
			// Fewer than two answers give no time range to weight against, so the session is
			// shuffled instead.
			if (cursorCount < 2) {
				c.close();
				return setupShuffle();
			} 
			AnswerWithWeight[] answers = new AnswerWithWeight[cursorCount];
			c.moveToFirst();
			for(int i = 0, n = answers.length; i < n; ++i) {
				answers[i] = new AnswerWithWeight(c);
				c.moveToNext();
			}
			c.close();
			// Sorting by time ascending makes the first and last answers the minimum and maximum
			// times that setWeight scales against.
			Arrays.sort(answers, new Comparator<AnswerWithWeight>() {
				@Override
				public int compare(AnswerWithWeight object1, AnswerWithWeight object2) {
					return Long.valueOf(object1.time).compareTo(Long.valueOf(object2.time));
				}
			});
			long minTime = answers[0].time;
			long maxTime = answers[answers.length - 1].time;
			int[] ids = getIds();
			HashMap<Integer, Question> qs = new HashMap<Integer, Question>();
			// Every current id starts with a Question; answers for ids not in this map are skipped
			// by the null check below.
			for (int id : ids) {
				qs.put(id, new Question(id));
			}
			for (AnswerWithWeight a : answers) {
				a.setWeight(minTime, maxTime);
				Question q = qs.get(a.dataId);
				if (q != null) {
					q.weight += a.weight;
				}
			}
			// drop the questions that are already learned well enough
			Collection<Question> values = qs.values();
			// Removing through the values iterator also removes from the map; questions above
			// weight 0.5 are dropped and the rest sorted by ascending weight, lowest first.
			for(Iterator<Question> i = values.iterator(); i.hasNext();) {
				Question q = i.next();
				if (q.weight > 0.5) {
					i.remove();
				}
			}
			Question[] res = values.toArray(new Question[0]);
			Arrays.sort(res, new Comparator<Question>() {
				public int compare(Question object1, Question object2) {
					return Double.valueOf(object1.weight).compareTo(Double.valueOf(object2.weight));
				}
			});
			result = new int[res.length];
			int i = 0;
			for (Question q : res) {
				result[i++] = q.dataId;
			}
			// If every question was dropped, fall back to a shuffled session.
			if (result.length == 0) {
				return setupShuffle();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			return new int[0];
		} finally {
			getAnswersAdapter().close();
		}
		return result;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; later calls ignore their context
	 * argument.
	 */
	public static synchronized DataSource getInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		instance = new GenericSQLiteDataSource(context);
		return instance;
	}
	
}
