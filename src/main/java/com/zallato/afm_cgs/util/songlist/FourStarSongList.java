/*
 * Song list named by the four-star string resource, filled by SongInfo.loadByRating with rating 4
 * and this list as its callback.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.SongInfo;

public class FourStarSongList extends BaseSongList<SongInfo>
{
	public FourStarSongList(Context context)
	{
		super(context, context.getString(StringResources.four_star_songs));
	}

	@Override
	protected void load()
	{
		SongInfo.loadByRating(this, 4);
	}
}
