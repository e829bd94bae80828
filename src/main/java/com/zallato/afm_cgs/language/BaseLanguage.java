/*
 * Shared base for every language: it owns the asset manager, a hymn loader and a word-index
 * searcher, and exposes them through the Language operations. Subclasses supply only the
 * per-language words, titles and numeric id. That id is what HymnPathResolver and
 * IndexStreamOpener use to choose asset folders, and what loaded hymns are stamped with.
 */
package com.zallato.afm_cgs.language;

import android.content.Context;
import android.content.res.AssetManager;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.HymnLoader;
import com.zallato.afm_cgs.util.WordEntry;
import com.zallato.afm_cgs.util.WordIndexSearcher;

import java.util.List;

public abstract class BaseLanguage implements Language {
    protected final AssetManager assets;
    protected final HymnLoader hymnLoader;
    protected final WordIndexSearcher searchIndex;

    /**
     * HymnPathResolver and IndexStreamOpener get this before the subclass has set its own fields
     * such as titles or model. So they only store the reference here, and must call back into the
     * language later, never during construction.
     */
    public BaseLanguage(AssetManager assets) {
        this.assets = assets;
        this.hymnLoader = new HymnLoader(new HymnPathResolver(this));
        this.searchIndex = new WordIndexSearcher(new IndexStreamOpener(this));
    }

    @Override
    public Hymn loadHymn(int hymnNumber, Context context) {
        Hymn hymn = hymnLoader.getHymn(hymnNumber, context);
        // Stamps the hymn with this language's id, so the Hymn records which language it came
        // from.
        hymn.setLanguage(getLanguageId());
        return hymn;
    }

    @Override
    public List<List<WordEntry>> search(String searchTerm, Context context) {
        return searchIndex.getWordEntries(searchTerm, context);
    }

    @Override
    public Hymn loadChorus(int chorusNumber, Context context) {
        // Same path as loadHymn, but the loader's chorus lookup reads the "C"-prefixed file that
        // HymnPathResolver builds.
        Hymn hymn = hymnLoader.getChorus(chorusNumber, context);
        hymn.setLanguage(getLanguageId());
        return hymn;
    }
}
