/*
 * Reports app events to Google Analytics through the shared EasyTracker from HymnApplication. Each
 * method turns its enum or flag arguments into fixed category, action and label strings, sets
 * custom dimensions on the tracker, then sends one event built with MapBuilder. Dimensions are set
 * on the tracker itself, not on the event, so they stay in place for later sends until they are
 * overwritten. Every method catches any Exception and only logs it, so a failed analytics call
 * never reaches the caller.
 */
package com.zallato.afm_cgs.util.analytics;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.FilteredLogger;
import com.zallato.afm_cgs.util.StringUtils;

public class AnalyticsLogger
{
	/**
	 * Sends a "Load Song" event whose action names where the song was opened and whose label says
	 * whether it was picked at random. A language code of 0 is reported as English and any other
	 * value as Yoruba.
	 */
	public static void logSongLoad(Hymn song, SongLoadSource source, boolean isRandom, String sourceName)
	{	
		try
		{
			String loadType = isRandom ? "Random Load" : "User Load";
			
			//TODO should really be using String IDs instead of English hardcoded String values
			String language = song.getLanguage() == 0 ? "English" : "Yoruba";
			
			String action;
			boolean useSourceName = false;
			// Only the two song-group sources report a source name; an unlisted source is logged
			// and reported as a Home load.
			switch(source)
			{
			case AUTO_SONG_GROUP:
				action = "Load Song from Auto Song Group";
				useSourceName = true;
				break;
			case HOME:
				action = "Load Song from Home";
				break;
			case SEARCH_RESULT:
				action = "Load Song from Search Result";
				break;
			case MY_SONG_GROUP:
				action = "Load Song from My Song Group";
				break;
			case SONG_GROUP:
				action = "Load Song from Song Group";
				useSourceName = true;
				break;
			case VIEW_SONG:
				action = "Load Song from View Song";
				break;
			default:
				action = "Load Song from Home";
				HymnApplication.getLogger().info("Song Load Source not Processed in Switch Statement");
				break;
			
			}
			
			
			//custom dimensions: 1 = song number, 2 = song language, 3 = source name
			EasyTracker tracker = HymnApplication.getTracker();
			// Dimension 1 holds the song number, with a "C" prefix for choruses: chorus 12 gives
			// "C12", hymn 12 gives "12".
			tracker.set(Fields.customDimension(1), 
					song.isChorus() ? ("C" + song.getNumber()) : String.valueOf(song.getNumber()));
			tracker.set(Fields.customDimension(2), language);
			// A blank name is treated like no name, so dimension 3 is cleared.
			if(useSourceName && !StringUtils.isBlank(sourceName))
			{
				tracker.set(Fields.customDimension(3), sourceName);
			}
			else
			{
				// A source name set by an earlier load does not carry over to this one
				tracker.set(Fields.customDimension(3), null);
			}
			// The event value is left null; only category, action and label are filled.
			tracker.send(MapBuilder.createEvent("Load Song", action, loadType, null).build());
			
		}
		catch(Exception e)
		{
			// Errors, including a null song or a null source reaching the switch, are logged and
			// swallowed.
			getLogger().error(e);
		}
		

	}
	
	public static void logVerseCopy(Hymn hymn, boolean isChorus, int verseNum)
	{
		try
		{
			// Negative verse numbers are reported by their magnitude, so -3 and 3 both give "Copy
			// Verse 3".
			verseNum = Math.abs(verseNum);
			
			// With isChorus set, verse 3 becomes "Copy Verse 3 Chorus"; this text is sent as the
			// event label under the fixed action "Copy Song Verse".
			String action = String.format("Copy Verse %s%s", verseNum, isChorus ? " Chorus" : "");
			String language = hymn.getLanguage() == 0 ? "English" : "Yoruba";
			EasyTracker tracker = HymnApplication.getTracker();
			tracker.set(Fields.customDimension(1), 
					hymn.isChorus() ? ("C" + hymn.getNumber()) : String.valueOf(hymn.getNumber()));
			tracker.set(Fields.customDimension(2), language);
			tracker.send(MapBuilder.createEvent("UI Action", "Copy Song Verse", action, null).build());
		}
		catch(Exception e)
		{
			getLogger().error(e);
		}
	}
	
	/**
	 * Takes a raw tune number rather than a Hymn, so whether it is a chorus is worked out from the
	 * number below.
	 */
	public static void logTunePlay(TunePlayStatus status, int number)
	{
		try
		{
			String action;
			
			// An unlisted status is logged and reported with the "No Tune" label.
			switch (status) {
			case SUCCEEDED:
				action = "Succeeded Tune Play";
				break;
			case FAILED_NO_SD:
				action = "Failed Tune Play: No SD Card";
				break;
			case FAILED_NO_TUNE:
				action = "Failed Tune Play: No Tune";
				break;
			case FAILED_OTHER:
				action = "Failed Tune Play: Other";
				break;
			case FAILED_DISABLED:
				action = "Failed Tune Play: Tune Disabled";
				break;
			default:
				action = "Failed Tune Play: No Tune";
				getLogger().info("Tune Play Status not Processed in Switch Statement");
				break;
			}
			
			//numbers above 700 are choruses
			EasyTracker tracker = HymnApplication.getTracker();
			// Numbers above 700 are sent as chorus numbers offset by 700: 712 gives "C12", while
			// 700 itself stays "700".
			tracker.set(Fields.customDimension(1), 
					number > 700 ? ("C" + (number - 700)) 
							: String.valueOf(number));
			tracker.send(MapBuilder.createEvent("Tune Manager", "Play Tune", action, null).build());
		}
		catch(Exception e)
		{
			getLogger().error(e);
		}
	}
	
	public static void logTuneStop(TuneStopSource source, int number)
	{
		try
		{
			String action;
			
			// An unlisted source is logged and reported as "Auto".
			switch (source) {
			case AUTO:
				action = "Auto";
				break;
			case ERROR:
				action = "Error";
				break;
			case SONG_END:
				action = "Song End";
				break;
			case TOOL_BAR_ITEM:
				action = "Toolbar Tap";
				break;
			case VERSE_TAP:
				action = "Verse Tap";
				break;
			default:
				action = "Auto";
				getLogger().info("Tune Stop Source not Processed in Switch Statement");
				break;
			}
			
			EasyTracker tracker = HymnApplication.getTracker();
			// Uses the same 700-offset chorus encoding as logTunePlay.
			tracker.set(Fields.customDimension(1), 
				number > 700 ? ("C" + (number - 700)) 
						: String.valueOf(number));
			tracker.send(MapBuilder.createEvent("Tune Manager", "Stop Tune", action, null).build());
		}
		catch(Exception e)
		{
			getLogger().error(e);
		}
	}
	
	/**
	 * The caller's action text becomes the event label, and the number goes to dimension 4 as
	 * plain digits with no chorus encoding.
	 */
	public static void logTuneDiscovered(String action, int number)
	{
		try
		{ 
			EasyTracker tracker = HymnApplication.getTracker();
			tracker.set(Fields.customDimension(4), 
				String.valueOf(number));
			tracker.send(MapBuilder.createEvent("Tune Manager", "Discovered Tune Update", action, null).build());
		}
		catch(Exception e)
		{
			getLogger().error(e);
		}
	}
	
	public static void logSongGroupAction(boolean isCreate)
	{
		try
		{
			String action = isCreate ? "Created My Song Group" : "Deleted My Song Group";
			
			// No dimension is set here; only the create or delete action is sent, with no label.
			HymnApplication.getTracker().send(MapBuilder.createEvent("UI Action", action, null, null).build());
		
		}
		catch(Exception e)
		{
			getLogger().error(e);
		}
	}
	
	public static void logFavourite(boolean isFavourite, int number)
	{
		try
		{
			String action = isFavourite ? "Add Song to Favourites" : "Remove Song from Favourites";
			
			EasyTracker tracker = HymnApplication.getTracker();
			// Uses the 700-offset chorus encoding; adding or removing is carried in the action,
			// not the label.
			tracker.set(Fields.customDimension(1), 
					number > 700 ? ("C" + (number - 700)) 
							: String.valueOf(number));
			tracker.send(MapBuilder.createEvent("UI Action", action, null, null).build());
		}
		catch(Exception e)
		{
			getLogger().error(e);
		}
	}
	
	public static void logMySongGroupChange(boolean isAddition, int number)
	{
		try
		{
			String action = isAddition ? "Added to My Song Group" : "Removed from My Song Group";
			
			EasyTracker tracker = HymnApplication.getTracker();
			// Uses the 700-offset chorus encoding; the direction of the change is carried in the
			// action.
			tracker.set(Fields.customDimension(1), 
					number > 700 ? ("C" + (number - 700)) 
							: String.valueOf(number));
			tracker.send(MapBuilder.createEvent("UI Action", action, null, null).build());
		}
		catch(Exception e)
		{
			getLogger().error(e);
		}
	}
	
	/**
	 * Shortcut to the application logger that every catch block here writes to.
	 */
	private static FilteredLogger getLogger()
	{
		return HymnApplication.getLogger();
	}
}
