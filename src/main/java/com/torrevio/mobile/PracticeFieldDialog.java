/*
 * Offers a single-choice dialog of every test field from the application, plus a final "random"
 * entry. OK stores the chosen field's name under PRACTICE_FIELD. When the footer checkbox is
 * ticked, OK also turns off ASK_FOR_QUIZ_FIELD, and then it calls the subclass's onOkClick.
 * Subclasses supply the string and layout ids. show() re-checks the stored choice each time before
 * displaying.
 */
package com.torrevio.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torrevio.mobile.strict.Utils;

import java.util.List;

public abstract class PracticeFieldDialog {

	private AlertDialog fieldChoiceDialog;
	private String[] fieldChoices;
	private String[] fieldEntries;
	protected Context context;

	protected abstract int getRandomPreferenceValueStringId();

	protected abstract int getUserMessageStringId();

	protected abstract int getDontBotherMeCheckboxId();

	protected abstract int getDontBotherMeCheckboxLayout();

	public abstract void onOkClick();

	public PracticeFieldDialog( final Context context ) {
		this.context = context;
		final List< CoreField > allQuestionFields = ( (CoreApplication)context.getApplicationContext() ).getTestFields();
		int valueCnt = allQuestionFields.size();
		// These are parallel arrays: fieldChoices holds the stored keys and fieldEntries the shown
		// labels. Each has one extra slot for random; with 3 fields both have length 4, and index
		// 3 means random.
		fieldChoices = new String[ valueCnt + 1 ];
		for ( int i = 0; i < fieldChoices.length - 1; i++ ) {
			fieldChoices[ i ] = allQuestionFields.get( i ).getName();
		}
		fieldChoices[ valueCnt ] = context.getString( getRandomPreferenceValueStringId() );
		fieldEntries = new String[ fieldChoices.length ];
		// The whole array is copied so the last entry keeps the random text; the loop below then
		// overwrites only the field slots with labels.
		System.arraycopy( fieldChoices, 0, fieldEntries, 0, fieldEntries.length );
		for ( int i = 0; i < valueCnt; i++ ) {
			fieldEntries[ i ] = Utils.getFieldLabel( allQuestionFields.get( i ), context );
		}

		fieldChoiceDialog = new AlertDialog.Builder( context )
			.setTitle( getUserMessageStringId() )
			.setSingleChoiceItems( fieldEntries, getSelectedFieldChoice(), new DialogInterface.OnClickListener() {

				public void onClick( final DialogInterface dialog, final int whichButton ) {
					// nothing
				}
			} )
			.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick( final DialogInterface dialog, final int whichButton ) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
					ListView listView = fieldChoiceDialog.getListView();
					// Choosing random stores the random string itself as the preference value.
					String key = fieldChoices[ listView.getCheckedItemPosition() ];
					prefs.edit().putString( Preference.PRACTICE_FIELD.toString(), key ).commit();
					// The checkbox lives in the footer view, so it is found through the list view.
					CheckBox dontBotherMeCheckbox = (CheckBox) listView.findViewById( getDontBotherMeCheckboxId() );
					if ( dontBotherMeCheckbox.isChecked() ) {
						prefs.edit().putBoolean( Preference.ASK_FOR_QUIZ_FIELD.toString(), false ).commit();
					}
					onOkClick();
				}
			} )
			.setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {

				public void onClick( final DialogInterface dialog, final int whichButton ) {
					// no preferences change
				}
			} )
			.create();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// The footer is added as not selectable, so it cannot become the checked row.
		fieldChoiceDialog.getListView().addFooterView( inflater.inflate( getDontBotherMeCheckboxLayout(), null ), null, false );
	}

	private void update() {
		int cur = getSelectedFieldChoice();
		ListView fieldListView = fieldChoiceDialog.getListView();

		// The row is only set when it differs from the stored choice.
		if ( fieldListView.getCheckedItemPosition() != cur ) {
			fieldListView.setItemChecked( cur, true );
		}
	}

	private int getSelectedFieldChoice() {
		CoreField curKey = Utils.getPracticeField( context );
		String key = curKey.getName();
		int i = 0;
		// This is a linear search by name. It returns fieldChoices.length when nothing matches.
		while ( i < fieldChoices.length && !fieldChoices[ i ].equals( key ) ) {
			i++;
		}
		return i;
	}

	public void show() {
		update();
		fieldChoiceDialog.show();
	}
}
