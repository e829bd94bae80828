/*
 * Song list named by the two-star string resource, filled by SongInfo.loadByRating with rating 2
 * and this list as its callback.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.SongInfo;

public class TwoStarSongList extends BaseSongList<SongInfo>
{
	public TwoStarSongList(Context context)
	{
		super(context, context.getString(StringResources.two_star_songs));
	}

	@Override
	protected void load()
	{
		SongInfo.loadByRating(this, 2);
	}
}
