/*
 * Song group screen for SongInfo items: supplies a SongListAdapter, the AutoSongGroupsHelp help
 * section and the screen name "Auto Song Groups".
 */
package com.zallato.afm_cgs;

import com.zallato.afm_cgs.models.SongInfo;
import com.zallato.afm_cgs.util.HymnListAdapter2;
import com.zallato.afm_cgs.util.SongListAdapter;
import com.zallato.afm_cgs.util.help.AutoSongGroupsHelp;

public class AutoSongGroupActivity extends SongGroupBaseActivity<SongInfo> {

	@Override
	protected String getScreenName() {
		return "Auto Song Groups";
	}

	@Override
	protected HymnListAdapter2<SongInfo> createAdapter() {
		return new SongListAdapter(this);
	}

	@Override
	protected Class getHelpClass() {
		return AutoSongGroupsHelp.class;
	}
}
