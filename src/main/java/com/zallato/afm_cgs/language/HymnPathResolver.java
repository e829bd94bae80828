/*
 * Tells the hymn loader where a language's hymn and chorus files sit in the assets, and turns a
 * category index into a display title. Every value is read from the owning language on each call,
 * so it always matches that language's current id and titles.
 */
package com.zallato.afm_cgs.language;

import android.content.res.AssetManager;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.HymnStore;

class HymnPathResolver implements HymnStore {
    final BaseLanguage language;
    HymnPathResolver(BaseLanguage baseLanguage) {
        language = baseLanguage;
    }

    @Override
    public AssetManager getAssets() {
        return language.assets;
    }

    @Override
    public String getHymnPath(int hymnNumber) {
        // For language id 1 and hymn 12, this gives "CGS/1/12.xml".
        return String.format("CGS/%s/%s.xml", language.getLanguageId(), hymnNumber);
    }

    @Override
    public String getChorusPath(int chorusNumber) {
        // For language id 1 and chorus 12, this gives "CGS/1/C12.xml"; the "C" keeps chorus files
        // apart from hymn files in the same folder.
        return String.format("CGS/%s/C%s.xml", language.getLanguageId(), chorusNumber);
    }

    @Override
    public void applyCategory(Hymn hymn, int categoryIndex) {

        // The value -1 marks a chorus collection, which shows the selected-choruses word. Any
        // other value must be a valid index into getTitles(), or the array access throws.
        if (categoryIndex == -1) {
            hymn.setCategory(language.getSelectedChorusesWord());
        } else {
            hymn.setCategory(language.getTitles()[categoryIndex]);
        }
    }
}
