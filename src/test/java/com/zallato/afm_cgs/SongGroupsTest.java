/*
 * Drives the three song group screens against the app's shared database. SongGroup builds fixed
 * ranges from the language pack's titles, AutoSongGroupActivity builds groups from favourites and
 * ratings in SongInfo, and MySongGroupActivity lists the user's own groups. Helpers insert rows,
 * tap or long-press list positions, pick context menu items from the dialog Robolectric shows, and
 * wait for background database jobs. Every opened song is checked through the ViewSongActivity
 * intent and its source extras. Before each test, background threads are settled and the
 * connection is closed so the next db() opens on this test's data folder.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.models.MySongGroupEntry;
import com.zallato.afm_cgs.models.SongInfo;
import com.zallato.afm_cgs.util.AppDatabase;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The three song group screens: song groups, auto song groups and my song groups.
 */
@RunWith(RobolectricTestRunner.class)
public class SongGroupsTest {
    /**
     * Shared prefix of the intent extra keys read by opened.
     */
    private static final String EXTRA = "com.zallato.afm_cgs.constants.BUNDLEKEY_";

    /**
     * Set by start and read by every helper, so start must run before them.
     */
    private Activity activity;
    private ExpandableListView list;

    @Before
    public void freshDatabase() {
        // The connection is shared process-wide; each test has its own data folder. Earlier tests'
        // threads end first, so none reopens the connection on their folder.
        AppThreads.settle();
        AppDatabase.closeDatabase();
    }

    private void start(Class<? extends Activity> screen, Intent intent) {
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The row helpers depend on this list: its flat positions count group rows and the child
        // rows under expanded groups.
        list = activity.findViewById(ViewIds.expandableListView1);
    }

    private SQLiteDatabase db() {
        // Reopens the shared connection after closeDatabase, on the current test's folder.
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    private void group(String name, int... songs) {
        ContentValues values = new ContentValues();
        values.put("createdate", 0);
        values.put("groupname", name);
        // The row id from the insert links each entry to its group. A createdate of 0 is enough
        // here, and song numbers above 700 are choruses: 705 opens chorus 5.
        long id = db().insert(MySongGroup.TABLE_NAME, null, values);
        for (int song : songs) {
            values = new ContentValues();
            values.put("createdate", 0);
            values.put("groupid", id);
            values.put("songnumber", song);
            db().insert(MySongGroupEntry.TABLE_NAME, null, values);
        }
    }

    private View row(int position) {
        // Only visible rows have views, so the flat position is offset by the first visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void tap(int position) {
        // Tapping a group row expands or collapses it, which shifts the positions of every later
        // row. Idling lets the click handler finish.
        list.performItemClick(row(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the row and returns the titles its context menu offers. */
    private String menu(int position) {
        row(position).performLongClick();
        // Robolectric shows the row's context menu as a list dialog, so its items are read from
        // the dialog's adapter.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++)
            titles.append(((MenuItem) items.getItem(i)).getTitle()).append('|');
        return titles.toString();
    }

    private void choose(int menuItem) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItem(i)).getItemId() == menuItem) shadowOf(dialog).clickOnItem(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast that a database job running on its own thread ends with. */
    private String toast() {
        // Settling waits for the database thread, whose toast is posted when it ends.
        AppThreads.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The song the screen opened, checked to come from the named group of the given source. */
    private Hymn opened(SongLoadSource source, String group, boolean random) {
        // getNextStartedActivity consumes the intent, so each call checks a new launch.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewSongActivity.class.getName(), intent.getComponent().getClassName());
        // A missing source reads as 0 and fails the check.
        assertEquals(source.getValue(), intent.getIntExtra(EXTRA + "SONG_LOAD_SOURCE", 0));
        assertEquals(group, intent.getStringExtra(EXTRA + "SONG_LOAD_SOURCE_GROUP_NAME"));
        assertEquals(random, intent.getBooleanExtra(EXTRA + "SONG_LOAD_IS_RANDOM", false));
        return (Hymn) intent.getSerializableExtra(EXTRA + "CGS_HYMN");
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void rate(int song, int favourite, int rating) {
        ContentValues values = new ContentValues();
        values.put(SongInfo.COLUMN_IS_FAVOURITE, favourite);
        values.put(SongInfo.COLUMN_RATING, rating);
        // This is an update, so only songs that already have a SongInfo row are changed.
        db().update(SongInfo.TABLE_NAME, values, SongInfo.COLUMN_SONG_NUMBER + "=?", new String[]{"" + song});
    }

    @Test
    public void songGroupsListTheRangesAndOpenATappedSong() {
        start(SongGroup.class, null);
        // 48 fixed groups, each row showing the language pack title and its CGS range.
        assertEquals(48, list.getExpandableListAdapter().getGroupCount());
        String first = HymnApplication.getLanguagePack(0).getTitles()[0];
        assertEquals(first + "\nCGS 1 to 9", text(row(0)));
        // Tapping the group expands it, so position 1 is song 1 and position 2 is song 2.
        tap(0);
        tap(2);
        assertEquals(2, opened(SongLoadSource.SONG_GROUP, first, false).getNumber());
    }

    @Test
    public void openedFromASongOrChorusItsGroupIsOpenAndGivesARandomSong() {
        // Opening with song 12 expands group 1, which covers 10 to 33.
        start(SongGroup.class, new Intent().putExtra("INTENT_KEY_BY_SONG", 12));
        assertTrue(list.isGroupExpanded(1));
        assertEquals(HymnApplication.getLanguagePack(0).getTitles()[1] + "\nCGS 10 to 33", text(row(1)));
        // The long-press goes on the group row, so the random song must fall within that range.
        menu(1);
        choose(ViewIds.cmenu_SongGroups_LoadRandom);
        int number = opened(SongLoadSource.SONG_GROUP, HymnApplication.getLanguagePack(0).getTitles()[1], true).getNumber();
        assertTrue(number >= 10 && number <= 33);

        // The chorus flag expands the last group, 47, whose range runs from 1 to 100.
        start(SongGroup.class, new Intent().putExtra("INTENT_KEY_IS_CHORUS", true));
        assertTrue(list.isGroupExpanded(47));
        assertTrue(list.getExpandableListAdapter().getGroup(47).toString().endsWith(" 1 to 100"));
        // Child 4 of that group is chorus 5.
        Hymn chorus = (Hymn) list.getExpandableListAdapter().getChild(47, 4);
        assertTrue(chorus.isChorus());
        assertEquals(5, chorus.getNumber());
    }

    @Test
    public void autoSongGroupsListFavouritesAndStarsFromTheDatabase() {
        // Song 12 becomes a favourite and song 5 gets five stars; the favourites and five-star
        // groups are the first two.
        rate(12, 1, 0);
        rate(5, 0, 5);
        start(AutoSongGroupActivity.class, null);
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        assertEquals(activity.getString(StringResources.favourite_songs), text(row(0)));
        assertEquals(activity.getString(StringResources.five_star_songs), text(row(1)));
        // Expanding favourites puts song 12 at position 1 and pushes the five-star group down to
        // position 2.
        tap(0);
        tap(1);
        assertEquals(12, opened(SongLoadSource.AUTO_SONG_GROUP, activity.getString(StringResources.favourite_songs), false).getNumber());
        menu(2);
        choose(ViewIds.cmenu_SongGroups_LoadRandom);
        // Song 5 is the only five-star song, so the random pick must be it.
        assertEquals(5, opened(SongLoadSource.AUTO_SONG_GROUP, activity.getString(StringResources.five_star_songs), true).getNumber());
    }

    @Test
    public void mySongGroupsListTheUsersGroupsAndOpenASong() {
        // Groups are inserted in the order Sunday, Alpha.
        group("Sunday", 12, 705);
        group("Alpha", 3);
        start(MySongGroupActivity.class, null);
        assertEquals(View.GONE, activity.findViewById(ViewIds.textView_No_Group_Message).getVisibility());
        // Rows are sorted by name, so Alpha comes first.
        assertEquals("Alpha", text(row(0)));
        // Alpha stays collapsed, so Sunday is at position 1. Once it is expanded, its songs 12 and
        // 705 sit at positions 2 and 3.
        tap(1);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        tap(3);
        Hymn chorus = opened(SongLoadSource.MY_SONG_GROUP, "Sunday", false);
        assertTrue(chorus.isChorus());
        assertEquals(5, chorus.getNumber());
        // The long-press goes on Sunday's group row.
        menu(1);
        choose(ViewIds.cmenu_SongGroups_LoadRandom);
        opened(SongLoadSource.MY_SONG_GROUP, "Sunday", true);
    }

    @Test
    public void removeFromGroupTakesTheSongOut() throws Exception {
        group("Sunday", 3, 12);
        start(MySongGroupActivity.class, null);
        // Sunday expands, so position 1 is its first song, 3.
        tap(0);
        assertTrue(menu(1).contains(activity.getString(StringResources.remove_from_group)));
        choose(ViewIds.cmenu_My_SongGroups_Remove_Song);
        // The toast names the song and the group.
        assertEquals("Successfully removed CGS 3 from Sunday", toast());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // The group is still expanded after the list refreshes, leaving song 12 as its only child.
        assertTrue(list.isGroupExpanded(0));
        assertEquals(12, ((Hymn) list.getExpandableListAdapter().getChild(0, 0)).getNumber());
    }

    @Test
    public void deletingTheLastGroupShowsHowToMakeOne() throws Exception {
        group("Sunday", 3);
        start(MySongGroupActivity.class, null);
        // A group row offers delete but not remove.
        assertFalse(menu(0).contains(activity.getString(StringResources.remove_from_group)));
        choose(ViewIds.cmenu_Delete_Song_Group);
        assertEquals("Successfully deleted Sunday", toast());
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        // Deleting the group also deletes its entries.
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), MySongGroupEntry.TABLE_NAME));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.textView_No_Group_Message).getVisibility());
    }

    @Test
    public void withNoGroupTheMessageSaysHowToMakeOne() {
        // With no groups, the screen shows the message instead of a list.
        start(MySongGroupActivity.class, null);
        View message = activity.findViewById(ViewIds.textView_No_Group_Message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(text(message).startsWith(activity.getString(StringResources.you_have_not_created_any_song_group)));
        assertTrue(text(message).contains(activity.getString(StringResources.provide_the_new_song_group_name)));
    }

    @Test
    public void aRandomSongFromAnEmptyGroupOnlySaysSo() {
        start(AutoSongGroupActivity.class, null);
        // Nothing is rated here, so the group at row 3 is empty. The toast is read at once,
        // without waiting on any background thread, and no song opens.
        menu(3);
        choose(ViewIds.cmenu_SongGroups_LoadRandom);
        assertEquals(activity.getString(StringResources.there_are_no_songs_in_the_selected_group), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
