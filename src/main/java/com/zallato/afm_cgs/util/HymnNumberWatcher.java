/*
 * Reacts to each edit of a song or chorus number box. An empty box hides the title and strips the
 * verse checkboxes. A number in range loads that hymn or chorus through HymnApplication, shows its
 * title, rebuilds one checked box per verse and hands the hymn to the host through setHymn.
 * Out-of-range or failing input puts the last good number back into the box.
 */
package com.zallato.afm_cgs.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallato.afm_cgs.ColorIds;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.models.Hymn;

/**
 * A Watcher for Changes to a Textbox to Load Hymn Numbers
 *
 * @param <T> The type of the host to notify when the Hymn has been loaded.
 */
public class HymnNumberWatcher<T extends HymnReceiver> implements TextWatcher {

    /**
     * View ids of the title label and the verse container, both looked up through the host on
     * every edit.
     */
    private int titleId, containerId;
    private T host;
    private int lastValidNumber;
    private boolean isChorus;

    public HymnNumberWatcher(int titleId, int containerId, T hymnHost, boolean isChorusNumber) {
        this.titleId = titleId;
        this.containerId = containerId;
        host = hymnHost;
        isChorus = isChorusNumber;
        // Starts at 1, so a bad first entry is replaced by 1.
        lastValidNumber = 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
            TextView lblText = (TextView) host.findViewById2(titleId);
            lblText.setVisibility(visibility);
            LinearLayout lytVerses = (LinearLayout) host.findViewById2(containerId);
            // Only child 0 of the container survives; it is not a verse box.
            if (s.length() == 0) {
                while (lytVerses.getChildCount() > 1)
                    lytVerses.removeViewAt(1);
                return;
            }
            // Text that is not a number throws here and goes to the catch, which restores the last
            // number.
            int num = Integer.parseInt(s.toString());
            // Choruses allow 1..100 and songs 1..700; for example, 701 in the song box is replaced
            // by lastValidNumber.
            if (num <= 0 || num > (isChorus ? 100 : 700)) {
                // Editing s inside afterTextChanged runs this watcher again with the restored
                // text, which then reloads that number.
                s.clear();
                s.append(String.valueOf(lastValidNumber));
                return;
            }
            Hymn h;
            if (isChorus)
                h = HymnApplication.getChorus(num, host.getContext());
            else
                h = HymnApplication.getHymn(num, host.getContext());
            // A null result throws here and falls to the catch.
            lblText.setText(h.getTitle());
            while (lytVerses.getChildCount() > 1)
                lytVerses.removeViewAt(1);
            int verseCount = h.getVerses().size();
            String strVerse = host.getContext().getString(StringResources.verse);
            String strFirstVerse = host.getContext().getString(StringResources.first_verse);
            String strLastVerse = host.getContext().getString(StringResources.last_verse);
            for (int i = 1; i <= verseCount; i++) {
                CheckBox chk = new CheckBox(host.getContext());
                String label;
                // A single-verse hymn gets only the first-verse label, since i == 1 is tested
                // first.
                if (i == 1 || i == verseCount) {
                    label = String.format("(%s)", i == 1 ? strFirstVerse : strLastVerse);
                } else {
                    label = "";
                }
                String verseNumber = String.format("%s %s %s", strVerse, i, label);
                chk.setText(verseNumber);
                chk.setChecked(true);
                chk.setTextColor(host.getContext().getResources().getColor(ColorIds.foreground_labelText));
                // The tag records whether the box belongs to the chorus list.
                chk.setTag(isChorus);
                // Inserting at i puts verse i at child i, the layout that loadCheckedVerses in
                // SongLoadController reads back.
                lytVerses.addView(chk, i);
            }
            host.setHymn(h);
            // Only a number whose hymn loaded is put back after a later failure.
            lastValidNumber = num;
        } catch (Exception e) {
            e.printStackTrace();
            s.clear();
            s.append(String.valueOf(lastValidNumber));
        }
    }
}
