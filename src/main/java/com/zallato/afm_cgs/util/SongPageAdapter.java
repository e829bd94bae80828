/*
 * Feeds a pager one page per song number: 800 pages at positions 0..799 for numbers 1..800. The
 * page for the currently opened hymn reuses that hymn object and its saved verse selection. Every
 * other page is built from its number and the current hymn's language. After notifyDataSetChanged,
 * every page is reported as gone, so the pager rebuilds them.
 */
package com.zallato.afm_cgs.util;

import android.support.v4.app.Fragment;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.HymnPageFragment;
import com.zallato.afm_cgs.models.Hymn;

import java.util.ArrayList;

public class SongPageAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private Hymn hymn;
    /**
     * Display number of the hymn whose page gets the saved verses.
     */
    private int originalNumber;
    private ArrayList<Integer> savedVerses;
    private boolean updating;

    public SongPageAdapter(android.support.v4.app.FragmentManager fm, Hymn hymn, ArrayList<Integer> savedVerses) {
        super(fm);
        this.hymn = hymn;
        this.originalNumber = hymn.getDisplayNumber();
        this.savedVerses = savedVerses;
        this.updating = false;
    }

    @Override
    public int getItemPosition(Object object) {
        HymnApplication.getLogger().verbose("Song Page Adapter Getting Position for Object: " + object + " Updating: " + updating);
        // Once notifyDataSetChanged() has run, updating stays true and every later call answers -2.
        if (updating) {
            HymnApplication.getLogger().info("Song Page Adapter Updated. Responding with Position_None");
            return POSITION_NONE;
        } else
            return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        HymnApplication.getLogger().verbose("Song Page Adapter: Loading Fragment for SongNumber: " + position);
        // Position 133, for example, is number 134.
        int number = position + 1;
        if (number == originalNumber)
        {
            HymnApplication.getLogger().info("Song Page Adapter: Song Number: " + number + " is the originally loaded Song. Returning Saved Objects");
            return HymnPageFragment.newInstanceWithVerses(hymn, savedVerses);
        } else {
            return HymnPageFragment.newInstance(number, hymn.getLanguage());
        }
    }

    @Override
    public int getCount() {
        return 800;
    }

    public int getLanguage() {
        return hymn == null ? 0 : hymn.getLanguage();
    }

    /**
     * This changes only the fields; pages already built show the old song until
     * notifyDataSetChanged makes the pager rebuild them.
     */
    public void updateSong(Hymn hymn, ArrayList<Integer> verses) {
        this.hymn = hymn;
        originalNumber = hymn.getDisplayNumber();
        savedVerses = verses;
    }

    /**
     * Unlike updateSong, this leaves originalNumber and savedVerses as they were.
     */
    public void setHymn(Hymn hymn) {
        this.hymn = hymn;
    }

    @Override
    public void notifyDataSetChanged() {
        updating = true;
        super.notifyDataSetChanged();
    }
}
