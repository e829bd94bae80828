/*
 * Builds one preview page per preset color theme, each showing hymn 134 in the configured song
 * language, and writes the chosen theme into the settings. Creating the adapter calls
 * resetToDefaults on the settings before it reads the language for the preview hymn.
 */
package com.zallato.afm_cgs.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.HymnPageFragment;
import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.Hymn;

public class TemplatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private Settings settings;
    private ColorTheme[] templates;
    private Hymn hymn;

    public TemplatePagerAdapter(android.support.v4.app.FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.settings = Settings.get(activity);
        // This runs before the language is read on the next line, so the preview uses whatever
        // language it leaves set.
        settings.resetToDefaults(activity);
        hymn = HymnApplication.getHymnForLanguage(134, activity, settings.getSongLanguage());
        templates = ColorTheme.getPresets();
    }

    @Override
    public int getCount() {
        return templates.length;
    }

    @Override
    public Fragment getItem(int position) {
        return HymnPageFragment.newInstanceWithTheme(hymn, templates[position]);
    }

    public String getTemplateName(int position) {
        return templates[position].name;
    }

    public void applyTemplate(int position, Activity activity) {
        try {
            Settings settings = Settings.get(activity);
            // position must fall within 0..templates.length - 1; otherwise the outer catch reports
            // the error and shows the error toast.
            ColorTheme theme = templates[position];
            // The theme is written into settings first, and then save stores the settings for the
            // activity.
            theme.saveTo(settings);
            settings.save(activity);
            try {
                // Tracking has its own try, so a failure there still lets the success toast show.
                HymnApplication.getTracker().send(MapBuilder.createEvent("UI Action", "Applied Song Screen Template", theme.name, null).build());
            } catch (Exception ex) {
                //Do Nothing
            }
            Toast.makeText(activity, StringResources.template_applied, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            HymnApplication.reportError("Error Applying Template", e, activity);
            Toast.makeText(activity, StringResources.error_applying_template, Toast.LENGTH_LONG).show();
        }
    }
}
