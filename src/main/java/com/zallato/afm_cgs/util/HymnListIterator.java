/*
 * Moves a cursor over a HymnList in both directions, loading hymns through loadHymn. The cursor
 * sits between elements: next reads at the cursor then advances, and previous steps back then
 * reads.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.models.Hymn;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class HymnListIterator implements ListIterator<Hymn> {
	final HymnList list;
	int cursor;

	public HymnListIterator(final HymnList list){
		this.list = list;
		this.cursor = 0;
	}
	
	public HymnListIterator(final HymnList list, int startAt){
		this.list = list;
		this.cursor = 0;
		// startAt is not range checked here; hasNext and hasPrevious bound the later reads.
		this.cursor = startAt;
	}

	public Hymn previousHymn(){
		if(!this.hasPrevious())
			throw new NoSuchElementException();
		// From cursor 3, previous loads index 2 and leaves the cursor at 2, so a following next
		// returns that same hymn.
		return list.loadHymn(--cursor);
	}

	public void replaceCurrent(final Hymn h){
	}
	
	public Hymn nextHymn(){
		if(!this.hasNext())
			throw new NoSuchElementException();
		return list.loadHymn(cursor++);
	}

	public void insertHymn(final Hymn h){
	}

	@Override
	public void add(Hymn object) {
		insertHymn(object);
	}

	@Override
	public boolean hasNext() {
		return nextIndex() < this.list.hymnIds.length;
	}

	@Override
	public boolean hasPrevious() {
		return previousIndex() >= 0;
	}

	@Override
	public Hymn next() {
		return nextHymn();
	}

	@Override
	public int nextIndex() {
		return cursor;
	}

	@Override
	public Hymn previous() {
		return previousHymn();
	}

	@Override
	public int previousIndex() {
		return cursor - 1;
	}

	@Override
	public void remove() {
	}

	@Override
	public void set(Hymn object) {
		replaceCurrent(object);
	}

}
