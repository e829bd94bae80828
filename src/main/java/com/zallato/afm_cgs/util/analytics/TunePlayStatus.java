/*
 * Outcomes of a tune play attempt; logTunePlay maps each to an event label.
 */
package com.zallato.afm_cgs.util.analytics;

public enum TunePlayStatus 
{
	SUCCEEDED, 
	FAILED_NO_SD, 
	FAILED_DISABLED,
	FAILED_NO_TUNE,
	FAILED_OTHER;
}
