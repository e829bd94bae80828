/*
 * Lists the places a song can be opened from and gives each a fixed integer code from 1 to 6.
 * getValue and fromValue convert in opposite directions and agree for every constant; an unknown
 * code is logged and maps to HOME.
 */
package com.zallato.afm_cgs.util.analytics;

import com.zallato.afm_cgs.HymnApplication;

public enum SongLoadSource 
{
	HOME,
	MY_SONG_GROUP,
	AUTO_SONG_GROUP,
	SONG_GROUP,
	SEARCH_RESULT,
	VIEW_SONG;
	
	/**
	 * Codes come from this switch, not from ordinal(), so reordering the constants leaves them
	 * unchanged; the default branch only runs for a constant added without a case.
	 */
	public int getValue()
	{
		int val = 0;
		
		switch(this)
		{
			case HOME:
				val = 1;
				break;
			case MY_SONG_GROUP:
				val = 2;
				break;
			case AUTO_SONG_GROUP:
				val = 3;
				break;
			case SONG_GROUP:
				val = 4;
				break;
			case SEARCH_RESULT:
				val = 5;
				break;
			case VIEW_SONG:
				val = 6;
				break;
			default:
				HymnApplication.getLogger().info("Song Load Source: " + this + " Not Enumerated in Switch Statement");
				val = 1;
		}
		
		return val;
	}
	
	/**
	 * For example 4 gives SONG_GROUP, while 0 or 7 is logged and gives HOME.
	 */
	public static SongLoadSource fromValue(int value)
	{
		SongLoadSource type = SongLoadSource.HOME;
		
		switch (value)
		{
			case 1:
				type = SongLoadSource.HOME;
				break;
			case 2:
				type = SongLoadSource.MY_SONG_GROUP;
				break;
			case 3:
				type = SongLoadSource.AUTO_SONG_GROUP;
				break;
			case 4:
				type = SongLoadSource.SONG_GROUP;
				break;
			case 5:
				type = SongLoadSource.SEARCH_RESULT;
				break;
			case 6:
				type = SongLoadSource.VIEW_SONG;
				break;
			default:
				HymnApplication.getLogger().info("Song Load Source Integer Value: " + value + " Not Enumerated in Switch Statement");
				type = SongLoadSource.HOME;
		}
		
		return type;
	}
}
