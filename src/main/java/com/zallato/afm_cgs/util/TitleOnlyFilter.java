/*
 * Keeps only header index entries; getTitleOnly uses it to narrow a word's entries to headers.
 */
package com.zallato.afm_cgs.util;

import com.zallato.helpers.ListSelector;

class TitleOnlyFilter implements ListSelector<IndexEntry> {
    final WordEntry owner;



    TitleOnlyFilter(WordEntry owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean test(IndexEntry indexEntry)
    {
        return indexEntry.isHeader();
    }


}
