package com.torrevio.mobile.strict;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.AnswerMode;
import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.StringDecorator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some utility methods.
 */
public class Utils {

	/**
	 * Delimiters are replaced by spaces before splitting, so "a-b" and "a b" give the same words.
	 */
	private static final char[] DELIMITERS =
	      new char[]{',', '.', ':', ';', '-', '=', '_', '+', '\\', '|', '/', '?', '!', '#',
	            '`', '(', ')', '[', ']', '{', '}' };
	private static final int WORDS_SIMILARITY_FACTOR_PERCENT = 25;
	public static final Random RGEN = new Random();

	/**
	 * True only when every word of what is in where or within the edit tolerance of some word
	 * there. An empty or delimiter-only what yields true.
	 */
	public static boolean isContainsSimilarWords(String where, String what) {
		where = where.toLowerCase();
		what = what.toLowerCase();

		String[] wordsWhere = splitToWords(where);
		String[] wordsWhat = splitToWords(what);

		for (String w : wordsWhat) {
			// This checks the whole lowercased text, not single words. A fragment like "ion" is
			// accepted because it occurs inside "question", and an empty token from consecutive
			// delimiters always passes.
			if (!where.contains(w)) {
				boolean isFound = false;
				for (String toFind : wordsWhere) {
					// Tolerance is a quarter of the candidate word's length, rounded down. Words
					// under 4 characters must match exactly, and an 8-letter word such as
					// "question" allows 2 edits.
					int maxDistance =
					      toFind.length() * WORDS_SIMILARITY_FACTOR_PERCENT / 100;
					if (levenshteinDistance(toFind, w) <= maxDistance) {
						isFound = true;
						break;
					}
				}
				if (!isFound) {
					return false;
				}
			}
		}
		return true;
	}

	private static String[] splitToWords(String where) {
		String toTransform = where;
		for (char c : DELIMITERS) {
			toTransform = toTransform.replace(c, ' ');
		}
		// Consecutive delimiters or spaces produce empty tokens here. Tabs and newlines are not
		// delimiters, so they stay inside tokens.
		return toTransform.split(" ");
	}

	/** Calculates the Levenshtein distance between two strings. */
	public static int levenshteinDistance(String str1, String str2) {
		int len1 = str1.length();
		int len2 = str2.length();

		if (len1 == 0) {
			return len2;
		}
		if (len2 == 0) {
			return len1;
		}

		// Memory grows as len1 * len2, so very long inputs cost a full table.
		int[][] distance = new int[len1 + 1][len2 + 1];

		// first column and first row hold the distances to the empty prefix
		for (int i = 0; i <= len1; distance[i][0] = i++) {
		}
		for (int j = 1; j <= len2; distance[0][j] = j++) {
		}

		for (int i = 1; i <= len1; i++) {
			for (int j = 1; j <= len2; j++) {
				// Each cell is the cheapest of deletion, insertion or substitution, where
				// substitution is free on equal characters. For example, "kitten" to "sitting"
				// gives 3.
				distance[i][j] = Math.min(Math.min(distance[i - 1][j] + 1, distance[i][j - 1] + 1),
				      distance[i - 1][j - 1]
				            + ((str1.charAt(i - 1) == str2.charAt(j - 1)) ? 0 : 1));
			}
		}

		return distance[len1][len2];
	}

	public static int getStringIdentifier(Context context, String resourceName) {
		// Returns 0 when no resource of that name exists. Passing 0 to getString throws
		// Resources.NotFoundException.
		return context.getResources().getIdentifier(resourceName, "string",
				context.getPackageName());
	}

	public static int getArrayIdentifier(Context context, String resourceName) {
		return getIdentifier(context, "array", resourceName);
	}

	public static int getMenuIdentifier(Context context, String resourceName) {
		return getIdentifier(context, "menu", resourceName);
	}

	public static int getDrawableIdentifier(Context context, String resourceName) {
		return getIdentifier(context, "drawable", resourceName);
	}

	public static int getXmlIdentifier(Context context, String resourceName) {
		return getIdentifier(context, "xml", resourceName);
	}

	public static int getRawIdentifier(Context context, String resourceName) {
		return context.getResources().getIdentifier(resourceName, "raw",
				context.getPackageName());
	}

	public static int getLayoutIdentifier(Context context, String resourceName) {
		return context.getResources().getIdentifier(resourceName, "layout",
				context.getPackageName());
	}

	public static int getIdentifier(Context context, String resourceName) {
		return getIdentifier(context, "id", resourceName);
	}

	private static int getIdentifier(Context context, String scope, String resourceName) {
		return context.getResources().getIdentifier(resourceName, scope,
				context.getPackageName());
	}

	public static OrderType getExaminationOrder(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String dfltValue = context.getString(getStringIdentifier(context,
				Preference.ORDER_TYPE.getDefaultKey()));
		String storedValue = sharedPref.getString(Preference.ORDER_TYPE.toString(),
				dfltValue);
		// valueOf throws IllegalArgumentException if the stored or default text is not exactly the
		// name of an OrderType constant.
		return OrderType.valueOf(storedValue);
	}

	public static AnswerMode getAnswerMode(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Resources res = context.getResources();
		String storedValue = sharedPref.getString(Preference.ANSWER_MODE.toString(), res
				.getString(getStringIdentifier(context, Preference.ANSWER_MODE
						.getDefaultKey())));
		// The stored text must match an AnswerMode constant name exactly, or valueOf throws.
		return AnswerMode.valueOf(storedValue);
	}

	public static int getQuizSize(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Resources res = context.getResources();
		String storedValue = sharedPref.getString(Preference.QUIZ_SIZE.toString(), res
				.getString(getStringIdentifier(context, Preference.QUIZ_SIZE
						.getDefaultKey())));
		// "All" is the only non-numeric value handled. It means the full data source size, and any
		// other non-integer text makes parseInt throw NumberFormatException.
		if (storedValue.equals("All")) {
			CoreApplication<CoreField> app =
					(CoreApplication<CoreField>) context.getApplicationContext();
			return app.getDataSource().getSize();
		} else {
			return Integer.parseInt(storedValue);
		}
	}

	/**
	 * Checks if we should use timer.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTimerEnabled(Context context) {
		return getBooleanPreference(Preference.TIMER.toString(),
				(CoreApplication<CoreField>) context.getApplicationContext());
	}

	/**
	 * @param context
	 * @return the field user selected for practice. If the random value is
	 *         selected - picks random and returns
	 */
	public static CoreField getPracticeField(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Resources res = context.getResources();
		CoreApplication<CoreField> app =
				(CoreApplication<CoreField>) context.getApplicationContext();

		CoreField storedField =
				app.getTestField(sharedPref.getString(Preference.PRACTICE_FIELD
						.toString(), null));

		// A missing or unknown stored field falls back to a random pick.
		if (storedField == null
				|| res.getString(getStringIdentifier(context, "random_preference_value"))
						.equals(storedField)) {

			List<CoreField> testFields = app.getTestFields();
			// nextInt throws IllegalArgumentException when there are no test fields.
			return testFields.get(RGEN.nextInt(testFields.size()));
		}
		return storedField;
	}

	/**
	 * @param context
	 * @return whether the random field was selected for practice
	 */
	public static boolean isRandomPracticeField(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Resources res = context.getResources();
		CoreApplication<CoreField> app =
				(CoreApplication<CoreField>) context.getApplicationContext();

		CoreField storedField =
				app.getTestField(sharedPref.getString(Preference.PRACTICE_FIELD
						.toString(), null));

		return (storedField == null || res.getString(
				getStringIdentifier(context, "random_preference_value")).equals(
				storedField));
	}

	/**
	 * @param context
	 * @return true if the vibrate mode is enabled
	 */
	public static boolean isVibroMode(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPref.getBoolean(Preference.VIBRATE_MODE.toString(), false);
	}

	/**
	 * @param context
	 * @return true if user want to choose which field will be in quiz
	 */
	public static boolean isAskForQuizField(Context context) {

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPref.getBoolean(Preference.ASK_FOR_QUIZ_FIELD.toString(), true);
	}

	/**
	 * Checks if the whole string consists of whitespace chars.
	 * 
	 * @param string
	 *          to check.
	 * @return true string is blank <code>false</code> otherwise.
	 */
	public static boolean isBlank(String string) {
		if (string == null) {
			return true;
		}
		int length = string.length();
		if (length == 0) {
			return true;
		}
		for (int i = 0; i < length; i++) {
			if (!Character.isWhitespace(string.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shuffles <code>array</code> in place.
	 * 
	 * @param array
	 */
	public static void shuffleArray(int[] array) {
		int N = array.length;
		// Swapping each position with a uniform index in [0..i] gives every permutation equal
		// probability. Empty and single-element arrays are left unchanged.
		for (int i = 0; i < N; i++) {
			// exchange with a random element in the subarray [0..i]
			int r = RGEN.nextInt(i + 1);
			int t = array[r];
			array[r] = array[i];
			array[i] = t;
		}
	}

	/**
	 * Shuffles <code>array</code> in place.
	 * 
	 * @param array
	 */
	public static void shuffleArray(char[] array) {
		int N = array.length;
		for (int i = 0; i < N; i++) {
			// exchange with a random element in the subarray [0..i]
			int r = RGEN.nextInt(i + 1);
			char t = array[r];
			array[r] = array[i];
			array[i] = t;
		}
	}

	/**
	 * Shuffles <code>array</code> in place.
	 * 
	 * @param array
	 */
	public static void shuffleArray(Object[] array) {
		int N = array.length;
		for (int i = 0; i < N; i++) {
			// exchange with a random element in the subarray [0..i]
			int r = RGEN.nextInt(i + 1);
			Object t = array[r];
			array[r] = array[i];
			array[i] = t;
		}
	}

	/**
	 * Return empty string in case of problems.
	 * 
	 * @param element
	 * @param field
	 * @return
	 */
	public static String getJSONString(JSONObject element, CoreField field) {
		String result = "";
		try {
			// A missing key or a JSONException both give "", so callers cannot tell absent from
			// malformed.
			if (element.has(field.getName())) {
				result = element.getString(field.getName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get string value from the array.
	 * 
	 * @param array
	 * @param index
	 * @return
	 * @throws IllegalStateException
	 *           if failed to get string value.
	 */
	public static String getJSONString(JSONArray array, int index) {
		try {
			return array.getString(index);
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to get string value.",
					e);
		}
	}

	/**
	 * Get JSONArray of strings.
	 * 
	 * @param element
	 * @param field
	 * @return
	 * @throws IllegalStateException
	 *           if failed to get the array.
	 */
	public static JSONArray getJSONArray(JSONObject element, CoreField field) {
		try {
			// A missing key yields an empty array rather than an exception. Only a present but
			// non-array value throws.
			return element.has(field.getName()) ? element.getJSONArray(field.getName())
					: new JSONArray();
		} catch (JSONException e) {
			throw new IllegalStateException(
					"Data corruption. Failed to get JSONArray for field '" + field + "'", e);
		}
	}

	/**
	 * Return json object.
	 * 
	 * @param element
	 * @param field
	 * @return
	 * @throws IllegalStateException
	 *           if {@link JSONException} happen.
	 */
	public static JSONObject getJSONObject(JSONObject element, CoreField field) {
		try {
			// Unlike the array and string getters, a missing key here throws
			// IllegalStateException.
			return element.getJSONObject(field.getName());
		} catch (JSONException e) {
			throw new IllegalStateException(
					"Data corruption. JSON object doesn't contain field '" + field + "'", e);
		}
	}

	public static JSONObject getJSONObject(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			throw new IllegalStateException(
					"Data corruption.Failed to create JSONObject for string '" + str + "'", e);
		}
	}

	public static JSONObject getJSONObject(JSONArray array, int i) {
		try {
			return array.getJSONObject(i);
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to create JSONObject.",
					e);
		}
	}

	/**
	 * Return json int.
	 * 
	 * @param element
	 * @param field
	 * @return
	 * @throws IllegalStateException
	 *           if {@link JSONException} happen.
	 */
	public static int getJSONInt(JSONObject element, CoreField field) {
		try {
			return element.getInt(field.getName());
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to get int value for field '"
					+ field + "'.", e);
		}
	}

	/**
	 * Return json double.
	 * 
	 * @param element
	 * @param field
	 * @return
	 * @throws IllegalStateException
	 *           if {@link JSONException} happen.
	 */
	public static double getJSONDouble(JSONObject element, CoreField field) {
		try {
			return element.getDouble(field.getName());
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to get double value for field '"
					+ field + "'.", e);
		}
	}

	public static void setVisibility(int visibility, View... buttons) {
		for (View v : buttons) {
			v.setVisibility(visibility);
		}
	}

	/**
	 * Reads raw resource with specified name.
	 * 
	 * @param context
	 *          the context of operation.
	 * @param fileName
	 *          the name of resource to read.
	 * @return resource content in string.
	 * @throws IllegalStateException
	 *           if reading the resource failed.
	 */
	public static String readRawResource(Context context, String fileName) {
		InputStream is =
				context.getResources().openRawResource(getRawIdentifier(context, fileName));
		return streamToString(is);
	}

	public static String streamToString(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder data = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so lines are joined with no separator between
				// them.
				data.append(line);
			}
			// Both streams are closed only after a complete read. An IOException is rethrown as
			// IllegalStateException.
			reader.close();
			inputStream.close();
		} catch (IOException e) {
			throw new IllegalStateException("Failed to read raw resource.", e);
		}

		return data.toString();
	}

	public static Intent getMarketIntent(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		return new Intent(Intent.ACTION_VIEW).setData(uri);
	}

	public static String decorateWord(String word, CharSequence answer,
			StringDecorator decorator) {
		String[] split = answer.toString().split(" ");
		StringBuilder builder = new StringBuilder();
		String lowerCaseWord = word.toLowerCase();
		for (String str : split) {
			String lowerCaseElement = str.toLowerCase();
			// A whole token equal to the word, ignoring case, is decorated entirely. A token that
			// is the word plus exactly one punctuation character gets only the word part decorated
			// and keeps the mark plain.
			if (str.equalsIgnoreCase(word)) {
				builder.append(decorator.decorate(str));
			} else if (lowerCaseElement.startsWith(lowerCaseWord)
					&& lowerCaseElement.matches(Pattern.quote(lowerCaseWord) + "\\p{Punct}")) {
				// The matches check guarantees the token is longer than word, so this substring
				// stays in range.
				builder.append(decorator.decorate(str.substring(0, word.length())));

				builder
						.append(str.substring(word.length()/* add punctuation mark */));
			} else {
				builder.append(str);
			}
			// Every token, including the last, is followed by a space, so the result always ends
			// with one.
			builder.append(" ");
		}
		return builder.toString();
	}

	/**
	 * @param action
	 * @return Action for broadcasting
	 */
	public static String getAction(Context context, CoreAction action) {
		// Only START_QUIZ carries the current answer mode as a last segment, as package + "." +
		// name + "." + mode. Receivers must register per mode.
		return action == Action.START_QUIZ ? context.getPackageName() + "."
				+ action.getName() + "." + getAnswerMode(context) : context.getPackageName() + "."
				+ action.getName();
	}

	/**
	 * Pause current thread for <code>duration</code> of milliseconds.
	 * 
	 * @param duration
	 */
	public static void pause(int duration) {
		try {
			// An interrupt ends the sleep early and is swallowed, leaving the thread's interrupt
			// flag cleared.
			Thread.sleep(duration);
		} catch (InterruptedException e) {
			// ignore
		}
	}

	/**
	 * Get field's label according to the application locale.
	 * 
	 * @param f
	 * @param context
	 * @return
	 */
	public static String getFieldLabel(CoreField f, Context context) {
		return context.getString(getStringIdentifier(context, f.getName()));
	}

	/**
	 * Get if value under key in json object is an int
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static boolean isInt(JSONObject jsonObject, String key) {
		boolean result = false;
		try {
			// getInt also succeeds for values org.json can coerce to an int, such as numeric
			// strings or doubles, so this means "readable as int".
			jsonObject.getInt(key);
			result = true;
		} catch (JSONException e) {
			// just ignore.
		}
		return result;
	}

	public static void storeStringPreference(Preference pref, Context context,
			String value) {
		// commit writes synchronously on the calling thread before returning.
		PreferenceManager
				.getDefaultSharedPreferences(context).edit().putString(pref.toString(),
						value).commit();
	}

	public static String getStringPreference(Preference pref, Context context) {
		return getStringPreference(pref, context, null);
	}

	public static String getStringPreference(Preference pref, Context context, String dflt) {
		return PreferenceManager
				.getDefaultSharedPreferences(context).getString(pref.toString(), dflt);
	}

	public static float getFloatPreference(Preference pref, Context context) {
		return getFloatPreference(pref, 0, context);
	}

	public static float getFloatPreference(Preference pref, float dflt, Context context) {
		return PreferenceManager
				.getDefaultSharedPreferences(context).getFloat(pref.toString(), dflt);
	}

	public static void storeFloatPreference(Preference pref, Context context, float value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(
				pref.toString(), value).commit();
	}

	public static int getIntPreference(Preference pref, Context context) {
		return PreferenceManager
				.getDefaultSharedPreferences(context).getInt(pref.toString(), 0);
	}

	public static void storeIntPreference(Preference pref, Context context, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
				pref.toString(), value).commit();
	}

	public static boolean getBooleanPreference(String name,
			CoreApplication<? extends CoreField> app) {
		return getBooleanPreference(name, app, false);
	}

	/**
	 * Read boolean value from preferences by its name, if boolean not found the default
	 * value will be taken from application settings by adding _DEFAULT to the name.
	 * 
	 * @param name
	 *          the preference name
	 * @param app
	 *          the context of operation.
	 * @param defaultValue
	 *          the default value to return if the setting in preferences and can't be
	 *          found in configuration.
	 * @return boolean value, that is saved in preferences or taken from configuration,
	 *         whichever comes first.
	 */
	public static boolean getBooleanPreference(String name,
			CoreApplication<? extends CoreField> app, boolean defaultValue) {
		// getIdentifier returns 0 when no "<name>_DEFAULT" string resource exists. Lookup order is
		// the stored preference, then that resource, then defaultValue.
		int dfltIdentifier = getStringIdentifier(app, name + Preference.DEFAULT_POSTFIX);
		// Boolean.valueOf yields true only for "true", ignoring case. Any other resource text
		// means false.
		boolean dfltBoolean =
				dfltIdentifier > 0 ? Boolean.valueOf(app.getString(dfltIdentifier))
						: defaultValue;
		return PreferenceManager
				.getDefaultSharedPreferences(app).getBoolean(name, dfltBoolean);
	}

	public static void storeBooleanPreference(String name, Context context, Boolean value) {
		PreferenceManager
				.getDefaultSharedPreferences(context).edit().putBoolean(name, value)
				.commit();
	}

	/**
	 * Converts word name to the raw resource name.
	 * 
	 * @param word
	 * @return
	 */
	public static String toRawName(String word) {
		// Spaces, parentheses and hyphens become underscores and dots are removed. For example,
		// "Carbon (C)-12.5" becomes "carbon__c__125".
		return word.toLowerCase().replaceAll("[ \\(\\)-]", "_").replaceAll("[.]", "");
	}

	/**
	 * Read content of the file.
	 * 
	 * @param file
	 * @return file content as string.
	 */
	public static String readFile(File file) {
		String result = "";
		try {
			// Only a missing file gives "". Read errors still surface as IllegalStateException
			// from streamToString.
			result = streamToString(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			// just ignore;
		}
		return result;
	}
}
