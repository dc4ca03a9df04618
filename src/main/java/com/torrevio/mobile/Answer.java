/*
 * Holds one serializable quiz answer: the element id, the name of the field that was asked, the
 * answer given and whether it was right.
 */
package com.torrevio.mobile;

import java.io.Serializable;

public class Answer implements Serializable {

	private static final long serialVersionUID = -1218383964097358420L;

	private int elementId;

	private String missingField;

	private String answer;

	private boolean right;

	/**
	 * @return the elementId
	 */
	public int getElementId() {
		return elementId;
	}

	/**
	 * @return the missingField
	 */
	public String getMissingField() {
		return missingField;
	}

	/**
	 * @return the answer
	 */
	public String getAnswer() {
		return answer;
	}

	public boolean isRight() {
		return right;
	}

	/**
	 * All four values are set only here; the class has no setters.
	 */
	public Answer(int elementId, String missingField, String answer, boolean right) {
		this.elementId = elementId;
		this.missingField = missingField;
		this.answer = answer;
		this.right = right;
	}
}
