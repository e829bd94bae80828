/*
 * Tests the song screen by opening it exactly as the home screen does. open() captures the intent
 * that HymnApplication.openSong would start and builds ViewSongActivity from it. The helpers then
 * settle the app's background threads before each check, since song info, history, favourites and
 * song groups are read and written on other threads in the shared database. Each test drives
 * clicks on toolbar items, dialogs and pager pages, and asserts on titles, verse views, toasts,
 * the clipboard and row counts. Pager positions are song number minus one, so song 134 is page
 * 133.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The song screen, opened as the home screen opens it: HymnApplication.openSong from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewSongActivityTest {

    /**
     * The controller is kept so a test can move the activity through later lifecycle steps, as
     * readSong does with pause().
     */
    private ActivityController<ViewSongActivity> controller;

    @Before
    @After
    public void closeDatabase() {
        // the shared connection outlives tests (an earlier class may leave it open on its own
        // database); once every thread using it has ended it closes, so each test opens its own
        AppThreads.settle();
        AppDatabase.closeDatabase();
    }

    /**
     * The intent is taken from MainActivity's queue instead of being built by hand, so the song
     * screen receives the same extras the home screen sends. Returning only once songInfo is set
     * means the background load of the song's stored data has finished.
     */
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

    /** The condition holds once the app's background jobs have ended and their results shown. */
    private static void waitFor(BooleanSupplier condition) {
        AppThreads.settle();
        assertTrue(condition.getAsBoolean());
    }

    private static long rows(Context context, String table) {
        return DatabaseUtils.queryNumEntries(AppDatabase.getDatabase(context), table);
    }

    private static ViewGroup page(ViewSongActivity activity) {
        // Asks the adapter for the fragment at the current position and returns its root view,
        // which holds that page's verses.
        return (ViewGroup) ((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem())).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void swipeTo(ViewSongActivity activity, int page) {
        activity.pager.setCurrentItem(page);
        // Settling lets the new page's load finish before a test reads the title or song info.
        waitFor(() -> activity.songInfo != null);
    }

    @Test
    public void readSong() {
        Settings settings = Settings.get(Robolectric.buildActivity(MainActivity.class).setup().get());
        settings.setKeepSongScreenOn(true);
        // The verse list holds 1 and the screen shows "Verse 2", so chosen verses are counted from
        // zero.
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
        // Moving back to page 133 reloads the song info, which now includes the history row
        // counted above.
        swipeTo(activity, 133);
        // back on the first page the history counts one view: rating 5 of 1 viewed song
        assertEquals("Sung for the first time", text(activity.getWindow().getDecorView(), ViewIds.textView_SongInfo_Message));
        assertEquals(5f, ((RatingBar) activity.findViewById(ViewIds.ratingBar_SongRating)).getRating(), 0);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.imageView_Favourite_Gray).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.imageView_Favourite_Red).getVisibility());

        controller.pause();
        // Pausing clears the keep-screen-on flag. The setting is turned off afterwards so later
        // tests start without it.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settings.setKeepSongScreenOn(false);
    }

    @Test
    public void favourite() {
        ViewSongActivity activity = open(12, null);
        // The gray and red hearts swap visibility. Each click stores the new favourite state for
        // song 12 on a background thread.
        activity.findViewById(ViewIds.imageView_Favourite_Gray).performClick();
        waitFor(() -> DatabaseUtils.queryNumEntries(AppDatabase.getDatabase(activity), "SongInfo", "number = 12 and isfavourite = 1") == 1);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.imageView_Favourite_Red).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.imageView_Favourite_Gray).getVisibility());

        activity.findViewById(ViewIds.imageView_Favourite_Red).performClick();
        waitFor(() -> DatabaseUtils.queryNumEntries(AppDatabase.getDatabase(activity), "SongInfo", "number = 12 and isfavourite = 1") == 0);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.imageView_Favourite_Gray).getVisibility());
    }

    @Test
    public void copyVerse() {
        ViewSongActivity activity = open(134, null);
        ViewGroup verses = page(activity).findViewById(ViewIds.layout_HymnContainer);
        // verse 2's own chorus: number, verse, chorus title, chorus
        View chorus = verses.getChildAt(7);
        assertTrue(chorus.performLongClick());
        // Item 0 of the long-press menu copies the pressed block with a heading that names the
        // verse and the song.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Verse 2 Chorus of CGS 134\n\nPlaceholder chorus for verse 2\n", clipboard.getText().toString());
    }

    @Test
    public void songScreenKeepsItsSongUnderAnother() {
        ViewSongActivity first = open(134, null);
        first.findViewById(ViewIds.toolbar_Item_Song_Groups).performClick();
        SongGroup groups = Robolectric.buildActivity(SongGroup.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // The second screen is opened from the song group screen for song 130.
        HymnApplication.openSong(groups, HymnApplication.getHymn(130, groups), false, SongLoadSource.SONG_GROUP, null);
        ViewSongActivity second = Robolectric.buildActivity(ViewSongActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        waitFor(() -> second.songInfo != null);
        assertEquals("CGS 130: Love Towards God 130", second.getTitle().toString());

        ViewGroup verses = page(first).findViewById(ViewIds.layout_HymnContainer);
        // Copying from the first screen still names song 134, so opening a second screen did not
        // replace the first one's song.
        assertTrue(verses.getChildAt(1).performLongClick());
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) first.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith("Verse 1 of CGS 134\n"));
    }

    @Test
    public void moveInPlace() {
        ViewSongActivity activity = open(134, null);
        activity.findViewById(ViewIds.toolbar_Item_SwitchToAnotherSong).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoadSongDialog dialog = (LoadSongDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.findViewById2(ViewIds.text_CGSNo)).setText("12");
        dialog.findViewById2(ViewIds.button_Load).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Loading song 12 moves the same screen to page 11 instead of opening a new one, and adds
        // a second history row.
        assertEquals(11, activity.pager.getCurrentItem());
        assertEquals("CGS 12: Praise and Adoration 12", activity.getTitle().toString());
        waitFor(() -> rows(activity, "SongHistory") == 2);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

        // MainActivity.random and the local generator share seed 7, so the expected page is the
        // first nextInt(800) that the random-song button draws.
        MainActivity.random = new Random(7);
        int page = new Random(7).nextInt(800);
        activity.findViewById(ViewIds.toolbar_Item_Load_Random_Song).performClick();
        assertEquals(page, activity.pager.getCurrentItem());

        activity.pager.setCurrentItem(133);
        // The language switch shows the same number in the other hymn book on the current page. A
        // second switch returns to CGS.
        activity.findViewById(ViewIds.toolbar_Item_switch_language).performClick();
        assertEquals("AOI 134: Ife si Olorun 134", activity.getTitle().toString());
        assertEquals("Ife si Olorun 134\nEse 1 apeere\n", ((TextView) ((ViewGroup) page(activity).findViewById(ViewIds.layout_HymnContainer)).getChildAt(1)).getText().toString());
        activity.findViewById(ViewIds.toolbar_Item_switch_language).performClick();
        assertEquals("CGS 134: Love Towards God 134", activity.getTitle().toString());
    }

    @Test
    public void addToMySongGroups() {
        ViewSongActivity activity = open(12, null);
        activity.findViewById(ViewIds.toolbar_Item_Add_To_My_Song_Groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddToMySongGroupDialog dialog = (AddToMySongGroupDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(ViewIds.editText_NewGroupName)).setText("Sunday");
        dialog.getView().findViewById(ViewIds.button_Add_To_New).performClick();
        // The new group and its first entry are written, then the dialog is dismissed after the
        // toast.
        waitFor(() -> rows(activity, "MySongGroupEntry") == 1);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals("Song added to group", ShadowToast.getTextOfLatestToast());

        activity.pager.setCurrentItem(13);
        activity.findViewById(ViewIds.toolbar_Item_Add_To_My_Song_Groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AddToMySongGroupDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        Spinner spinner = dialog.getView().findViewById(ViewIds.spinner_MySongGroups);
        // The spinner now lists the group made above and selects it first, so Add to existing uses
        // it.
        assertEquals("Sunday", ((MySongGroup) spinner.getSelectedItem()).getName());
        dialog.getView().findViewById(ViewIds.button_Add_To_Existing).performClick();
        waitFor(() -> rows(activity, "MySongGroupEntry") == 2);
        assertEquals("Song added to Sunday", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarAndMenuOpenScreens() {
        ViewSongActivity activity = open(134, null);
        activity.findViewById(ViewIds.toolbar_Item_Song_Groups).performClick();
        Intent groups = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongGroup.class.getName(), groups.getComponent().getClassName());
        assertEquals(134, groups.getIntExtra("INTENT_KEY_BY_SONG", 0));
        // Each row pairs a toolbar view with the matching options menu id. screens lists the
        // expected target at the same index.
        int[][] items = {
                {ViewIds.toolbar_Item_Auto_Song_Groups, ViewIds.menu_ViewSongAutoGroup},
                {ViewIds.toolbar_Item_My_Song_Groups, ViewIds.menu_ViewMySongGroup},
                {ViewIds.toolbar_Item_Settings, ViewIds.menu_settings},
                {ViewIds.toolbar_Item_Use_A_Song_Screen_Template, ViewIds.menu_Song_Screen_Templates},
                {ViewIds.toolbar_Item_Help, ViewIds.menu_Help}};
        Class<?>[] screens = {AutoSongGroupActivity.class, MySongGroupActivity.class, SettingsActivity.class,
                SongScreenTemplatesActivity.class, HelpActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i][0]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The same screens must open through onOptionsItemSelected, which must also report the
            // item as handled.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(items[i][1])));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void damagedSongInfoTableFailsOneLoadAndIsRepaired() {
        ViewSongActivity activity = open(12, null);
        // Rows are removed for songs above 700, leaving the table incomplete.
        AppDatabase.getDatabase(activity).delete("SongInfo", "number > 700", null);
        activity.pager.setCurrentItem(12);
        // Showing page 12 finds the damage, and the table is rebuilt back to 800 rows.
        waitFor(() -> rows(activity, "SongInfo") == 800);
        activity.findViewById(ViewIds.imageView_Favourite_Gray).performClick();
        // The page loaded against the damaged table cannot change its favourite, so only a failure
        // toast appears.
        assertEquals("Sorry, updating the favourite option failed", ShadowToast.getTextOfLatestToast());

        // A fresh load on page 11 reads the repaired table, so the favourite toggles normally.
        swipeTo(activity, 11);
        activity.findViewById(ViewIds.imageView_Favourite_Gray).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.imageView_Favourite_Red).getVisibility());
    }

    @Test
    public void switchingToTheSameSongRecordsNoHistory() {
        ViewSongActivity activity = open(12, null);
        waitFor(() -> rows(activity, "SongHistory") == 1);
        activity.findViewById(ViewIds.toolbar_Item_SwitchToAnotherSong).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoadSongDialog dialog = (LoadSongDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.findViewById2(ViewIds.text_CGSNo)).setText("12");
        dialog.findViewById2(ViewIds.button_Load).performClick();
        // Loading the song already shown keeps page 11, and the settled threads add no second
        // history row.
        AppThreads.settle();
        assertEquals(11, activity.pager.getCurrentItem());
        assertEquals(1, rows(activity, "SongHistory"));
    }

    @Test
    public void addToMySongGroupsNeedsANameOrAGroup() {
        ViewSongActivity activity = open(12, null);
        activity.findViewById(ViewIds.toolbar_Item_Add_To_My_Song_Groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // With the name box empty, Add to new only shows a toast. With no groups yet, Add to
        // existing does the same, and no group row is written.
        dialog.findViewById(ViewIds.button_Add_To_New).performClick();
        assertEquals("Please specify the name of the new song group", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(ViewIds.button_Add_To_Existing).performClick();
        assertEquals("You have not created any groups", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity, "MySongGroup"));
    }
}
