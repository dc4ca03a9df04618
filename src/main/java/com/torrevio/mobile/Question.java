/*
 * Pairs a data id with a public weight; the constructor sets only the id.
 */
package com.torrevio.mobile;

class Question {
	public int dataId;
	public double weight;

	public Question( int dataId ) {
		this.dataId = dataId;
	}
}
