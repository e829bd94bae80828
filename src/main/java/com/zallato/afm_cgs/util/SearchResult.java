/*
 * Carries a search's label and found songs, and converts them to and from an Android Bundle under
 * the keys "label" and "results"; fromBundle reads back exactly what toBundle writes.
 */
package com.zallato.afm_cgs.util;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResult implements Serializable {
	
	/**
	 * The found songs
	 */
	private ArrayList<FoundSong> songs;
	/**
	 * The label shown for the search
	 */
	private String label;
	
	public SearchResult() {
		super();
		
		// A new result starts with a placeholder label and an empty list, ready for addSong.
		this.label = "Searching...";
		this.songs = new ArrayList<FoundSong>();
	}
	
	public void addSong(int key, String stringValue) {
		this.songs.add(new FoundSong(key, stringValue));
	}
	
	public static SearchResult fromBundle(Bundle b) {
		// Returns null unless both keys are present, so a Bundle lacking either is rejected.
		if (!b.containsKey("label") || !b.containsKey("results"))
			return null;
		
		SearchResult result = new SearchResult();
		result.label = b.getString("label");
		
		result.songs = b.getParcelableArrayList("results");
		
		return result;
	}
	
	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns the live list, so changes made through it affect this result.
	 */
	public List<FoundSong> getSongs() {
		return this.songs;
	}
	
	public Bundle toBundle() {
		Bundle result = new Bundle();
		result.putString("label", this.label);
		
		result.putParcelableArrayList("results", this.songs);
		
		return result;
	}
	
}
