/*
 * Builds a tab host with one tab per action from getTabActions, whose lowercased name is the tab
 * tag and also the name of the label string and icon drawable resources; each tab's content is an
 * intent for its action. The first tab is selected and the tab bar gets a fixed color and top
 * padding.
 */
package com.torrevio.mobile;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.torrevio.mobile.strict.Utils;

public abstract class CoreTabsActivity extends TabActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	    	
    		TabHost mTabHost = getTabHost();    
    		
			Action[] tabActions = getTabActions();
			for (Action n : tabActions) {
				Intent intent = new Intent(Utils.getAction(this, n));
    	    		// An action named SEARCH needs a string and a drawable resource both named
    	    		// "search".
    	    		String name = n.toString().toLowerCase();
    	    		mTabHost.addTab(mTabHost.newTabSpec(name)
    	    			.setIndicator(getString(Utils.getStringIdentifier(this, name)), 
    	    					getResources().getDrawable(Utils.getDrawableIdentifier(this, name)))
    	    			.setContent(intent));
    		}
    		
    	   
        mTabHost.setCurrentTab(0); 
        
        TabWidget widget = getTabWidget();
        widget.setBackgroundColor(0xFF42596B);
        widget.setPadding(0, 4, 0, 0);
    }

    protected abstract Action[] getTabActions();

	/**
	 * Returning false reports every key-up as not handled.
	 */
	public boolean onKeyUp(int key, KeyEvent event) {
    		return false;	
    }

}
