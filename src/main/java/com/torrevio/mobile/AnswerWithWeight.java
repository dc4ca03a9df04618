/*
 * Holds one answer row read from cursor columns 0 to 2, plus a weight that setWeight scales by
 * recency.
 */
package com.torrevio.mobile;

import android.database.Cursor;

class AnswerWithWeight {
	public long time;
	public int dataId;
	public int answer;
	public double weight;

	public AnswerWithWeight(Cursor answers) {
		time = answers.getLong(0);
		dataId = answers.getInt(1);
		answer = answers.getInt(2);
		weight = 0;
	}

	public void setWeight(long t1, long tn) {
		// k runs from 0 at time t1 to 1 at tn, so weight runs from answer up to answer times e.
		double k = (t1 - time) / (double) (t1 - tn);
		weight = answer * Math.exp(k);
	}
}
