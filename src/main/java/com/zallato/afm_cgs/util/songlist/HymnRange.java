/*
 * Holds a run of consecutive song numbers in one language and loads their Hymn objects on demand,
 * caching each one in a parallel array. The range from 1 to 100 is treated as the whole book: its
 * entries are loaded as choruses, and its label uses the language's chorus word instead of its
 * code.
 */
package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.models.Hymn;

import java.io.Serializable;

// TODO LANG this class should be renamed for clarity
public class HymnRange implements Serializable
{
	private String name;
	protected int[] numbers;
	private int languageId;
	private boolean wholeBook;
	private Language language;
	protected Hymn[] hymns;
	
	public HymnRange(String name, int start, int end, int lang)
	{
		this.name = name;
		
		// The range is inclusive: start 3 and end 7 give five numbers, 3 to 7. End must not be
		// below start - 1, or the array size is negative.
		this.numbers = new int[(end - start + 1)];
		languageId = lang;
		
		int counter = start;
		
		for(int i=0; i<numbers.length; i++)
		{
			numbers[i] = counter;
			counter++;
		}
		
		this.hymns = new Hymn[numbers.length];
		
		this.language = HymnApplication.getLanguagePack(lang);
		
		wholeBook = (start==1 && end==100); //TODO LANG change 100 to total hymn count
	}
	
	/**
	 * Index is a position in the range, not a song number; the first request for a position loads
	 * it, and later requests return the cached Hymn.
	 */
	public Hymn getHymn(int index, Context context)
	{
		if( hymns[index] == null)
		{
			if(wholeBook)
				hymns[index] = HymnApplication.getChorusForLanguage(numbers[index], context, languageId);
			else
				hymns[index] = HymnApplication.getHymnForLanguage(numbers[index], context, languageId);
		}
		
		return hymns[index];
	}
	
	public String getName()
	{
		return name;
	}
	
	public int[] getNumbers()
	{
		return numbers;
	}
	
	public String getLabel()
	{
		// Reads the first and last numbers, so the range must be non-empty; 1 to 100 yields the
		// chorus word, 1, the to-word, then 100.
		return String.format("%s %s %s %s", (wholeBook ? language.getSelectedChorusWord() : language.getCode()), numbers[0], language.getToWord(), numbers[numbers.length-1]);
	}
	
	@Override
	public String toString()
	{
		return String.format("%s\n%s", name, getLabel());
	}
}
