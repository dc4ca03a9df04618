/*
 * Fills the strict home screen with four menu entries by returning two arrays of equal length in
 * matching order: the learn, games, list and more_apps views line up with the study, practice and
 * list group-selection actions and the more-apps action.
 */
package com.torrevio.mobile.alphabets;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.strict.StrictHomeActivity;

public class HomeActivity extends StrictHomeActivity {

    private static final CoreAction[] ACTIONS = {
            Action.STUDY_GROUP_SELECTION, 
            Action.PRACTICE_GROUP_SELECTION, 
            Action.LIST_GROUP_SELECTION,
            Action.SHOW_MORE_APPS
        };
    
    private static final int[] VIEWS = {
        R.id.learn, R.id.games, R.id.list, R.id.more_apps
    };


    @Override
    protected int[] getMenuViews() {
        return VIEWS;
    }


    @Override
    protected CoreAction[] getMenuActions() {
        return ACTIONS;
    }
    
}
