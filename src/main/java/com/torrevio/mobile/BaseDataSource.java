package com.torrevio.mobile;

import com.torrevio.mobile.strict.Utils;

public abstract class BaseDataSource implements DataSource {

	@Override
	public String getQuestion(CoreApplication<CoreField> application,
			CoreField testField, Element element) {
		// The template comes from the string resource "question_" plus the test field name.
		String result = application.getString(Utils.getStringIdentifier(
				application, QUESTION_PREFIX + testField.getName()));
		for (CoreField field : application.getDataFields()) {
			// Each "~field~" placeholder, built from the field's string form, is replaced by the
			// element's value, taken literally.
			result = result.replace("~" + field + "~", element.getString(field));
		}
		return result;
	}
}
