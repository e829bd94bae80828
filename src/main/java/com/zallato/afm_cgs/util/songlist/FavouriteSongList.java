/*
 * Song list named by the favourite-songs string resource, filled by SongInfo.loadFavourites with
 * this list passed in as its callback.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.SongInfo;

public class FavouriteSongList extends BaseSongList<SongInfo>
{

	public FavouriteSongList(Context context)
	{
		super(context, context.getString(StringResources.favourite_songs));
	}

	@Override
	protected void load()
	{
		SongInfo.loadFavourites(this);
	}

}
