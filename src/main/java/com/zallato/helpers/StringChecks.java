/*
 * Treats null, empty and whitespace-only strings as blank.
 */
package com.zallato.helpers;

public class StringChecks
{	public static boolean isBlank(String value)
	{	return value == null || value.trim().length() == 0;
	}
}
