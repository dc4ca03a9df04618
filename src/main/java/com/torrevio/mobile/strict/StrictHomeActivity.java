package com.torrevio.mobile.strict;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.R;

/**
 * Home screen with a strictly laid out menu: each menu view is tagged with its action and starts
 * it when clicked.
 */
public abstract class StrictHomeActivity extends CoreActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        int[] views = getMenuViews();
        CoreAction[] actions = getMenuActions();
        for (int i = 0; i < views.length; i++) {
            View view = findViewById(views[i]);
            view.setTag(actions[i]);
            view.setOnClickListener(this);
        }
    }

    public void onClick(View view) {
        startActivity(new Intent(Utils.getAction(this, (CoreAction) view.getTag())));
    }

    protected abstract int[] getMenuViews();

    protected abstract CoreAction[] getMenuActions();
}
