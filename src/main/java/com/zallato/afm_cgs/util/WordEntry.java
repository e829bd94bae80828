/*
 * Holds the index entries for one search word, parsed lazily from string keys, and joins words
 * into phrase matches. combine keeps the second word's entries that sit at the right distance from
 * the first word's entries on the same song. The result carries the second word's number, so a
 * phrase can be built by chaining combine word by word. Results of combine are kept in two static
 * caches, one for header-only matching, shared by all instances. Their keys hold only the two
 * numbers and the words.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.helpers.ListFilter;
import com.zallato.helpers.WordSplitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordEntry {

    private String word;
    private List<String> entryKeys = new ArrayList<>();
    private List<IndexEntry> entries;
    /**
     * Position number set by setNumber; combine requires the gap between entry word positions to
     * equal the gap between these numbers.
     */
    private int number;

    private static HashMap<String, WordEntry> entryCache = new HashMap<>();
    private static HashMap<String, WordEntry> filteredEntryCache = new HashMap<>();
    private static HashMap<String, WordEntry> titleOnlyCache = new HashMap<>();

    public WordEntry() {

    }

    public WordEntry(String word) {
        this.word = word;
    }

    public WordEntry combine(WordEntry entry, boolean isFiltered) {
        long startTime = System.currentTimeMillis();
        HymnApplication.getLogger().verbose(String.format("Combining Word Entry for: \"%s\" on %s with Entry for: \"%s\" on %s",
                this.word, this.number, entry.word, entry.number));
        String combinedWord = this.word + " " + entry.word;
        String entryKey = WordSplitter.pad(this.number, 2) + WordSplitter.pad(entry.number, 2) + combinedWord;
        WordEntry combinedEntry;

        // Filtered and unfiltered results go to separate caches because the same key gives
        // different entries in the two modes.
        HashMap<String, WordEntry> cache = isFiltered ? filteredEntryCache : entryCache;

        if (!cache.containsKey(entryKey)) {
            combinedEntry = new WordEntry(combinedWord);
            List<IndexEntry> combined = new ArrayList<>();
            for (IndexEntry firstEntry : this.getEntries()) {
                for (IndexEntry secondEntry : entry.getEntries()) {
                    // Pairs on different songs are skipped, and in filtered mode so are pairs
                    // whose first entry is not a header.
                    if ((isFiltered && !firstEntry.isHeader()) || !firstEntry.isSameSong(secondEntry)) {
                        continue;
                    }
                    if (firstEntry.getWordPosition() < secondEntry.getWordPosition()) {
                        // With numbers 0 and 1 the gap must be -1: a first word at position 5 and
                        // a second at 6 keep the second entry.
                        if (firstEntry.getWordPosition() - secondEntry.getWordPosition() == this.number - entry.number) {
                            combined.add(secondEntry);
                        }
                    }
                }
            }

            combinedEntry.entries = combined;
            // The result stands at the second word's place and holds its positions, so combining
            // it with word 2 next checks adjacency to that word.
            combinedEntry.number = entry.number;
            cache.put(entryKey, combinedEntry);
        }
        else {
            combinedEntry = cache.get(entryKey);
            HymnApplication.getLogger().verbose("Combined Word Entry Already in Cache");
        }

        HymnApplication.getLogger().verbose("Combine Word Entry Completed in " + (System.currentTimeMillis() - startTime) + "ms. Word: \"" + combinedEntry.word + "\" Number of Entries: " + combinedEntry.entries.size());
        return combinedEntry;
    }

    public String getWord() {
        return word;
    }
    public void setNumber(int n) {
        this.number = n;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<String> getEntryKeys() {
        return  this.entryKeys;
    }

    public List<IndexEntry> getEntries() {
        // Keys are parsed on the first call only; if entryKeys is null, null is returned and
        // parsing is tried again on the next call.
        if (this.entries == null) {
            List<IndexEntry> entries = new ArrayList<>();
            if (this.entryKeys != null) {
                for (String key : this.entryKeys) {
                    entries.add(IndexEntry.parse(key));
                }
                this.entries = entries;
            }
        }

        return entries;
    }

    public WordEntry copy() {
        WordEntry copy = new WordEntry(this.word);
        // The lists are shared, not copied, so changes made through either entry show in both.
        copy.entryKeys = this.entryKeys;
        copy.entries = this.entries;
        copy.number = this.number;
        return copy;
    }

    public WordEntry getTitleOnly() {
        long startTime = System.currentTimeMillis();
        HymnApplication.getLogger().verbose(String.format("Get for Title Only for: %s", this.word));
        WordEntry titleOnlyEntry;
        String titleOnlyKey = WordSplitter.pad(this.number, 2) + this.word;

        if (titleOnlyCache.containsKey(titleOnlyKey)) {
            titleOnlyEntry = titleOnlyCache.get(titleOnlyKey);
            HymnApplication.getLogger().verbose("Title Only Word Entry Already in Cache");
        }
        else {
            titleOnlyEntry = new WordEntry(this.word);
            // Keeps only header entries via TitleOnlyFilter; the cache lookup above is by padded
            // number and word.
            titleOnlyEntry.entries = ListFilter.filterQuietly(this.getEntries(), new TitleOnlyFilter(this));

            titleOnlyEntry.number = this.number;
        }

        HymnApplication.getLogger().verbose("Get for Title Only Completed in " + (System.currentTimeMillis() - startTime) + "ms. Word: \"" + titleOnlyEntry.word + "\" Number of Entries: " + titleOnlyEntry.entries.size());
        return titleOnlyEntry;
    }
}
