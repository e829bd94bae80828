/*
 * Supplies three help pages for the auto song groups screen, each an image whose path comes from
 * HelpManager for the given context.
 */
package com.zallato.afm_cgs.util.help;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zallato.afm_cgs.HelpManager;
import com.zallato.afm_cgs.HelpPageFragment;
import com.zallato.afm_cgs.util.VersionCodeUtil;

public class AutoSongGroupsHelp implements HelpSection {
	
	private static int cachedVersion = -1;
	
	public static int resolveVersion(final Context context) {
		// -1 means not fetched yet; the first call's context sets the value shared by all
		// instances.
		if(cachedVersion == -1)
			return cachedVersion = VersionCodeUtil.getCombinedVersion(context, 1);
		
		return cachedVersion;
	}

	public static int defaultPageCount(){
		return 3;
	}


	@Override
	public int getPageCount() {
		return defaultPageCount();
	}

	@Override
	public Fragment getPage(int position, Context context) {
		// File numbers start at 1, so position 0 loads image 1.
		return HelpPageFragment.newInstance(position, HelpManager.getAutoSongGroupsPath(context) + (position + 1) + ".png", false);
	}
	
	@Override
    public String getTitle() {
    	return "Auto Song Groups Screen Help";
    }
}
