/*
 * Builds the lookup key for one verse line, with sort, position and header values all fixed at
 * construction. encode() makes a text form once and keeps it in cachedKey; equals and hashCode
 * both use that text, so a subclass that overrides encode, as IndexEntry does with its word
 * position, compares on its own form.
 */
package com.zallato.afm_cgs.util;

import com.zallato.helpers.WordSplitter;

/**
 * The IndexKey represents a unique key with which to find
 *  a given hymn verse line
 */
public class IndexKey {
	protected final int hymnNo;
	protected final int verseNo;
	protected final int lineNo;
	protected final VerseType type;
	protected final long sortKey;
	protected final int positionKey;
	protected final boolean header;
	
	public IndexKey(final int hymnNo, final int verseNo, final int lineNo, final VerseType type){
		this.hymnNo = hymnNo;
		this.verseNo = verseNo;
		this.lineNo = lineNo;
		this.type = type;
		// The type code plus one leads, so Chorus, code 0, still starts the number with 1; hymn,
		// verse and line digits follow.
		this.sortKey = Long.parseLong(String.format("%s%s%s%s", this.type.getCode() + 1, WordSplitter.pad(hymnNo, 3), WordSplitter.pad(this.verseNo, 2), WordSplitter.pad(this.lineNo, 2)));
		// Selected types add 700, as HymnList ids do for choruses: hymn 12 as SelectedChorusVerse
		// gives 712.
		this.positionKey = ((type.isSelected())? 700 : 0) + hymnNo;
		this.header = verseNo == 1 && lineNo == 1 && (type == VerseType.SelectedChorusVerse || type == VerseType.Verse);		
	}
	
	public boolean sameKey(IndexEntry entry){
		return this.sortKey == entry.sortKey;
	}
	
	protected String cachedKey;
	public String encode(){
		if(cachedKey == null)
			cachedKey = String.format("%s|%s", Base64Codec.encode(hymnNo), Base64Codec.encode(Integer.parseInt(String.format("%s%s%s", WordSplitter.pad(verseNo + 10, 2), WordSplitter.pad(lineNo, 2), type.getCode()))));
		return cachedKey;
	}
	public int getHymnNo() {
		return hymnNo;
	}
	
	public int getVerseNo() {
		return verseNo;
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof IndexKey && ((IndexKey)o).encode().equals(this.encode());
	}
	
	public int getLineNo() {
		return lineNo;
	}
	
	public VerseType getType() {
		return type;
	}
	
	public boolean isHeader(){
		return header;
	}

	@Override
	public int hashCode() {
		return this.encode().hashCode();
	}
	
	public boolean isSelectedType(){
		return type.isSelected();
	}
	
	public int getPositionKey(){
		return this.positionKey;
	}
}
