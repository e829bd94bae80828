/*
 * On each page change, loads the hymn or chorus for the new position in the adapter's language,
 * updates the activity title, current song and verse selection, then reloads its song info.
 */
package com.zallato.afm_cgs;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import com.zallato.afm_cgs.models.Hymn;

class SongPageChangeListener extends SimpleOnPageChangeListener {
    final ViewSongActivity activity;

    SongPageChangeListener(ViewSongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {

        Hymn hymn = null;
        HymnApplication.getLogger().info("Song Page Change to: " + position);
        try {
            // Positions 0 to 699 are hymns 1 to 700; position 700 and up are choruses from 1, so
            // 705 gives chorus 6.
            if (position >= 700) {
                hymn = HymnApplication.getChorusForLanguage(position - 699, activity, activity.pagerAdapter.getLanguage());
            } else {
                hymn = HymnApplication.getHymnForLanguage(position + 1, activity, activity.pagerAdapter.getLanguage());
            }
            activity.setTitle(hymn.getDisplayName() + ": " + hymn.getTitle());
            activity.hymn = hymn;
            activity.selectedVerses = null;
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }

        // In its own try so song info is cleared and reloaded even when the lookup failed and hymn
        // is still null.
        try {
            activity.songInfo = null;
            activity.loadSongInfo(hymn);
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }

    }
}
