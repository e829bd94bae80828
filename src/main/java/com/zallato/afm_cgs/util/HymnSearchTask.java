/*
 * Searches one language pack's word index and turns each matching hymn or chorus line into a
 * labelled result. searchLanguage gets two word lists from the language and folds the first
 * together with WordEntry.combine. For each resulting index entry it loads the hymn or chorus and
 * keeps the entry only if matchesLine finds the query in the processed line; entries from the
 * second list are then checked the same way. Results are deduplicated by position key and sent
 * through publishProgress along with progress values that climb from 100 to 800. Processed lines
 * are kept in two static caches shared by all instances.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.helpers.WordSplitter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HymnSearchTask extends SongSearcher {

	public HymnSearchTask(SearchActivityHost host)
	{
		super(host);
	}
	
	private String getLineText(Hymn hymn, IndexEntry entry)
	{
		String text="";
		switch(entry.getType()){
			case Chorus:
				text = hymn.getChorus().get(entry.getLineNo()-1);
				break;
			case VerseChorus:
				text =  hymn.getVerses().get(entry.getVerseNo()-1).getChorus().get(entry.getLineNo() - 1);
				break;
			case Verse:
				text =  hymn.getVerses().get(entry.getVerseNo()-1).getLines().get(entry.getLineNo() - 1);
				break;
			case SelectedChorusChorus:
				text = hymn.getChorus().get(entry.getLineNo()-1);
				break;
			case SelectedChorusVerseChorus:
				text =  hymn.getVerses().get(entry.getVerseNo()-1).getChorus().get(entry.getLineNo() - 1);
				break;

			case SelectedChorusVerse:
				text =  hymn.getVerses().get(entry.getVerseNo()-1).getLines().get(entry.getLineNo() - 1);
				break;
		}
		
		return text;
	}
	
	private String formatLine(Hymn hymn, IndexEntry entry, Language language)
	{
		if(!host.isFullSearch())
		{
    		switch(entry.getType()){
    			case Verse:
    				return String.format("%s %s\n%s", 
    				language.getCode(),
    				entry.getHymnNo(),
    				hymn.getVerses().get(entry.getVerseNo()-1).getLines().get(entry.getLineNo() - 1));
    			case SelectedChorusVerse:
    				return String.format("%s %s\n%s", 
    	    				language.getSelectedChorusWord(),
    	    				entry.getHymnNo(),
    	    				hymn.getVerses().get(entry.getVerseNo()-1).getLines().get(entry.getLineNo() - 1));
    			default:
    				return "";
    				
    		}
		}

		switch(entry.getType()){
		case Chorus:
			return String.format("%s %s %s %s %s\n%s", 
				language.getCode(),
				entry.getHymnNo(),
				language.getChorusWord(),
				language.getLineWord(),
				entry.getLineNo(),
				hymn.getChorus().get(entry.getLineNo()-1));
		case VerseChorus:
			return String.format("%s %s %s %s %s %s %s\n%s", 
				language.getCode(),
				entry.getHymnNo(),
				language.getVerseWord(),
				entry.getVerseNo(),
				language.getChorusWord(),
				language.getLineWord(),
				entry.getLineNo(),
				hymn.getVerses().get(entry.getVerseNo()-1).getChorus().get(entry.getLineNo() - 1));
		case Verse:
			return String.format("%s %s %s %s %s %s\n%s", 
				language.getCode(),
				entry.getHymnNo(),
				language.getVerseWord(),
				entry.getVerseNo(),
				language.getLineWord(),
				entry.getLineNo(),
				hymn.getVerses().get(entry.getVerseNo()-1).getLines().get(entry.getLineNo() - 1));
		case SelectedChorusChorus:
			return String.format("%s %s %s %s %s\n%s",
				language.getSelectedChorusWord(),
				entry.getHymnNo(),
				language.getChorusWord(), 
				language.getLineWord(),
				entry.getLineNo(),
				hymn.getChorus().get(entry.getLineNo()-1));
		case SelectedChorusVerseChorus:
			return String.format("%s %s %s %s %s %s %s\n%s", 
				language.getSelectedChorusWord(),
				entry.getHymnNo(),
				language.getVerseWord(),
				entry.getVerseNo(),
				language.getChorusWord(),
				language.getLineWord(),
				entry.getLineNo(),
				hymn.getVerses().get(entry.getVerseNo()-1).getChorus().get(entry.getLineNo() - 1));
		case SelectedChorusVerse:
			return String.format("%s %s %s %s %s %s\n%s", 
				language.getSelectedChorusWord(),
				entry.getHymnNo(),
				language.getVerseWord(),
				entry.getVerseNo(),
				language.getLineWord(),
				entry.getLineNo(),
				hymn.getVerses().get(entry.getVerseNo()-1).getLines().get(entry.getLineNo() - 1));
		}
		// Reached only for a type that the full-search switch does not list.
		return "";
	}
	
    /**
     * Lines are stored after punctuation stripping, plus normalization for non-ASCII languages. The
     * query is therefore tested against the same processed form on both cache hits and misses.
     */
    private boolean matchesLine(String query, Hymn hymn, IndexEntry entry) 
    {
    	// The processed line is stored and looked up under this key.
    	IndexKey key = entry.toIndexKey();
    	
    	// The map is chosen by hymn.getLanguage(), not by entry type: 0 selects verseCache and
    	// every other value selects chorusCache.
    	HashMap<IndexKey, String> lineCache = hymn.getLanguage() == 0 ? verseCache : chorusCache;
    	String hymnLine;
    	
    	if(lineCache.containsKey(key))
    	{
    		HymnApplication.getLogger().verbose("Processed Hymn Line for Index Entry: \"" + entry + "\" Already in Cache");
    		hymnLine = lineCache.get(key);
    		// A hit skips stripping and normalizing, so the stored string reflects
    		// languageNonAscii as it was when the line was first processed.
    		return hymnLine.contains(query);
    	}
    	else
    	{
    		HymnApplication.getLogger().verbose("Processing Hymn Line for Index Entry: \"" + entry + "\"");
    		hymnLine = getLineText(hymn, entry);
    		hymnLine = stripPunctuation(hymnLine);
    	
	    	if(languageNonAscii)
	    		hymnLine = normalizeQuery(hymnLine);
	    	
	    	lineCache.put(key, hymnLine);
	    	
	    	return hymnLine.contains(query);
    	}
    }
    
    /**
     * Static, so processed lines persist across searches and instances; nothing in this class
     * removes entries.
     */
    private static HashMap<IndexKey, String> verseCache, chorusCache;
    static{
    	verseCache = new HashMap<IndexKey, String>();
    	chorusCache = new HashMap<IndexKey, String>();
    }

    /**
     * True when WordSplitter.split with these arguments returns at least one term; no index is
     * searched here.
     */
    public static boolean hasSearchableWords(String query)
    {
        String[] terms = WordSplitter.split(query, true, 3);
        return terms.length>0;
    }

    
    @Override
	protected int searchLanguage(Context context, int languageId)
	{
		try {
			Language language = HymnApplication.getLanguagePack(languageId);
			
			double currentProgress = 0.0;
			
			// Index 0 holds the words to fold together and index 1 the words for the second phase.
			// The list needs both indexes, or the exception path below returns 0.
			List<List<WordEntry>> wordResults = language.search(query, context);
			List<WordEntry> allMatches = wordResults.get(0);
            
			publishProgress((int)Math.round(currentProgress+=100));

			// With both lists empty it returns before any hymn is loaded.
			if(allMatches.size() == 0 && wordResults.get(1).size() == 0)
				return 0;
			
			// Position keys already published. Both phases share this set, so a line matched in
			// the first phase is not reported again by the second.
			Set<Object> keys = new HashSet<Object>();

			WordEntry allMatchEntry = null;
			
			if(allMatches.size() > 0){
				
				allMatchEntry = allMatches.get(0);
				// The loop below runs size-2 times, so it adds less than 350 before the jump to
				// 450. With 4 words the step is 87.5, and progress goes 100, then 188, then 275,
				// then 450.
				double step = 350.0 / allMatches.size();  
				WordEntry combinedEntry;
				
				// With two or more words, every word but the last is folded into allMatchEntry and
				// the last is combined into combinedEntry. With exactly two words the loop is
				// skipped, and combinedEntry is first.combine(second).
				if(allMatches.size() != 1){
				for(int i=1;i<allMatches.size()-1;i++){
					allMatchEntry= allMatchEntry.combine(allMatches.get(i), !host.isFullSearch());
					
					publishProgress((int)Math.round(currentProgress +=step));
				}
				
				// The prefix combination stays in allMatchEntry for the partial matches below
				combinedEntry= allMatchEntry.combine(allMatches.get(allMatches.size()-1), !host.isFullSearch());
				}else{
					// A single word leaves no prefix to combine later, so allMatchEntry becomes
					// null and the partial words below are used on their own.
					if(!host.isFullSearch())
						combinedEntry= allMatchEntry.getTitleOnly();
					else
						combinedEntry= allMatchEntry;
					allMatchEntry = null;
				}

				publishProgress((int)Math.round(currentProgress = 450));
				if(combinedEntry.getEntries().size() > 0)
				{
	    			// Each first-phase entry advances progress by 200 divided by the entry count,
	    			// moving it from 450 toward 650.
	    			double linePerEntryProgress = 200.0 / combinedEntry.getEntries().size();
	    			
					for(IndexEntry entry : combinedEntry.getEntries())
					{
						Hymn hymn = null;
	                    // Selected-type entries come from the chorus lookup and the rest from the
	                    // hymn lookup. matchesLine and formatLine both read the line from the
	                    // object loaded here.
	                    if(entry.isSelectedType()) {
	                        hymn = HymnApplication.getChorusForLanguage(entry.getHymnNo(), context, languageId);
	                    } else {
	                        hymn = HymnApplication.getHymnForLanguage(entry.getHymnNo(), context, languageId);
	                    }

	                    if(!keys.contains(entry.getPositionKey()))
	                    {
		    				if(matchesLine(query, hymn, entry))
		    				{
		                        // The three-argument publishProgress delivers one result: its
		                        // label, its position key and the language id.
		                        publishProgress(formatLine(hymn, entry, language), entry.getPositionKey(), languageId);
		                        keys.add(entry.getPositionKey());
		    				}
	                    }
	                    
	                    publishProgress((int)Math.round(currentProgress += linePerEntryProgress));
					}
				}
			}
			

			publishProgress((int)Math.round(currentProgress = 650));
			List<WordEntry> partialMatches = wordResults.get(1);
			if(partialMatches.size() > 0)
			{
    			// Progress here advances once per partial word, not per index entry, moving from
    			// 650 toward 800.
    			double linePerEntryProgress = 150.0 / partialMatches.size(); 

	    		// If this language has less than all words searched then find hymns with the exact search in them
				for(WordEntry entry : partialMatches)
				{
					HymnApplication.getLogger().info("Processing Extra Character Word: \"" + entry.getWord() + "\"");
					// When fully matched words exist, each partial word is combined with their
					// prefix. Otherwise only the title-only reduction of a non-full search
					// applies.
					if(allMatchEntry==null)
					{
						if(!host.isFullSearch())
							entry= entry.getTitleOnly();
					}
					else
					{
						entry = allMatchEntry.combine(entry, !host.isFullSearch());
					}
					
					if(entry.getEntries().size() > 0)
					{
		                for(IndexEntry indexEntry : entry.getEntries())
		                {
		                	Hymn hymn = null;
		                    if(indexEntry.isSelectedType()) {
		                        hymn = HymnApplication.getChorusForLanguage(indexEntry.getHymnNo(), context, languageId);
		                    } else
		                        hymn = HymnApplication.getHymnForLanguage(indexEntry.getHymnNo(), context, languageId);
		
		                    if(!keys.contains(indexEntry.getPositionKey()))
		                    {
			                    if(matchesLine(query, hymn, indexEntry)){        	
			                        publishProgress(formatLine(hymn, indexEntry, language), indexEntry.getPositionKey(), languageId);
			                        keys.add(indexEntry.getPositionKey());
			                    }
		                    }
		                }
					}

					publishProgress((int)Math.round(currentProgress += linePerEntryProgress));
				}
			}
			publishProgress((int)Math.round(currentProgress = 800));
	        // The count of distinct positions published for this language.
	        return keys.size();

		} catch (Exception ex){
			// Any exception, including a missing result list or an out-of-range line index, is
			// logged and reported, and 0 is returned. Results published before the failure remain
			// published.
			HymnApplication.getLogger().error(ex);
			HymnApplication.reportError("Perform Search V2", ex, context);
		}
        return 0;
	}

}
