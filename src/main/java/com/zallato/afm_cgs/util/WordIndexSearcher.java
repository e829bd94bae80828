/*
 * Looks up song entry keys for the words of a search text in a word index, read per first
 * character through a ReaderSource. getWordEntries splits the text, takes cached entries for words
 * longer than two characters and groups the rest by first letter for loadEntriesFromFile. It then
 * reorders all entries by the words' positions in the text and asks loadExtraWordEntries for words
 * one letter longer than the last long word. Both loaders fill wordCache, which lasts as long as
 * the searcher and serves later searches. Each index holds a skipped first line, then word headers
 * marked with '>', each followed by entry-key lines.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;
import android.widget.Toast;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.StringResources;
import com.zallato.helpers.WordSplitter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordIndexSearcher {

	/**
	 * Entries already read, keyed by word. The file loader stores every word it finds, while the
	 * extra loader keeps an existing entry rather than replacing it.
	 */
	private HashMap<String, WordEntry> wordCache = new HashMap<String, WordEntry>();
	private ReaderSource indexSource;
	
	public WordIndexSearcher(ReaderSource indexSource) {
		this.indexSource = indexSource;
	}

	/**
	 * Reads each needed per-character index once, moving only forward. Words are checked in the
	 * order given, and each header passed while searching is kept in pastEntries, so a later word
	 * that sits earlier in the file is still found. A word missing from the file drives the reader
	 * to the end, after which only pastEntries can answer. A character with no index is skipped.
	 * On any exception it reports the error, shows a toast and returns null.
	 */
	private List<WordEntry> loadEntriesFromFile(HashMap<Character, List<String>> requiredWords, Context context) {
		try {
			List<WordEntry> result = new ArrayList<WordEntry>();
			for (Character key : requiredWords.keySet()) {
				HymnApplication.getLogger().info("Processing from File for Character: " + key);

				List<WordEntry> pastEntries = new ArrayList<WordEntry>();
				InputStreamReader fileReader = this.indexSource.openReader(key);
				if (fileReader == null) {
					HymnApplication.getLogger().warn("No index Entries for Character \"" + key + "\"");
					continue;
				}
				
				// Start reader and skip the first line
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				// The first line of each index is not part of the word list and is discarded.
				bufferedReader.readLine();
				String readLine = bufferedReader.readLine();
				for (String word : requiredWords.get(key)) {
					HymnApplication.getLogger().info("Searching for " + word + " in Past Entries");
					

					boolean found = false;
					// Matches from pastEntries are added as copies, while a word read fresh below
					// is added as read and is also cached.
					for (WordEntry entry : pastEntries) {
						if (entry.getWord().equals(word)) {
							result.add(entry.copy());
							HymnApplication.getLogger().info("Found Word: " + word + " in Past Word Entries");
							
							found = true;
							break;
						}
					}
					
					if (!found) {
						search: {
							// Headers are matched whole, so "lov" finds only ">lov" and not
							// ">love".
							String targetString = ">" + word;
							while (readLine != null) {
								if (readLine.equals(targetString)) {
									WordEntry wordEntry = new WordEntry();
									wordEntry.setWord(word);
									
									readLine = bufferedReader.readLine();
									while ((readLine != null) && !readLine.startsWith(">")) {
										wordEntry.getEntryKeys().add(readLine);
										readLine = bufferedReader.readLine();
									}
									
									HymnApplication.getLogger().info("Done Reading Index Entries for Word: " + word);
									result.add(wordEntry);
									pastEntries.add(wordEntry);
									wordCache.put(word, wordEntry);
									break search;
								}
								else {
									// Assumes the current line is a header: each branch leaves
									// readLine on the next '>' line or at end of file.
									WordEntry wordEntry = new WordEntry();
									wordEntry.setWord(readLine.substring(1));
									
									readLine = bufferedReader.readLine();
									while ((readLine != null) && !readLine.startsWith(">")) {
										wordEntry.getEntryKeys().add(readLine);
										readLine = bufferedReader.readLine();
									}
	
									pastEntries.add(wordEntry);
								}
							}
						}
					}
				}
				
				bufferedReader.close();
			}
			
			return result;
		}
		catch (Exception error) {
			HymnApplication.getLogger().error(error);
			HymnApplication.reportError("Search Index Loader: GetWordEntriesFromFile", error, context);
			
			Toast.makeText(context, StringResources.error_perfoming_search, Toast.LENGTH_SHORT).show();
		}
		
		return null;
	}

	/**
	 * Finds every word in the index for extraWord's first character that is exactly one letter
	 * longer than extraWord and starts with it. FIXED_LENGTH counts the '>' marker, the word and
	 * the extra letter: for "lov" it is 5, so ">love" matches and yields an entry for "love",
	 * while ">lovely" and ">lov" do not. The whole file is scanned because several words can
	 * match. On an exception the list is reset to empty, so callers always get a list.
	 */
	private List<WordEntry> loadExtraWordEntries(
			String extraWord,
			Context context
	) {
		List<WordEntry> extraWordEntries = new ArrayList<WordEntry>();

		try {
			context.getAssets();

			final int FIXED_LENGTH = (extraWord.length() + 2);
			String targetString = '>' + extraWord;

			Character previousSearchCharacter = extraWord.charAt(0);
			HymnApplication.getLogger().info(
					"Processing one Extra Character from File for Character: "
					  + previousSearchCharacter + " for Word: \"" + extraWord + "\"");

			InputStreamReader previousSearchFileReader =
				this.indexSource.openReader(previousSearchCharacter);
			if (previousSearchFileReader != null) {
					// Start reader
					BufferedReader previousSearchBufferedReader = new BufferedReader(previousSearchFileReader);
	
					// Skip the first line
					previousSearchBufferedReader.readLine();
	
					String readLine = previousSearchBufferedReader.readLine();
					while (readLine != null) {
						if ((readLine.length() == FIXED_LENGTH) && readLine.startsWith(targetString)) {
							// Drops the '>' marker to get the word itself.
							String entryKey = readLine.substring(1);
	
							WordEntry wordEntry = new WordEntry();
							wordEntry.setWord(entryKey);

							HymnApplication.getLogger().info("Found Index Entries for Word: \"" + readLine + "\"");	
							readLine = previousSearchBufferedReader.readLine();
							while ((readLine != null) && !readLine.startsWith(">")) {
								wordEntry.getEntryKeys().add(readLine);
								readLine = previousSearchBufferedReader.readLine();
							}
							
							extraWordEntries.add(wordEntry);
							// An entry already in the cache is not replaced by this one.
							if (!wordCache.containsKey(entryKey))
								this.wordCache.put(entryKey, wordEntry);
						}
						else {
							// The key lines under a non-matching header are skipped without being
							// kept.
							readLine = previousSearchBufferedReader.readLine();
							while ((readLine != null) && !readLine.startsWith(">")) {
								readLine = previousSearchBufferedReader.readLine();
							}
						}
					}
					
					previousSearchBufferedReader.close();
				}
				else {
					HymnApplication.getLogger().warn("No index Entries for Character \"" + previousSearchCharacter + "\"");
				}
		}
		catch (Exception error) {
			HymnApplication.getLogger().error(error);
			HymnApplication.reportError("Search Index Loader: getOneCharacterExtraWordEntries", error, context);
			
			Toast.makeText(context, StringResources.error_perfoming_search, Toast.LENGTH_SHORT).show();
			extraWordEntries = new ArrayList<WordEntry>();
		}
		
		return extraWordEntries;
	}

	
	/**
	 * Returns the search entries matching the search text.
	 * 
	 * The result is a List of two elements, both are List<WordEntry>
	 * The first entry holds the entries of the words that are longer than
	 * 	two characters.
	 * The second entry holds the entries of the words that are one character
	 * 	longer than the last such word and start with it.
	 * 
	 * @param searchText The text the user has entered, that is to be searched. 
	 * @param context The Application Context.
	 * 
	 * @return the two lists of entries, or null on error
	 */
	public List<List<WordEntry>> getWordEntries(String searchText, Context context) {
		try {
			String[] splitText = WordSplitter.split(searchText, true);

			HashMap<Character, List<String>> requiredEntries = new HashMap<Character, List<String>>();
			
			// Entries of the words longer than 2 letters
			List<WordEntry> longWordEntries = new ArrayList<WordEntry>();
			int position = 0;

			SearchWord[] targetWords = new SearchWord[splitText.length];
			
			String lastLongWord = null;
			int lastLongWordPosition = -1;
			for (String word : splitText) {
				targetWords[position] = new SearchWord(word);
				
				// Words of one or two letters get no long-word entry; they only take a position in
				// targetWords.
				if (word.length() > 2) {
					HymnApplication.getLogger().info("Processing Word: \"" + word);
					// Cached words are copied and need no file read; the rest are grouped by first
					// letter, so each index is opened once per search.
					if (this.wordCache.containsKey(word)) {
						HymnApplication.getLogger().info("Word already in Cache");
						longWordEntries.add(this.wordCache.get(word).copy());
					}
					else {
						Character wordStart = word.charAt(0);
						if (requiredEntries.containsKey(wordStart)) {
							List<String> requiredEntriesItem = requiredEntries.get(wordStart);
							requiredEntriesItem.add(word);
						}
						else {
							List<String> requiredEntriesItem = new ArrayList<String>();
							requiredEntriesItem.add(word);
							requiredEntries.put(wordStart, requiredEntriesItem);
						}
					}
					
					// The last word longer than two letters drives the one-letter-longer lookup,
					// and lastLongWordPosition records its position.
					lastLongWord = word;
					lastLongWordPosition = position;
				}
				position += 1;
			}

			// Load all the required Files
			longWordEntries.addAll(loadEntriesFromFile(requiredEntries, context));

			// Reset the Word entries order, since they can be mixed up
			if (longWordEntries.size() > 1) {
				WordEntry[] temp = new WordEntry[splitText.length];
				
				for (WordEntry word : longWordEntries) {
					position = 0;
					for (SearchWord s : targetWords) {
						if (s.word.equals(word.getWord()) && !s.matched) {
							temp[position] = word;
							word.setNumber(position);
							s.matched = true;
							break;
						}
						
						position += 1;
					}
				}
				
				// Rebuilds the list from the filled slots in text order; an entry whose word found
				// no free position is left out.
				longWordEntries.clear();
				for (WordEntry word : temp) {
					if (word != null)
						longWordEntries.add(word);
				}
			}

			// Every entry here gets the position of that last long word; without one there are none.
			List<WordEntry> oneCharacterExtraWordEntries = lastLongWord == null ? new ArrayList<WordEntry>() : loadExtraWordEntries(lastLongWord, context);
			for (WordEntry word : oneCharacterExtraWordEntries)
				word.setNumber(lastLongWordPosition);

			List<List<WordEntry>> result = new ArrayList<List<WordEntry>>();
			result.add(longWordEntries);
			result.add(oneCharacterExtraWordEntries);

			return result;
		}
		catch (Exception error) {
			// Any failure, including one thrown while using a helper's result, ends in a log
			// entry, a report, a toast and a null result.
			HymnApplication.getLogger().error(error);
			HymnApplication.reportError("Search Index Loader: GetWordEntries", error, context);
			
			Toast.makeText(context, StringResources.error_perfoming_search, Toast.LENGTH_SHORT).show();
		}
		
		return null;
	}

}
