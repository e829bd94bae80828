/*
 * Handles a song chosen from history: records a history entry only when no song is shown or its
 * display number differs, then loads the song into the pager adapter and moves to its page.
 */
package com.zallato.afm_cgs;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.HymnCallback;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;

import java.util.ArrayList;

class SongHistoryListener implements HymnCallback {

    final ViewSongActivity activity;

    SongHistoryListener(ViewSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Hymn hymn, ArrayList<Integer> selectedVerses) {
        if (activity.hymn == null)
        {
            activity.saveSongHistory(hymn, SongLoadSource.VIEW_SONG, false, null);
        }else if (activity.hymn.getDisplayNumber() != hymn.getDisplayNumber())
        {
            activity.saveSongHistory(hymn, SongLoadSource.VIEW_SONG, false, null);
        }else
        {
            HymnApplication.getLogger().verbose("Switched-To Song is the Same as the Current Song. Ignoring Song History Creation");
            // For the same song with no verse selection, the pager first steps one page away,
            // back, or forward when at page 0, so the move at the end selects the page again.
            if (selectedVerses == null) {
                if (activity.pager.getCurrentItem() > 0)
                {
                    activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
                } else
                {
                    activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
                }
            }
        }
        activity.pagerAdapter.updateSong(hymn, selectedVerses);
        activity.pagerAdapter.notifyDataSetChanged();
        // Pager positions are display number minus one, so display number 12 lands on position 11.
        activity.pager.setCurrentItem(hymn.getDisplayNumber() - 1);
    }
}
