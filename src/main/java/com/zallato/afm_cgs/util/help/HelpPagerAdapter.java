/*
 * Adapts whichever HelpSection is set to a fragment pager, asking it for the page count and each
 * page.
 */
package com.zallato.afm_cgs.util.help;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;

public class HelpPagerAdapter extends FragmentStatePagerAdapter implements Serializable {
	private Context context;
	private HelpSection source;
	
    public HelpPagerAdapter(FragmentManager fm, Context context) {
    	super(fm);
    	this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
    	// With no source the count is 0, so this blank Fragment is only a fallback.
    	return (this.source == null)?
    			new Fragment(): this.source.getPage(position, context);
    }

    public void setSource(HelpSection source) {
    	// Replaces the section; this method does not itself refresh the pager.
    	this.source = source;
	}

	@Override
    public int getCount() {
		return (this.source == null)? 0: this.source.getPageCount();
    }

	public HelpSection getSource() {
		return source;
	}
}
