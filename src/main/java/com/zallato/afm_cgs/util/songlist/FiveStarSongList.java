/*
 * Song list named by the five-star string resource, filled by SongInfo.loadByRating with rating 5
 * and this list as its callback.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.SongInfo;

public class FiveStarSongList extends BaseSongList<SongInfo>
{
	public FiveStarSongList(Context context)
	{
		super(context, context.getString(StringResources.five_star_songs));
	}

	@Override
	protected void load()
	{
		SongInfo.loadByRating(this, 5);
	}

}
