/*
 * Opens the per-character search index file for a language, from Index/<languageId>/<char>.xml in
 * the assets. It never throws to the caller. On any failure it logs and returns null, so the word
 * searcher must treat null as "no entries".
 */
package com.zallato.afm_cgs.language;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.util.ReaderSource;

import java.io.FileNotFoundException;
import java.io.InputStreamReader;

class IndexStreamOpener implements ReaderSource {
    final BaseLanguage language;
    IndexStreamOpener(BaseLanguage lang) {
        this.language = lang;
    }

    @Override
    public InputStreamReader openReader(Character character) {
        InputStreamReader inputStreamReader = null;
        try {
            // For language 0 and the character 'a', this opens Index/0/a.xml. The reader decodes
            // bytes with the platform default charset.
            inputStreamReader = new InputStreamReader(
                    language.assets.open(String.format("Index/%s/%s.xml", language.getLanguageId(),
                            String.valueOf(character.charValue()))));
        } catch(FileNotFoundException ex) {
            // A missing file for a character is expected, so it is only logged at info level.
            HymnApplication.getLogger().info("No index Entries for Character \"" + character + "\"");
        } catch(Exception ex) {
            HymnApplication.getLogger().error(ex);
        }
        // This is null whenever the open failed.
        return inputStreamReader;
    }
}
