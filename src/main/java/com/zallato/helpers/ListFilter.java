/*
 * Returns, in their original order, the items of a list that a ListSelector accepts.
 */
package com.zallato.helpers;

import java.util.List;

/**
 * Filters lists using a ListSelector
 * */
public class ListFilter{
	
	public static <T> List<T> filter(List<T> list, ListSelector<T> selector)  throws IllegalAccessException, InstantiationException
	{	 if(list == null)
		 {	throw new  IllegalArgumentException("List to Filter Cannot be Null");
		 }
		
		 if(selector == null)
		 {	throw new  IllegalArgumentException("List Selector Cannot be Null");
		 }
		
		// The result is a new instance of the input's runtime class, which needs a public
		// no-argument constructor or reflection throws.
		List<T>filtered = list.getClass().newInstance();
		for(T item: list)
		{	if(selector.test(item))
			{	filtered.add(item);
			}
		}
		return filtered;
	}
	
	/**
	 * On any exception, null arguments included, the input list is returned unchanged.
	 */
	public static <T> List<T> filterQuietly(List<T> list, ListSelector<T> selector)
	{	try
		{	list = filter(list, selector);
		}
		catch(Exception ex)
		{	ex.printStackTrace();
		}
		return list;
	}
}
