/*
 * Menu, toolbar and context-menu actions all end in trackEvent, which sends a UI Action event
 * whose label is the given text, or Event when none, followed by in and the screen name. onStart
 * reloads language packs when the application asks for it and then reports the start, while onStop
 * reports the stop, so the tracker sees both ends of each visible period.
 */
package com.zallato.afm_cgs;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;

/**
 * Same event tracking as TrackedActivity on a support base class, with getScreenName naming the
 * screen.
 */
public abstract class TrackedSupportActivity extends android.support.v4.app.FragmentActivity
{
    /**
     * A null item or null title falls back to the label Event; a menu titled Settings on a screen
     * named Home gives the label Settings in Home.
     */
    protected void trackMenuItem(MenuItem item) {
        trackUiAction(
                "Menu Item Selected",
                item == null ? null : item.getTitle());
    }

    /**
     * Only ImageViews are tracked, labelled by their content description; any other view sends
     * nothing.
     */
    protected void trackToolbarItem(View view) {

        if (view != null && view instanceof ImageView) {
            trackUiAction(
                    "Tool Bar Item Selected",
                    ((ImageView)view).getContentDescription());
        }
    }

    protected void trackUiAction(String action, CharSequence label) {
        trackEvent("UI Action", action, label == null ? null : label.toString());
    }

    /**
     * An exception while sending is caught here, so it never reaches the action that asked for
     * tracking.
     */
    protected void trackEvent(String category, String action, String label) {
        try {
            HymnApplication.getTracker().send(
                    MapBuilder.createEvent(category, action, (label != null ? label : "Event")  + " in " + getScreenName(), null).build());
        }
        catch (Exception e) {
            //try not to encounter errors in error reporting
        }
    }

    protected abstract String getScreenName();

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        trackUiAction("View Context Menu", null);
    }

    /**
     * super.onStart runs first; a failure in the tracker call or elsewhere outside the inner try
     * is reported with the class name rather than thrown.
     */
    @Override
    protected void onStart() {
        try {
            super.onStart();
            // A language reload failure is reported separately, so the tracker call below still
            // runs.
            try
            {
                if (HymnApplication.needsLanguageReload())
                {
                    HymnApplication.initLanguagePacks((HymnApplication)getApplication());
                }
            }catch (Exception e)
            {
                HymnApplication.reportError("On Start of " + getScreenName() + " while Re-Evaluating Language Packs", e, this);
                HymnApplication.getLogger().error(e);
            }
            // Paired with the tracker call in onStop.
            HymnApplication.getTracker().activityStart(this);
        } catch (Exception e) {
            HymnApplication.reportError("On Start of: " + this.getClass().getSimpleName(), e, this);
        }
    }

    /**
     * super.onStop runs before the tracker is told, and a failure is reported with the class name
     * rather than thrown.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
            HymnApplication.getTracker().activityStop(this);
        }
        catch (Exception e) {
            HymnApplication.reportError("On Stop of: " + this.getClass().getSimpleName(), e, this);
        }
    }

}
