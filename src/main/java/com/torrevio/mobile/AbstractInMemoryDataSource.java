package com.torrevio.mobile;

import android.app.ProgressDialog;
import android.database.Cursor;

import com.torrevio.mobile.strict.Utils;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps every element in memory; subclasses supply ids and the element list and must keep both in
 * the same ascending id order, which getElement relies on.
 */
public abstract class AbstractInMemoryDataSource extends BaseDataSource implements
		DataSource {

	/**
	 * Ids of all elements.
	 */
	protected int[] ids;
	
	/**
	 * Make at most these number of filtered items.
	 */
	private static final int FILTERED_RESULT_MAX_SIZE = 100;
	
	/**
	 * Database adapters to store and retrieve answers.
	 */
	private AnswersDatabaseAdapter dbAdapter;
	/** Cache of all elements, used for lookup by id. */
	private Element[] readCache;

	/**
	 * Ids that are filtered.
	 * 
	 * @return ids of the elements in the selected group, or of all elements
	 */
	protected int[] getIds() {
		CoreApplication<CoreField> app = getApplicationContext();
		
		String group = Utils.getStringPreference(Preference.GROUP, app);
		final int[] result;
		// A blank group means no group filter, so a copy of every id is returned. It is a copy so
		// that callers such as setupShuffle can reorder it in place without disturbing ids.
		if (Utils.isBlank(group)) {
			result = new int[ids.length];
			System.arraycopy(ids, 0, result, 0, ids.length);
		} else {
			result = filterElements(app.getGroupField(), group);
		}
		return result;
	}

	/**
	 * Iterator over all elements.
	 */
	@Override
	public Iterator<Element> getElements(final CoreField sortField) {
		List<Element> result = getElements();
		if (sortField != null) {
			// Sorts the list from getElements() in place. INT fields compare numerically; every
			// other type compares as a case-sensitive string.
			Collections.sort(result, new Comparator<Element>() {

				private Boolean intField;

				@Override
				public int compare(Element el0, Element el1) {
					// The field type is looked up once, on the first comparison, and reused for
					// the rest of the sort.
					if (intField == null) {
						intField = sortField.getType() == FieldType.INT;
					}

					final int result;
					if (intField) {
						Integer el0field = el0.getInt(sortField);
						Integer el1field = el1.getInt(sortField);
						result = el0field.compareTo(el1field);
					} else {
						String el0field = el0.getString(sortField);
						String el1field = el1.getString(sortField);
						result = el0field.compareTo(el1field);
					}
					return result;
				}
			});
		}
		return result.iterator();
	}
	
	protected abstract List<Element> getElements();

	/**
	 * Size of the data store.
	 */
	@Override
	public int getSize() {
		return ids.length;
	}

	/**
	 * Filters elements on the basis of a certain field value match.
	 * 
	 * @param field
	 * @param value
	 * @return array of element ids
	 */
	@Override
	public int[] filterElements(CoreField field, String value) {
		int length = getSize();
		Iterator<Element> elements = getElements().iterator();
		// Sized to the element count so that even an all-match result fits; the array returned is
		// trimmed to the number of matches.
		IntBuffer result = IntBuffer.allocate(length);
		while (elements.hasNext()) {
			Element element = elements.next();
			if (value.equals(element.getString(field))) {
				result.put(element.getInt(CommonFields.id));
			}
		}

		int[] r = new int[result.position()];
		((Buffer) result).position(0);
		result.get(r);
		return r;
	}

	/**
	 * @see DataSource#filterElements(String, List, ProgressDialog)
	 */
	@Override
	public int[] filterElements(String query, List<CoreField> searchFields, ProgressDialog progressDialog) {
		int progress = 0;
		Iterator<Element> elements = getElements().iterator();
		// At most FILTERED_RESULT_MAX_SIZE (100) matches are collected; scanning stops at the
		// 100th.
		IntBuffer filtered = IntBuffer.allocate(FILTERED_RESULT_MAX_SIZE);
		
		//find matching elements
		while (elements.hasNext()){
			//make progress
			progressDialog.setProgress(progress++);
			
			//compute match
			Element datum = elements.next();
			// The values of the search fields the element has are joined with spaces; missing
			// fields are skipped.
			StringBuilder builder = new StringBuilder();
			for (CoreField key : searchFields) {
				if (datum.has(key)) {
					builder.append(datum.getString(key)).append(" ");
				}
			}
			if (Utils.isContainsSimilarWords(builder.toString(), query)){
				filtered.put(datum.getInt(CommonFields.id));
				if (!filtered.hasRemaining()){
					break;
				}
			}
		}
		
		//extract result
		int position = filtered.position();
		((Buffer) filtered).position(0);
		int[] result = new int[position];
		filtered.get(result, 0, position);
		return result;
	}

	/**
	 * Store the result of the exam in the database.
	 * 
	 * @param elementId
	 *            the id of the element that was answered.
	 * @param practiceField
	 *            the field that was practiced.
	 * @param correctAnswer
	 *            {@code true} if the right answer was selected
	 */
	@Override
	public void storeAnswer(int elementId, CoreField practiceField, boolean correctAnswer) {
		// Correct answers are stored as 1 and wrong ones as -1; setupSmartStudy uses these signs
		// as weights. If the adapter does not open for writing, nothing is stored, but it is still
		// closed.
		AnswersDatabaseAdapter adapter = getDBAdapter();
		try {
			if (adapter.openToWrite()) {
				adapter.insert(System.currentTimeMillis(), elementId,
						correctAnswer ? 1 : -1, practiceField.getName());
			}
		} finally {
			adapter.close();
		}
	}

	/**
	 * Created on first use and reused; every caller closes it after use.
	 */
	private AnswersDatabaseAdapter getDBAdapter() {
		if (dbAdapter == null) {
			dbAdapter = new AnswersDatabaseAdapter(getApplicationContext());
		}
		return dbAdapter;
	}

	/**
	 * Create session data with element ids ordered by the examination order
	 * preference.
	 * 
	 * @return session data for the selected order.
	 */
	@Override
	public SessionData createSessionData() {
		final CoreApplication<CoreField> app = getApplicationContext();
		final SessionData data;
		switch (Utils.getExaminationOrder(app)) {
		case Shuffle:
			data = app.createSessionData(setupShuffle());
			break;
		case SmartStudy:
			data = app.createSessionData(setupSmartStudy());
			break;
		// Any other examination order uses the getIds order unchanged.
		default:
			data = app.createSessionData(getIds());
		}
		return data;
	}

	private int[] setupShuffle() {
		final int[] data = getIds();
		Utils.shuffleArray(data);
		return data;
	}

	/**
	 * Builds a study order from the answer history. Recent answers count more. Questions already
	 * answered well enough are dropped. The rest are ordered most-missed first. Answers for ids
	 * outside the current group are ignored. Fewer than two answers, or no remaining questions,
	 * fall back to a shuffle. Any exception yields an empty array.
	 */
	private int[] setupSmartStudy() {
		int[] data;
		try {
			getDBAdapter().openToRead();
			Cursor answers = getDBAdapter().getAllAnswers();
			int answersCount = answers.getCount();
			if (answersCount < 2) {
				answers.close();
				return setupShuffle();
			}
			final AnswerWithWeight[] a = new AnswerWithWeight[answersCount];
			answers.moveToFirst();
			for (int i = 0, aLength = a.length; i < aLength; i++) {
				a[i] = new AnswerWithWeight(answers);
				answers.moveToNext();
			}
			answers.close();

			Arrays.sort(a, new Comparator<AnswerWithWeight>() {
				@Override
				public int compare(AnswerWithWeight object1,
						AnswerWithWeight object2) {
					return Long.valueOf(object1.time).compareTo(object2.time);
				}
			});
			// t1 is the oldest answer time and tn the newest; each answer's weight is scaled
			// between them.
			long t1 = a[0].time;
			long tn = a[a.length - 1].time;

			data = getIds();
			final HashMap<Integer, Question> qs = new HashMap<Integer, Question>();
			for (int i = 0, dataLength = data.length; i < dataLength; i++) {
				qs.put(data[i], new Question(data[i]));
			}

			for (AnswerWithWeight answer : a) {
				answer.setWeight(t1, tn);
				Question question = qs.get(answer.dataId);
				if (question != null) {
					question.weight += answer.weight;
				}
			}

			final Collection<Question> q = qs.values();
			for (Iterator<Question> iterator = q.iterator(); iterator.hasNext();) {
				Question next = iterator.next();
				// One correct answer alone weighs between 1 and e, so it is enough to drop the
				// question; wrong answers (negative) pull the total back below 0.5. Unanswered
				// questions stay at weight 0.
				if (next.weight > .5) {
					iterator.remove();
				}
			}
			final Question[] res = q.toArray(new Question[0]);

			// Ascending weight puts questions with the most negative recent history first, before
			// unanswered ones at 0.
			Arrays.sort(res, new Comparator<Question>() {
				@Override
				public int compare(Question question1, Question question2) {
					return Double.valueOf(question1.weight).compareTo(
							question2.weight);
				}
			});
			data = new int[res.length];
			int i = 0;
			for (Question question : res) {
				data[i++] = question.dataId;
			}
			
			//no questions left, shuffle
			if (data.length == 0){
				data = setupShuffle();
			}
			return data;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			getDBAdapter().close();
		}
		data = new int[0];
		return data;
	}

	protected abstract CoreApplication<CoreField> getApplicationContext();

	@Override
	public Element getElement(int id) {
		// The cache is filled once on the first lookup; later changes to the element list are not
		// seen here.
		if (readCache == null) {
			readCache = getElements().toArray(new Element[getSize()]);
		}
		// Requires ids sorted ascending and readCache in the same order, so the index found in ids
		// points at the matching element.
		return readCache[Arrays.binarySearch(ids, id)];
	}
}
