/*
 * Supplies the five home screen help pages from fixed asset image paths.
 */
package com.zallato.afm_cgs.util.help;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zallato.afm_cgs.HelpPageFragment;

public class HomeHelp implements HelpSection {

	@Override
	public int getPageCount() {
		// Kept equal to the cases in getPage; a larger count would show the first image again for
		// the extra pages.
		return 5;
	}

	@Override
	public Fragment getPage(int position, Context context) {
		Fragment result;
		
		// Positions 0 to 4 map to help_main_1 to help_main_5; any other position falls back to the
		// first image rather than failing.
		switch(position) {
			case 0:
				result = HelpPageFragment.newInstance(position, "Help/help_main_1.png", true);
				break;

			case 1:
				result = HelpPageFragment.newInstance(position, "Help/help_main_2.png", true);
				break;

			case 2:
				result = HelpPageFragment.newInstance(position, "Help/help_main_3.png", true);
				break;
				
			case 3:
				result = HelpPageFragment.newInstance(position, "Help/help_main_4.png", true);
				break;
				
			case 4:
				result = HelpPageFragment.newInstance(position, "Help/help_main_5.png", true);
				break;
				
				
			default:
				result = HelpPageFragment.newInstance(position, "Help/help_main_1.png", true);
		}
		
		return result;
	}
	
	@Override
    public String getTitle() {
    	return "Home Screen Help";
    }
}
