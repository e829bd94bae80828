/*
 * Keeps the template screen's title, toolbar buttons and template name label in step with the
 * selected page; any exception is dropped.
 */
package com.zallato.afm_cgs;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.widget.TextView;

class SongScreenTemplatesPageListener extends SimpleOnPageChangeListener {

    final SongScreenTemplatesActivity activity;
    SongScreenTemplatesPageListener(SongScreenTemplatesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Positions start at 0, so position 2 of 5 templates reads Song Screen Template 3 of
            // 5.
            activity.setTitle(String.format("Song Screen Template %s of %s", position + 1, activity.templatesAdapter.getCount()));
            activity.updateToolbarButtons(position);
            ((TextView) activity.findViewById(ViewIds.textView_Template_Name)).setText(activity.templatesAdapter.getTemplateName(position));
        } catch (Exception e) {
        }
    }

}
