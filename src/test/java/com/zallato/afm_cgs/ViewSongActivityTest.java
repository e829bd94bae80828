package com.zallato.afm_cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.util.AppDatabase;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The song screen, opened as the home screen opens it: HymnApplication.openSong from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewSongActivityTest {

    private ActivityController<ViewSongActivity> controller;

    @After
    public void tearDown() {
        // the database connection is shared by the process; the next test gets a fresh one
        AppDatabase.closeDatabase();
    }

    private ViewSongActivity open(int number, ArrayList<Integer> verses) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hymn hymn = HymnApplication.getHymn(number, main);
        HymnApplication.openSong(main, hymn, false, SongLoadSource.HOME, verses, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(ViewSongActivity.class, intent).setup();
        ViewSongActivity activity = controller.get();
        waitFor(() -> activity.songInfo != null);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static long rows(Context context, String table) {
        return DatabaseUtils.queryNumEntries(AppDatabase.getDatabase(context), table);
    }

    private static ViewGroup page(ViewSongActivity activity) {
        return (ViewGroup) ((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem())).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void swipeTo(ViewSongActivity activity, int page) {
        activity.pager.setCurrentItem(page);
        waitFor(() -> activity.songInfo != null);
    }

    @Test
    public void readSong() {
        Settings settings = Settings.get(Robolectric.buildActivity(MainActivity.class).setup().get());
        settings.setKeepSongScreenOn(true);
        ViewSongActivity activity = open(134, new ArrayList<>(Arrays.asList(1)));
        waitFor(() -> rows(activity, "SongHistory") == 1);
        assertEquals(133, activity.pager.getCurrentItem());
        assertEquals("CGS 134: Love Towards God 134", activity.getTitle().toString());

        ViewGroup page = page(activity);
        assertEquals("Love Towards God", text(page, ViewIds.textView_CategoryName));
        ViewGroup verses = page.findViewById(ViewIds.layout_HymnContainer);
        // only the chosen verse 2, with its own chorus
        assertEquals(4, verses.getChildCount());
        assertEquals("Verse 2", ((TextView) verses.getChildAt(0)).getText().toString());
        TextView verse = (TextView) verses.getChildAt(1);
        assertEquals("Love Towards God 134\nPlaceholder verse 2\n", verse.getText().toString());
        assertEquals(settings.getSongFontColor(), verse.getCurrentTextColor());
        assertEquals("Placeholder chorus for verse 2\n", ((TextView) verses.getChildAt(3)).getText().toString());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        swipeTo(activity, 134);
        assertEquals("CGS 135: Love Towards God 135", activity.getTitle().toString());
        swipeTo(activity, 133);
        // back on the first page the history counts one view: rating 5 of 1 viewed song
        assertEquals("Sung for the first time", text(activity, ViewIds.textView_SongInfo_Message));
        assertEquals(5f, ((RatingBar) activity.findViewById(ViewIds.ratingBar_SongRating)).getRating(), 0);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.imageView_Favourite_Gray).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.imageView_Favourite_Red).getVisibility());

        controller.pause();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settings.setKeepSongScreenOn(false);
    }
}
