/*
 * For built-in languages 0 and 1, loads hymn 700 and chorus 100 and checks their number, title
 * suffix, first verse lines and category. It then searches the first word of hymn 134's title and
 * expects one of its index entries to be a title entry for that hymn.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.IndexEntry;
import com.zallato.afm_cgs.util.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hymn book content in assets, read through the app's own loaders in both built-in languages.
 */
@RunWith(RobolectricTestRunner.class)
public class HymnContentTest {

    @Test
    public void lastHymnAndChorusLoadAndTitleWordsAreIndexed() {
        Context context = RuntimeEnvironment.getApplication();
        for (int languageId : new int[] {0, 1}) {
            Language language = HymnApplication.getLanguagePack(languageId);

            Hymn hymn = HymnApplication.getHymnForLanguage(700, context, languageId);
            assertEquals(700, hymn.getNumber());
            assertTrue(hymn.getTitle().endsWith(" 700"));
            assertFalse(hymn.getVerses().get(0).getLines().isEmpty());
            // the last of the 47 song groups
            assertEquals(language.getTitles()[46], hymn.getCategory());

            Hymn chorus = HymnApplication.getChorusForLanguage(100, context, languageId);
            assertTrue(chorus.isChorus());
            assertTrue(chorus.getTitle().endsWith(" 100"));
            assertFalse(chorus.getVerses().get(0).getLines().isEmpty());
            assertEquals(language.getSelectedChorusesWord(), chorus.getCategory());

            // The query is the first word of hymn 134's title, in lower case, since the found
            // entry's word must equal it exactly.
            String word = HymnApplication.getHymnForLanguage(134, context, languageId).getTitle().split(" ")[0].toLowerCase();
            // search returns groups of WordEntry lists, and the test takes the first entry of the
            // first group as the match for the query.
            WordEntry found = language.search(word, context).get(0).get(0);
            assertEquals(word, found.getWord());
            // An entry marked as header for hymn 134 means the word was found in that hymn's
            // title, not only in its verses.
            boolean inTitle = false;
            for (IndexEntry entry : found.getEntries())
                inTitle |= entry.getHymnNo() == 134 && entry.isHeader();
            assertTrue(word, inTitle);
        }
    }
}
