/*
 * Supplies the parent HymnListAdapter2 with its groups of SongInfo lists through getGroups, which
 * returns the same array on each call.
 */
package com.zallato.afm_cgs.util;

import android.app.Activity;

import com.zallato.afm_cgs.models.SongInfo;
import com.zallato.afm_cgs.util.songlist.BaseSongList;
import com.zallato.afm_cgs.util.songlist.FavouriteSongList;
import com.zallato.afm_cgs.util.songlist.FiveStarSongList;
import com.zallato.afm_cgs.util.songlist.FourStarSongList;
import com.zallato.afm_cgs.util.songlist.OneStarSongList;
import com.zallato.afm_cgs.util.songlist.ThreeStarSongList;
import com.zallato.afm_cgs.util.songlist.TwoStarSongList;

public class SongListAdapter extends HymnListAdapter2<SongInfo> {
    private final BaseSongList<SongInfo>[] loaders;

    public SongListAdapter(Activity activity) {
        super(activity);
        // The group order is fixed: favourites first, then five stars down to one star, each list
        // built with the activity.
        loaders = new BaseSongList[] {new FavouriteSongList(activity), new FiveStarSongList(activity),
        new FourStarSongList(activity), new ThreeStarSongList(activity), new TwoStarSongList(activity), new OneStarSongList(activity)};
    }


    @Override
    public BaseSongList<SongInfo>[] getGroups() {
        return loaders;
    }
}
