package com.zallato.afm_cgs;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;

/**
 * Same event tracking as TrackedActivity on this base class, with getScreenName naming the
 * screen.
 */
public abstract class TrackedFragmentActivity extends android.support.v4.app.DialogFragment {

    protected abstract String getScreenName();

    protected void trackUiAction(String action, CharSequence label) {
        trackEvent("UI Action", action, label == null ? null : label.toString());
    }

    /**
     * Labels read "<label> in <screen>", with "Event" for a null label. Failures are swallowed.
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

    protected void trackToolbarItem(View view) {

        if (view != null && view instanceof ImageView) {
            trackUiAction(
                    "Tool Bar Item Selected",
                    ((ImageView)view).getContentDescription());
        }
    }

    @Override
    public void onStart() {
        // Calls super first, then reloads language packs when needed. A reload failure is reported
        // and logged without stopping the two tracker calls that follow.
        try {
            super.onStart();
            try
            {
                if (HymnApplication.needsLanguageReload())
                {
                    HymnApplication.initLanguagePacks((HymnApplication) getActivity().getApplication());
                }
            }catch (Exception e)
            {
                HymnApplication.reportError("On Start of " + getScreenName() + " while Re-Evaluating Language Packs", e, getActivity());
                HymnApplication.getLogger().error(e);
            }
            // The screen name is passed to the tracker before the next call, so it is in place
            // when that call runs.
            HymnApplication.getTracker().set("&cd", getScreenName());
            HymnApplication.getTracker().send(MapBuilder.createAppView().build());
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        trackUiAction("View Context Menu", null);
    }

}
