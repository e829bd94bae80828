/*
 * Serves a fixed array of hymn ids as a List of Hymn objects, loading each hymn only on first
 * request. get, both iterator types and the index lookups work from two parallel arrays: hymnIds
 * holds the numbers and hymnCache the loaded hymns at the same positions. Loads use
 * HymnApplication with the context and language id given at construction.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.models.Hymn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class HymnList implements List<Hymn> {
	/**
	 * Raw ids in list order, choruses carrying the 700 offset; its length is the list size.
	 */
	int [] hymnIds;
	/**
	 * Same length as hymnIds; a null slot means that hymn is not loaded yet.
	 */
	Hymn [] hymnCache;
	Context context;
	private int languageId;
	
	public HymnList(Context context, int [] hymnIds, int languageId){
		this.context = context;
		// The given array is kept, not copied, so later changes to it show through here.
		this.hymnIds = hymnIds;
		this.hymnCache = new Hymn[hymnIds.length];
		this.languageId = languageId;
	}
	
	public Hymn loadHymn(final int index){
		// Id 712 loads chorus 12 and id 12 loads hymn 12. A null from the loader leaves the slot
		// empty, so it is fetched again next time; an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		if(hymnCache[index] == null){
			// Ids above 700 carry a 700 offset and are loaded through the other lookup
			if(hymnIds[index] > 700)
				hymnCache[index] = HymnApplication.getChorusForLanguage(hymnIds[index] - 700, context, languageId);
			else
				hymnCache[index] = HymnApplication.getHymnForLanguage(hymnIds[index], context, languageId);
		}
		
		return hymnCache[index];
	}
	
	public void storeHymn(final int index, final Hymn h){
		
	}
	
	public boolean addHymn(final Hymn h){
		return true;
	}
	
	@Override
	public void add(int location, final Hymn h) {
		storeHymn(location, h);
	}
	
	@Override
	public boolean add(final Hymn h) {
		return addHymn(h);
	}

	@Override
	public boolean addAll(int location, Collection<? extends Hymn> collection) {
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends Hymn> collection) {
		return true;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public boolean contains(Object object) {
		if(object == null || !(object instanceof Hymn))
			return false;
		
		// Compares getNumber() with the stored id as is, offset included, without loading any
		// hymn.
		final int hymnNumber = ((Hymn)object).getNumber();
		
		for(final int id : hymnIds)
			if(id == hymnNumber)
				return true;
		
		return false;
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		for(final Object h : collection)
			if(!this.contains(h))
				return false;
		
		return true;
	}

	@Override
	public Hymn get(int location) {
		return loadHymn(location);
	}

	@Override
	public int indexOf(Object object) {
		if(object == null || !(object instanceof Hymn))
			return -1;
		
		final int hymnNumber = ((Hymn)object).getNumber();
		
		for(int x = 0; x < this.hymnIds.length; x++)
			if(hymnIds[x] == hymnNumber)
				return x;
		
		return -1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public Iterator<Hymn> iterator() {
		return new HymnIterator(this);
	}

	@Override
	public int lastIndexOf(Object object) {
		if(object == null || !(object instanceof Hymn))
			return -1;
		
		final int hymnNumber = ((Hymn)object).getNumber();
		
		for(int x = hymnIds.length - 1; x >= 0; x--)
			if(hymnIds[x] == hymnNumber)
				return x;
		
		return -1;
	}

	@Override
	public ListIterator<Hymn> listIterator() {
		return new HymnListIterator(this);
	}

	@Override
	public ListIterator<Hymn> listIterator(int location) {
		return new HymnListIterator(this, location);
	}

	public Hymn removeAt(int location) {
		return null;
	}
	
	@Override
	public Hymn remove(int location) {
		return removeAt(location);
	}
	
	@Override
	public boolean remove(Object object) {
		return false;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return false;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return false;
	}
	
	public Hymn replaceAt(final int location, final Hymn h){
		return h;
	}

	@Override
	public Hymn set(int location, Hymn object) {
		return replaceAt(location, object);
	}

	@Override
	public int size() {
		return hymnIds.length;
	}

	@Override
	public List<Hymn> subList(int start, int end) {
		// start is inclusive and end exclusive, as List.subList has them
		int [] subIds = new int[end - start];
		int next = 0;
		for(int n = start; n < end; n++)
			subIds[next++] = hymnIds[n];
		
		// Start 2 and end 5 copy ids 2, 3 and 4 into a list of size 3. The new list has its own
		// empty cache, so hymns loaded here are loaded again there.
		return new HymnList(this.context, subIds, languageId);
	}

	@Override
	public Object[] toArray() {
		return new Object[0];
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return null;
	}

}
