/*
 * Walks a HymnList from index 0 upward through loadHymn, so every hymn it visits is loaded once
 * and kept in the list's own cache.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.models.Hymn;

import java.util.Iterator;

class HymnIterator implements Iterator<Hymn> {
	final HymnList list;
	int index;
	
	HymnIterator(final HymnList list){
		this.list = list;
		this.index = 0;
	}

	public Hymn nextHymn(){
		return list.loadHymn(index++);
	}

	@Override
	public boolean hasNext() {
		return this.list.hymnCache.length > this.index;
	}

	@Override
	public Hymn next() {
		return nextHymn();
	}

	@Override
	public void remove() {
	}
}
