/*
 * Song list named by the one-star string resource, filled by SongInfo.loadByRating with rating 1
 * and this list as its callback.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.SongInfo;

public class OneStarSongList extends BaseSongList<SongInfo>
{
	public OneStarSongList(Context context)
	{
		super(context, context.getString(StringResources.one_star_songs));
	}

	@Override
	protected void load()
	{
		SongInfo.loadByRating(this, 1);
	}

}
