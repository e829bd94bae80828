/*
 * Keeps the help screen's title and toolbar in step with the page the pager has selected.
 */
package com.zallato.afm_cgs;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class HelpPageChangeListener extends SimpleOnPageChangeListener {
    final HelpActivity activity;

    HelpPageChangeListener(HelpActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so selecting position 0 in a 5-page adapter gives the title
        // "<source title>. Page 1 of 5".
        this.activity.setTitle(String.format("%s. Page %s of %s", this.activity.pagerAdapter.getSource().getTitle(), position + 1, this.activity.pagerAdapter.getCount()));
        this.activity.updateToolbar(position);
    }
}
