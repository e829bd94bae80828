/*
 * Predicate that ListFilter calls once per item to keep or drop it.
 */
package com.zallato.helpers;

public interface ListSelector<T>
{	boolean test(T source);
}
