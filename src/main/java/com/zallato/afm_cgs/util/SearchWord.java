/*
 * Pairs a search word with whether an index entry has claimed it.
 */
package com.zallato.afm_cgs.util;

class SearchWord {
	final String word;
	boolean matched;
	
	public SearchWord(String word) {
		super();
		
		this.word = word;
		this.matched = false;
	}
	
}
