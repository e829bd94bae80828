/*
 * Helpers that split text into whitespace-separated words with a minimum length, and that left-pad
 * text or numbers with a repeated string.
 */
package com.zallato.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into words and pads numbers with leading zeros.
 */
public class WordSplitter
{	/**
	 * Splits at runs of whitespace. With skipEmpty the empty words that leading or trailing
	 * whitespace gives are dropped; repeated words keep each of their places.
	 */
	public static String[] split(String text, boolean skipEmpty)
	{	return split(text, skipEmpty, 0);
	}
	
	/**
	 * As split(text, skipEmpty), keeping only the words of at least minLength characters.
	 */
	public static String[] split(String text, boolean skipEmpty, int minLength)
	{	List<String> words = new ArrayList<String>();
		// String.split keeps a leading empty string but drops trailing ones: " a b " gives "",
		// "a", "b", and "" gives one empty word. These are the only empty words that reach the
		// skipEmpty test.
		for(String word : text.split("\\s+"))
		{	if(word.length() >= minLength && !(skipEmpty && word.length() == 0))
			{	words.add(word);
			}
		}
		return words.toArray(new String[words.size()]);
	}
	
	/**
	 * The number in decimal with leading zeros up to width digits: pad(7, 3) gives "007".
	 */
	public static String pad(int number, int width)
	{	return padLeft(String.valueOf(number), "0", width);
	}
	
	/**
	 * Prepends padding until the text is at least length characters long: padLeft("101", "0", 6)
	 * gives "000101". Longer text comes back unchanged.
	 */
	public static String padLeft(String text, String padding, int length)
	{	StringBuilder sb = new StringBuilder(text);
		// Whole copies of padding are inserted, so a multi-character pad can overshoot:
		// padLeft("7", "00", 4) gives "00007".
		while(sb.length() < length)
		{	sb.insert(0, padding);
		}
		return sb.toString();
	}
}
