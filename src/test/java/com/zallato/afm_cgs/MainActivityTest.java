/*
 * Tests the home screen through its views. Typing a hymn or chorus number shows the title and the
 * verse checkboxes. The Load buttons start ViewSongActivity with the song as a serializable extra,
 * and an empty box runs the default load action. Search lists its results as buttons tagged
 * "number|language". Each test starts a fresh activity, but Settings persist across tests, so
 * @Before first fixes the language, the search scope and the last seen version. Searches run their
 * AsyncTask on the test thread through the shadow executor, and then idling the main looper
 * delivers the results.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.VersionCodeUtil;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;
import com.zallato.afm_cgs.util.help.HomeHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's jobs, with MainActivity started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Extra key under which the started intent carries the Hymn.
     */
    private static final String HYMN = "com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Settings settings;

    @Before
    public void seenThisVersion() {
        // Marking the current version as seen keeps the What's New dialog from opening on start;
        // tests that want the dialog set -1.
        settings = Settings.get(RuntimeEnvironment.getApplication());
        settings.setLastSeenVersionCode(VersionCodeUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        // Language 0 is English, the pack the expected texts come from.
        settings.setSongLanguage(0);
        settings.setSearchOnlyCurrentLanguage(true);
    }

    private void start() {
        // setup() runs create, start and resume, so clicks and text listeners act as they do in
        // use.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The next screen started, which must be of the given class. */
    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started, or null when there is none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Hymn hymnOf(Intent intent) {
        return (Hymn) intent.getSerializableExtra(HYMN);
    }

    private void assertToast(int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hymnNumberShowsTitleAndVersesAndLoadOpensTheTickedOnes() {
        start();
        // Setting the text fires the activity's listener, which fills in the title and the verse
        // list at once.
        type(ViewIds.text_CGSNo, "1");
        Hymn hymn = HymnApplication.getHymn(1, activity);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.text_Main_SongTitle).getVisibility());
        assertEquals(hymn.getTitle(), text(ViewIds.text_Main_SongTitle));
        LinearLayout verses = activity.findViewById(ViewIds.layout_VerseListContainer);
        int count = hymn.getVerses().size();
        assertTrue(count > 1);
        // There is one child before the verse checkboxes and then one box per verse, so unticking
        // child 1 drops verse index 0.
        assertEquals(count + 1, verses.getChildCount());
        ((CheckBox) verses.getChildAt(1)).setChecked(false);

        click(ViewIds.button_Load);
        Intent intent = next(ViewSongActivity.class);
        assertEquals(1, hymnOf(intent).getNumber());
        assertFalse(hymnOf(intent).isChorus());
        assertEquals(count - 1, intent.getIntegerArrayListExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SELECTED_VERSES").size());
        assertFalse(intent.getIntegerArrayListExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SELECTED_VERSES").contains(0));
        // After loading, the number box is cleared and the verse list goes back to its single
        // child.
        assertEquals("", text(ViewIds.text_CGSNo));
        assertEquals(1, verses.getChildCount());
    }

    @Test
    public void chorusNumberOpensTheChorusOnTheKeyboardsGo() {
        start();
        type(ViewIds.text_ChorusNo, "1");
        // Typing fills in the chorus title, and the Go key on the box then loads the chorus as its
        // Load button would.
        assertEquals(HymnApplication.getChorus(1, activity).getTitle(), text(ViewIds.text_Main_ChorusTitle));
        ((EditText) activity.findViewById(ViewIds.text_ChorusNo)).onEditorAction(EditorInfo.IME_ACTION_GO);
        Hymn chorus = hymnOf(next(ViewSongActivity.class));
        assertTrue(chorus.isChorus());
        assertEquals(1, chorus.getNumber());
    }

    @Test
    public void eachBoxLoadsItsOwnSong() {
        start();
        // {first box, its number, second box, its number, the Load clicked, song, is chorus}
        Object[][] cases = {
            {ViewIds.text_CGSNo, "134", ViewIds.text_ChorusNo, "12", ViewIds.button_Load, 134, false},
            {ViewIds.text_ChorusNo, "1", ViewIds.text_CGSNo, "2", ViewIds.button_LoadChorus, 1, true},
            {ViewIds.text_CGSNo, "2", ViewIds.text_ChorusNo, "1", ViewIds.button_Load, 2, false},
        };
        // Both boxes hold a number in every case, so each Load button must pick its own box rather
        // than the one typed last: case two opens chorus 1 even though hymn 2 was typed after it.
        for (Object[] c : cases) {
            type((Integer) c[0], (String) c[1]);
            type((Integer) c[2], (String) c[3]);
            click((Integer) c[4]);
            Hymn hymn = hymnOf(next(ViewSongActivity.class));
            assertEquals(c[5], hymn.getNumber());
            assertEquals(c[6], hymn.isChorus());
        }
    }

    @Test
    public void numbersOutOfRangeAreRefusedAndLoadNeedsATickedVerse() {
        start();
        type(ViewIds.text_ChorusNo, "101");
        // 101 is above the highest chorus, 100, and the box ends up as "1", not "101".
        assertEquals("1", text(ViewIds.text_ChorusNo));
        type(ViewIds.text_CGSNo, "5");
        type(ViewIds.text_CGSNo, "701");
        // 701 is refused after 5 was accepted, so the box keeps 5: hymn numbers stop at 700.
        assertEquals("5", text(ViewIds.text_CGSNo));

        LinearLayout verses = activity.findViewById(ViewIds.layout_VerseListContainer);
        // Unticks every verse box, starting after the first child.
        for (int i = 1; i < verses.getChildCount(); i++)
            ((CheckBox) verses.getChildAt(i)).setChecked(false);
        click(ViewIds.button_Load);
        assertToast(StringResources.please_select_at_least_one_verse);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With the toast shown, nothing is started and the number stays in the box for another
        // try.
        assertEquals("5", text(ViewIds.text_CGSNo));
    }

    @Test
    public void loadWithAnEmptyBoxRunsTheDefaultAction() {
        start();
        // Action 0 opens song groups, and only the chorus button adds the is-chorus flag.
        settings.setDefaultSongLoadAction(0);
        click(ViewIds.button_LoadChorus);
        assertTrue(next(SongGroup.class).getBooleanExtra("INTENT_KEY_IS_CHORUS", false));
        click(ViewIds.button_Load);
        assertFalse(next(SongGroup.class).hasExtra("INTENT_KEY_IS_CHORUS"));

        // Action 1 loads a random song, a hymn or a chorus depending on which button was pressed.
        settings.setDefaultSongLoadAction(1);
        click(ViewIds.button_Load);
        Intent random = next(ViewSongActivity.class);
        assertTrue(random.getBooleanExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_IS_RANDOM", false));
        assertFalse(hymnOf(random).isChorus());
        click(ViewIds.button_LoadChorus);
        assertTrue(hymnOf(next(ViewSongActivity.class)).isChorus());

        // Actions 2 and 3 open My Song Groups and Auto Song Groups.
        settings.setDefaultSongLoadAction(2);
        click(ViewIds.button_Load);
        next(MySongGroupActivity.class);
        settings.setDefaultSongLoadAction(3);
        click(ViewIds.button_LoadChorus);
        next(AutoSongGroupActivity.class);
        // Settings outlive the test, so the default goes back to 0 for the other tests.
        settings.setDefaultSongLoadAction(0);
    }

    @Test
    public void searchListsResultsThatOpenTheSongAndStayAfterRotation() {
        // AsyncTasks run their background work on the calling thread, and idling the main looper
        // then delivers the results to the UI.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start();
        String word = HymnApplication.getHymn(134, activity).getTitle().split(" ")[0];
        type(ViewIds.text_SearchString, word);
        click(ViewIds.button_Search_Title_Only);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar_Search).getVisibility());
        LinearLayout results = activity.findViewById(ViewIds.layout_SearchResultContainer);
        int shown = results.getChildCount();
        // Child 0 is the count label: 4 children give "3 " followed by the songs and found
        // strings.
        String label = ((TextView) results.getChildAt(0)).getText().toString();
        assertEquals((shown - 1) + " " + activity.getString(StringResources.songs) + " " + activity.getString(StringResources.found), label);
        Button found = null;
        // Result tags start with "number|language", so "134|0" is hymn 134 in English.
        for (int i = 1; i < shown; i++)
            if (((String) results.getChildAt(i).getTag()).startsWith("134|0"))
                found = (Button) results.getChildAt(i);
        assertNotNull(found);
        found.performClick();
        Intent intent = next(ViewSongActivity.class);
        assertEquals(134, hymnOf(intent).getNumber());
        assertEquals(SongLoadSource.SEARCH_RESULT.getValue(), intent.getIntExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_SOURCE", 0));

        // recreate() destroys and rebuilds the activity, and the results must still be there with
        // the same count and label.
        controller.recreate();
        activity = controller.get();
        results = activity.findViewById(ViewIds.layout_SearchResultContainer);
        assertEquals(shown, results.getChildCount());
        assertEquals(label, ((TextView) results.getChildAt(0)).getText().toString());
        results.getChildAt(1).performClick();
        next(ViewSongActivity.class);
    }

    @Test
    public void fullSearchFindsVerseLines() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start();
        // The phrase matches verse text, so the full search button is needed to find it, not the
        // title-only one.
        type(ViewIds.text_SearchString, "chorus for verse");
        click(ViewIds.button_Search);
        shadowOf(Looper.getMainLooper()).idle();
        Language english = HymnApplication.getLanguagePack(0);
        String hymn1 = null;
        LinearLayout results = activity.findViewById(ViewIds.layout_SearchResultContainer);
        for (int i = 1; i < results.getChildCount(); i++)
            if ("1|0".equals(results.getChildAt(i).getTag()))
                hymn1 = ((Button) results.getChildAt(i)).getText().toString();
        // The button reads the pack code, hymn 1, the verse word and 2, the chorus and line words
        // and 1, then a new line and the matching line text.
        assertEquals(String.format("%s 1 %s 2 %s %s 1\nPlaceholder chorus for verse 2", english.getCode(),
                english.getVerseWord(), english.getChorusWord(), english.getLineWord()), hymn1);
    }

    @Test
    public void allLanguagesSearchOpensEachResultInItsOwnLanguage() {
        // Searches both built-in packs, so results can come from either language.
        settings.setSearchOnlyCurrentLanguage(false);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start();
        boolean[] seen = new boolean[2];
        // no title word is in both packs: "love" is found in English titles, "ope" in Yoruba ones
        for (String word : new String[] {"love", "ope"}) {
            type(ViewIds.text_SearchString, word);
            click(ViewIds.button_Search_Title_Only);
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout results = activity.findViewById(ViewIds.layout_SearchResultContainer);
            assertTrue(results.getChildCount() > 1);
            for (int i = 1; i < results.getChildCount(); i++) {
                // The tag's second field is the language id, 0 or 1, and it indexes seen.
                int language = Integer.parseInt(((String) results.getChildAt(i).getTag()).split("\\|")[1]);
                seen[language] = true;
                results.getChildAt(i).performClick();
                Hymn hymn = hymnOf(next(ViewSongActivity.class));
                assertEquals(language, hymn.getLanguage());
                // Each result button ends with a new line and the title of the song it opens.
                assertTrue(((Button) results.getChildAt(i)).getText().toString().endsWith("\n" + hymn.getTitle()));
            }
        }
        assertTrue(seen[0] && seen[1]);
    }

    @Test
    public void badSearchesAreRefusedWithTheirMessage() {
        // An executor that drops the task means the first valid search is never completed, which
        // the last check needs.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        start();
        // A blank string, one with no letters, and one whose words have one and two letters are
        // each refused with their own message.
        Object[][] cases = {
            {" ", StringResources.please_supply_a_search_string},
            {"123 !?", StringResources.search_string_is_invalid},
            {"a be", StringResources.word_s_in_search_string_too_short},
        };
        for (Object[] c : cases) {
            type(ViewIds.text_SearchString, (String) c[0]);
            click(ViewIds.button_Search);
            assertToast((Integer) c[1]);
        }
        type(ViewIds.text_SearchString, "grace");
        click(ViewIds.button_Search);
        // The grace search never finishes, so a second search is refused.
        click(ViewIds.button_Search_Title_Only);
        assertToast(StringResources.search_already_in_progress);
    }

    @Test
    public void whatsNewShowsOnceForANewVersionAndOpensHelpAndSettings() {
        // A last seen code of -1 differs from the app's own, so the dialog opens.
        settings.setLastSeenVersionCode(-1);
        start();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(ViewIds.button_Do_It_Now).performClick();
        assertEquals(HomeHelp.class.getName(), next(HelpActivity.class).getStringExtra("adaptersourceclassname"));

        // Starting again shows no dialog, because the first start recorded this version as seen.
        start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

        settings.setLastSeenVersionCode(-1);
        start();
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(ViewIds.button_Settings).performClick();
        next(SettingsActivity.class);
    }

    @Test
    public void toolbarAndMenuOpenTheOtherScreens() {
        start();
        // Each row holds a toolbar item, the matching options menu item, and the screen that both
        // must open.
        Object[][] items = {
            {ViewIds.toolbar_Item_About, ViewIds.menu_About, AboutActivity.class},
            {ViewIds.toolbar_Item_Help, ViewIds.menu_Help, HelpActivity.class},
            {ViewIds.toolbar_Item_Settings, ViewIds.menu_settings, SettingsActivity.class},
            {ViewIds.toolbar_Item_Song_Groups, ViewIds.menu_ViewSongGroup, SongGroup.class},
            {ViewIds.toolbar_Item_My_Song_Groups, ViewIds.menu_ViewMySongGroup, MySongGroupActivity.class},
            {ViewIds.toolbar_Item_Auto_Song_Groups, ViewIds.menu_ViewSongAutoGroup, AutoSongGroupActivity.class},
            {ViewIds.toolbar_Item_Load_Random_Song, ViewIds.menu_LoadRandomSong, ViewSongActivity.class},
        };
        for (Object[] item : items) {
            click((Integer) item[0]);
            next((Class<?>) item[2]);
            // clickMenuItem returns true when the activity handled the item.
            assertTrue(shadowOf(activity).clickMenuItem((Integer) item[1]));
            next((Class<?>) item[2]);
        }
        click(ViewIds.toolbar_Item_Help);
        // Help opened from home must show the home screen's help section.
        assertEquals(HomeHelp.class.getName(), next(HelpActivity.class).getStringExtra("adaptersourceclassname"));
        click(ViewIds.toolbar_Item_Load_Random_Song);
        assertTrue(next(ViewSongActivity.class).getBooleanExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_IS_RANDOM", false));
    }
}
