package com.zallato.afm_cgs.util;

import java.io.InputStreamReader;

/**
 * Gives one reader per key character; each implementation decides which file backs each key.
 */
public interface ReaderSource {
	/**
	 * This method must return an InputStreamReader of the appropriate file for the
	 * given character. 
	 * 
	 * @param key
	 */
	public InputStreamReader openReader(Character key);
}
