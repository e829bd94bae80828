/*
 * Declares what a hymn source must supply: category assignment, asset paths for hymns and
 * choruses, and an AssetManager.
 */
package com.zallato.afm_cgs.util;

import android.content.res.AssetManager;

import com.zallato.afm_cgs.models.Hymn;

public interface HymnStore {

	public void applyCategory(final Hymn hymn, final int categoryIndex);

	public String getHymnPath(final int hymnNumber);
	public String getChorusPath(final int chorusNumber);
	
	public AssetManager getAssets();
}
