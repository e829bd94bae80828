package com.zallato.afm_cgs.util;

import com.zallato.helpers.WordSplitter;

import java.util.StringTokenizer;

/**
 * The IndexEntry is the main entry for the word-map index.
 * 
 * It contains the "key" to the verse line in which a word is
 *  found and the position in that line that it appears
 */
public class IndexEntry extends IndexKey {
	
	private final int wordPosition;
	
	/**
	 * Creates an entry for the given verse line and word position
	 */
	public IndexEntry(final int hymnNo, final int verseNo, final int lineNo, final int wordPosition, final VerseType type){
		super(hymnNo, verseNo, lineNo, type);
		this.wordPosition = wordPosition;
	}
	
	/**
	 * Initializes an instance from the encoded line
	 * 
	 * @param encodedString
	 */
	public static IndexEntry parse(final String encodedString){
		// Expects two '|'-separated tokens: the encoded hymn number, then the encoded verse, line,
		// word and type digits. A missing token throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(encodedString, "|");
		final String [] array = new String[] { st.nextToken(), st.nextToken() };
		
		String dimension = String.valueOf(Base64Codec.decode(array[1]));
		
		// Verse is stored plus 10 so it always fills two digits and no leading zero is lost when
		// parsed; this undoes it.
		final int verseNo = Integer.parseInt(dimension.substring(0, 2)) - 10;
		final int lineNo = Integer.parseInt(dimension.substring(2, 4));
		final int wordPosition = Integer.parseInt(dimension.substring(4, 6));
		// The type code is the single last digit.
		final VerseType type = VerseType.fromCode(Integer.parseInt(String.valueOf(dimension.charAt(dimension.length() - 1))));
		
		IndexEntry entry = new IndexEntry(Base64Codec.decode(array[0]), verseNo, lineNo, wordPosition, type);
		// Keeps the input string so encode() returns it unchanged.
		entry.cachedKey = encodedString;
		
		return entry;
	}
	
	/**
	 * Returns the offset of this word within a verse line
	 */
	public int getWordPosition(){
		return wordPosition;
	}

	public boolean isSameSong(final IndexEntry entry){
		return positionKey == entry.positionKey;
	}
	
	/**
	 * Produces the encoded form of this entry, including the word position
	 */
	@Override
	public String encode(){
		if(cachedKey == null)
			cachedKey = String.format("%s|%s", Base64Codec.encode(hymnNo), Base64Codec.encode(Integer.parseInt(String.format("%s%s%s%s", WordSplitter.pad(verseNo + 10, 2), WordSplitter.pad(lineNo, 2), WordSplitter.pad(wordPosition, 2), type.getCode()))));
		return cachedKey;
	}

	/**
	 * Drops the word position, so entries from the same line become equal keys.
	 */
	public IndexKey toIndexKey(){
		return new IndexKey(hymnNo, verseNo, lineNo, type);
	}

	@Override
	public String toString() {
		return String
				.format("IndexEntry [wordPosition=%s, hymnNo=%s, verseNo=%s, lineNo=%s, type=%s]",
						wordPosition, hymnNo, verseNo, lineNo, type);
	}
	
}
