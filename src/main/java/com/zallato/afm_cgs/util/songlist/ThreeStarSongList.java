/*
 * Song list named by the three-star string resource, filled by SongInfo.loadByRating with rating 3
 * and this list as its callback.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.SongInfo;

public class ThreeStarSongList extends BaseSongList<SongInfo>
{
	public ThreeStarSongList(Context context)
	{
		super(context, context.getString(StringResources.three_star_songs));
	}

	@Override
	protected void load()
	{
		SongInfo.loadByRating(this, 3);
	}
}
