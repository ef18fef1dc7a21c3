package com.fentanex.motivationquotes.wallpapers;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the screen's layout, its action bar title, and Up to the
 * screen's parent where one is reachable.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    /**
     * Sets the screen's layout; called from onCreate before the subclass looks up its views.
     */
    protected abstract void setContentView();

    /**
     * Class names of the screens this one goes Up to, the first reachable one being its parent.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the Up arrow is enabled, and before a subclass's onCreate looks
        // up its views.
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        // getActionBar is null on a theme without an action bar; onOptionsItemSelected still
        // handles home then, but no arrow is shown.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Ads are loaded again once the screen has been laid out.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Runs once per onCreate, from the message posted to the decor view; does nothing unless a
     * subclass overrides it.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // CLEAR_TOP returns to an existing parent in this task instead of stacking a new one
            // above this screen, and finish removes this screen.
            startActivity(new Intent(this, ParentChecker.findParent(this)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds no state, so one instance can serve every screen of a class.
     */
    static class ParentChecker {

        /**
         * True when the screen names a parent other than itself that the app holds.
         */
        boolean isReachable(AndromoActivity activity, String style) {
            return findParent(activity) != null;
        }

        /**
         * Tries the names in order and returns the first class that loads and is not the screen
         * itself; null when none qualify, including for an empty array.
         */
        static Class<?> findParent(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // Not a screen of this app: not a parent.
                }
            }
            return null;
        }
    }
}
