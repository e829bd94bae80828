/*
 * Supplies the eight song screen help pages from fixed asset image paths, passing true as the last
 * argument for each.
 */
package com.zallato.afm_cgs.util.help;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zallato.afm_cgs.HelpPageFragment;

public class SongScreenHelp implements HelpSection {

	@Override
	public int getPageCount() {
		// Kept equal to the number of cases in getPage, positions 0 to 7.
		return 8;
	}

	@Override
	public Fragment getPage(int position, Context context) {
		Fragment result;
		
		// Position n loads help_song_screen_ with n plus one, so 7 gives image 8; any position
		// outside 0 to 7 shows image 1 instead of throwing.
		switch(position) {
			case 0:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_1.png", true);
				break;

			case 1:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_2.png", true);
				break;
				
			case 2:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_3.png", true);
				break;
				
			case 3:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_4.png", true);
				break;
				
			case 4:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_5.png", true);
				break;
		
			case 5:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_6.png", true);
				break;
			
			case 6:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_7.png", true);
				break;

			case 7:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_8.png", true);
				break;

			default:
				result = HelpPageFragment.newInstance(position, "Help/help_song_screen_1.png", true);
		}
		
		return result;
	}
	
	@Override
    public String getTitle() {
    	return "Song Screen Help";
    }
}
