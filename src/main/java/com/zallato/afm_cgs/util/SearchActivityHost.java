/*
 * Supplies a background song search with the screen's progress bar, results list, query field,
 * button click handler and search mode, and receives its reset and finish calls.
 */
package com.zallato.afm_cgs.util;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public interface SearchActivityHost extends ContextProvider
{
	ProgressBar getProgressBar();
	
	LinearLayout getResultsLayout();
	
	EditText getSearchField();
	
	void clearSearchViews();
	
	void onSearchFinished();
	
	View.OnClickListener getClickListener();
	
	/**
	 * True makes the search check every verse and chorus line; false checks only each song's first
	 * line.
	 */
	boolean isFullSearch();	
}
