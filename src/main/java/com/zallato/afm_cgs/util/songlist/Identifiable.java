/*
 * Any item that yields a song number, which BaseSongList copies into its id array.
 */
package com.zallato.afm_cgs.util.songlist;

import java.io.Serializable;

public interface Identifiable extends Serializable
{
	public int getSongNumber();
}
