/*
 * Six kinds of verse line, each with a numeric code and a flag set only for the three
 * selected-chorus kinds.
 */
package com.zallato.afm_cgs.util;

public enum VerseType {
	Chorus			(0, false), 
	VerseChorus		(1, false), 
	Verse			(2, false), 
	SelectedChorusChorus(3, true), 
	SelectedChorusVerseChorus(4, true), 
	SelectedChorusVerse(5, true), ;
	
	/**
	 * Written into encoded index keys, where parsing reads it back from a single character.
	 */
	private final int code;
	private final boolean selected;
	VerseType(final int code, boolean selected){
		this.code = code;
		this.selected = selected;
	}
	public int getCode(){ return this.code; }
	
	/**
	 * Inverse of getCode; codes outside 0 to 5 throw IllegalArgumentException.
	 */
	public static VerseType fromCode(final int code){
		switch(code){
			case 0: return Chorus;
			case 1: return VerseChorus;
			case 2: return Verse;
			case 3: return SelectedChorusChorus;
			case 4: return SelectedChorusVerseChorus;
			case 5: return SelectedChorusVerse;
			default:
				throw new IllegalArgumentException("Unknown Value: " + code);
		}
	}
	
	public boolean isSelected() { return selected; }
}
