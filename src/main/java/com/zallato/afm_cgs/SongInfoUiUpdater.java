/*
 * Fills the song-info panel on the UI thread from one SongInfo: the rating bar, the favourite
 * icons and a message about how often the song was sung, then shows the panel. Any exception is
 * logged and leaves the rest of the panel as it was.
 */
package com.zallato.afm_cgs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallato.afm_cgs.models.SongInfo;

import java.text.NumberFormat;

class SongInfoUiUpdater implements Runnable
{
    final SongInfoCallback callback;
    private final SongInfo info;

    SongInfoUiUpdater(SongInfoCallback callback, SongInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            RatingBar ratingBar = (RatingBar) callback.activity.findViewById(ViewIds.ratingBar_SongRating);
            ratingBar.setRating(info.getRating());

            // Exactly one of the red and gray favourite icons is visible, chosen by the favourite
            // flag; both send clicks to the activity.
            ImageView favourite_red = (ImageView) callback.activity.findViewById(ViewIds.imageView_Favourite_Red);
            favourite_red.setVisibility(info.isFavourite() ? View.VISIBLE : View.GONE);
            favourite_red.setOnClickListener(callback.activity);

            ImageView favourite_gray = (ImageView) callback.activity.findViewById(ViewIds.imageView_Favourite_Gray);
            favourite_gray.setOnClickListener(callback.activity);
            favourite_gray.setVisibility(info.isFavourite() ? View.GONE : View.VISIBLE);

            RelativeLayout songInfoLayout = (RelativeLayout) callback.activity.findViewById(ViewIds.layout_SongInfo);
            // If a lookup above throws, this line is skipped and the panel keeps its previous
            // visibility.
            songInfoLayout.setVisibility(View.VISIBLE);

            TextView songInfoText = (TextView) callback.activity.findViewById(ViewIds.textView_SongInfo_Message);

            // Default-locale formatting with grouping, so 1234 views shows as 1,234 in an English
            // locale.
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setGroupingUsed(true);

            // Zero views and one view get fixed messages; from two up the formatted count is
            // placed between the sung and times strings.
            if (info.getNumberOfViews() == 0) {
                songInfoText.setText(StringResources.not_loaded_before);
            } else if (info.getNumberOfViews() == 1) {
                songInfoText.setText(StringResources.sung_for_the_first_time_);
            } else {
                songInfoText.setText(String.format("%s %s %s...", callback.activity.getString(StringResources.sung), formatter.format(info.getNumberOfViews()), callback.activity.getString(StringResources.times)));
            }
        }
        catch (Exception e)
        {
            HymnApplication.getLogger().error(e);
        }
    }
}
