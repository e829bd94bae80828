/*
 * Song list holding the entries of one user-made song group, named after that group.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.models.MySongGroupEntry;

public class MySongGroupList extends BaseSongList<MySongGroupEntry>
{
	private MySongGroup group;
	
	public MySongGroupList(Context context, MySongGroup source)
	{
		super(context, source.getName());
		group = source;
		load();
	}

	@Override
	protected void load()
	{
		// The base constructor calls load() before group is assigned, so that first call does
		// nothing and this constructor's own call loads the entries.
		if(group != null)
		{
			MySongGroupEntry.loadEntries(this, group);
		}
	}
	
	public MySongGroup getGroup()
	{
		return group;
	}
}
