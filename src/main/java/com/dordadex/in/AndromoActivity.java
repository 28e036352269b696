/*
 * Base activity that builds each screen from subclass hooks. onCreate sets the content view, then
 * shows or hides the action bar and turns on the up arrow when a parent class can be found.
 * Pressing up asks ActivityHelper.findParent for the first loadable class in
 * getParentClassNamesArray other than the activity's own, starts it with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes this screen. With no parent, the press goes to the platform default.
 */
package com.dordadex.in;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, shows the action bar and takes the up
 * arrow to the first parent class that loads.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Decides whether the up arrow is shown; onCreate reads it once.
     */
    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Candidate parents, as fully qualified class names in order of preference; the first that
     * loads wins.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the action bar setup, so subclasses find their views built once
        // super.onCreate returns.
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Does nothing when the window has no action bar.
     */
    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ActivityHelper.findParent(this);
            if (parent != null) {
                // CLEAR_TOP brings back a parent already in the task and closes the screens above
                // it, rather than stacking a new copy.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {

        public boolean isParentReachable(AndromoActivity activity, String style) {
            return findParent(activity) != null;
        }

        // the first class named by getParentClassNamesArray() that loads and is not the activity's own
        static Class<?> findParent(AndromoActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(className);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
            return null;
        }
    }
}
