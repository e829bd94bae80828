/*
 * Causes of a tune stopping; logTuneStop maps each to an event label.
 */
package com.zallato.afm_cgs.util.analytics;

public enum TuneStopSource 
{
	AUTO, 
	VERSE_TAP,
	TOOL_BAR_ITEM,
	ERROR,
	SONG_END;
}
