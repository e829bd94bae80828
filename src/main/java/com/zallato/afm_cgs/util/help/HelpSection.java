/*
 * Contract for one help topic: how many pages it has, each page as a fragment, and a title.
 */
package com.zallato.afm_cgs.util.help;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public interface HelpSection extends Serializable {
	int getPageCount();
	Fragment getPage(final int position, Context context);
	String getTitle();
}
