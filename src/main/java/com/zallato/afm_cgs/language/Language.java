/*
 * The contract the rest of the app uses to load hymns and choruses, search the word index, and get
 * the localized labels and category titles for one language.
 */
package com.zallato.afm_cgs.language;

import android.content.Context;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.WordEntry;

import java.util.List;

public interface Language {
    Hymn loadHymn(int hymnNumber, Context context);

    List<List<WordEntry>> search(String searchTerm, Context context);

    Hymn loadChorus(int chorusNumber, Context context);

    String getCode();

    String getChorusWord();

    String getSelectedChorusWord();

    String getSelectedChorusesWord();

    String getLanguageName();

    /**
     * Selects the asset folders for hymns and index files, and is the id stored on each loaded
     * Hymn.
     */
    int getLanguageId();

    /**
     * Indexed by hymn category index; see HymnPathResolver.applyCategory.
     */
    String[] getTitles();

    boolean isNonAscii();

    String getVerseWord();

    String getLineWord();

    String getOfWord();

    String getToWord();
}
