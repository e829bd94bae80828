package com.zallato.afm_cgs.util;

import android.content.res.AssetManager;

import com.zallato.afm_cgs.models.Hymn;

/**
 * Hymns are stored per language and looked up by hymn id.
 */
public interface HymnStore {

	public void saveHymn(final Hymn h, final int lang);

	public String getHymnTitle(final int hymnId); 
	public String getHymnText(final int hymnId);
	
	public AssetManager getAssets();
}
