package com.zallato.afm_cgs;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;

/**
 * Base for activities that send UI events and start/stop reports through the application's
 * tracker. Subclasses supply the screen name used in every event label.
 */
public abstract class TrackedActivity extends Activity {

    protected abstract String getScreenName();

    /**
     * A null item is sent with the label "Event".
     */
    protected void trackMenuItem(MenuItem item) {
        trackUiAction(
                "Menu Item Selected",
                item == null ? null : item.getTitle());
    }

    /**
     * Only ImageView toolbar buttons are tracked, labelled by their content description; other
     * views are ignored.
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
     * Labels read "<label> in <screen>", with "Event" standing in for a null label. Failures are
     * swallowed so tracking never breaks the calling UI.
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        trackUiAction("View Context Menu", null);
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            // A language reload failure is reported and logged on its own, so the tracker call
            // below still runs.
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
