/*
 * Drives the settings screen, the colour chooser, the template screen and the song screen through
 * their views, with Robolectric building and tearing down each activity. The tests check that
 * choices are saved and survive a simulated restart, that request-coded results return to the
 * settings screen, and that TuneManager is started only when the screen closes after a change.
 * Settings is one instance per process and is cleared before each test. The settings list rows are
 * reached through row, which expands the group, scrolls the child into view and runs pending
 * main-looper work.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.help.SettingsHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Every activity is built with setup(), which takes it through create, start and resume before the
 * test touches its views.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The Robolectric application, whose shadow records the services the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings keeps one instance per process; each test, and each "restart", starts afresh. */
    @Before
    public void newProcess() throws Exception {
        // Tests call this again mid-test so that a reopened screen must read its values from
        // storage.
        Field instance = Settings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static ViewGroup row(Activity a, int group, int child) {
        ExpandableListView list = (ExpandableListView) a.findViewById(ViewIds.expandableListView1);
        // Expanding the group first gives the child a flat position in the list.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // Only visible rows have views, so the child is scrolled into view and the looper is idled
        // for layout. Subtracting the first visible position then turns the flat position into a
        // child index.
        list.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static void click(Activity a, View row) {
        ExpandableListView list = (ExpandableListView) a.findViewById(ViewIds.expandableListView1);
        // Goes through the list's item click listener with the row's real position, as a tap
        // would.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    private Intent startedService(Class<?> service) {
        // Each call to getNextStartedService consumes one intent. Earlier intents are used up, and
        // null comes back when no started service matched the class.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        }
        return null;
    }

    @Test
    public void changedValueSurvivesLeavingTheScreenAndComingBack() throws Exception {
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        ((Spinner) row(screen.get(), 4, 0).getChildAt(1)).setSelection(2);
        // Idling runs the spinner's selection callback before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        // The update is only sent when the screen goes away, so the service check follows destroy.
        screen.pause().stop().destroy();
        assertTrue(startedService(TuneManager.class).getBooleanExtra("KEY_SETTINGS_UPDATED", false));

        // A fresh instance, so the reopened screen must show the saved value.
        newProcess();
        SettingsActivity back = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(2, ((Spinner) row(back, 4, 0).getChildAt(1)).getSelectedItemPosition());
    }

    @Test
    public void colourChooserHandsTheColourBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup colourRow = row(settings, 0, 1);
        click(settings, colourRow);
        // Clicking the colour row starts the chooser for a result with request code 1.
        IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);

        // The chooser is built from the very intent the settings screen sent.
        ColourChooserActivity chooser = Robolectric.buildActivity(ColourChooserActivity.class, open.intent).setup().get();
        LinearLayout swatches = (LinearLayout) chooser.findViewById(ViewIds.colourChooser_LinearLayout_TemplateColours);
        assertEquals(36, swatches.getChildCount());
        // Swatch 7 is picked, then the green slider overrides only green. The preview ends at
        // rgb(240, 200, 0), so the swatch supplied red 240 and blue 0.
        swatches.getChildAt(7).performClick();
        ((SeekBar) chooser.findViewById(ViewIds.seekBar_Green)).setProgress(200);
        int chosen = Color.rgb(240, 200, 0);
        assertEquals(chosen, ((TextView) chooser.findViewById(ViewIds.TextView_ColourChooser_Preview)).getCurrentTextColor());
        assertEquals(chooser.getString(StringResources.red) + ": 240",
                ((TextView) chooser.findViewById(ViewIds.colourChooser_TextView_Red)).getText().toString());
        assertEquals(chooser.getString(StringResources.green) + ": 200",
                ((TextView) chooser.findViewById(ViewIds.colourChooser_TextView_Green)).getText().toString());
        // Pressing back is what sets the chooser's result code and intent.
        chooser.onBackPressed();

        // Robolectric does not route results between activities, so the chooser's result is handed
        // to the settings screen by hand.
        shadowOf(settings).receiveResult(open.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The colour is both saved and shown on the row, which is fetched again because the list
        // may rebuild its views.
        assertEquals(chosen, Settings.get(settings).getSongFontColor());
        assertEquals(chosen, ((TextView) row(settings, 0, 1).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void appliedTemplateIsUsedBySongScreen() throws Exception {
        SongScreenTemplatesActivity templates = Robolectric.buildActivity(SongScreenTemplatesActivity.class).setup().get();
        // There are 13 templates and the screen opens on the first.
        assertEquals("Song Screen Template 1 of 13", templates.getTitle().toString());
        // The template pages preview this hymn, so its category name appears in the pager.
        Hymn hymn = HymnApplication.getHymnForLanguage(134, app, 0);
        TextView previewed = (TextView) templates.findViewById(ViewIds.pager).findViewById(ViewIds.textView_CategoryName);
        assertEquals(hymn.getCategory(), previewed.getText().toString());
        // Two taps on Next reach template 3; the looper is idled so the title and name update.
        templates.findViewById(ViewIds.toolbar_Item_Next).performClick();
        templates.findViewById(ViewIds.toolbar_Item_Next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song Screen Template 3 of 13", templates.getTitle().toString());
        assertEquals("Evening Sun", ((TextView) templates.findViewById(ViewIds.textView_Template_Name)).getText().toString());
        // Done applies the template, shows a toast and finishes with RESULT_OK.
        templates.findViewById(ViewIds.toolbar_Item_Done).performClick();
        assertEquals(templates.getString(StringResources.template_applied), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(templates).getResultCode());

        // The song screen, built from a fresh Settings instance, must pick up the applied template
        // from storage.
        newProcess();
        Intent open = new Intent(app, ViewSongActivity.class)
                .putExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN", hymn);
        ViewSongActivity song = Robolectric.buildActivity(ViewSongActivity.class, open).setup().get();
        View root = song.findViewById(ViewIds.relativeLayout_ViewSongActivity_ViewRoot);
        // The background colour comes from template 3.
        assertEquals(Color.rgb(38, 0, 0), ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void toolbarAndButtonsRestoreDefaultsAndOpenTheirScreens() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Settings settings = Settings.get(screen);
        settings.setSongFontColor(Color.RED);
        // Restore puts the song font colour back to the resource default and confirms with a
        // toast.
        screen.findViewById(ViewIds.toolbar_Item_Restore_Song_Screen).performClick();
        assertEquals(screen.getResources().getColor(ColorIds.foreground_song), settings.getSongFontColor());
        assertEquals(screen.getString(StringResources.reset_to_song_screen_defaults_succeeded), ShadowToast.getTextOfLatestToast());

        screen.findViewById(ViewIds.toolbar_Item_Use_A_Song_Screen_Template).performClick();
        assertEquals(SongScreenTemplatesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(ViewIds.toolbar_Item_Help).performClick();
        assertEquals(SettingsHelp.class.getName(),
                shadowOf(screen).getNextStartedActivity().getStringExtra("adaptersourceclassname"));

        // The language spinner is kept to compare against after the language list returns.
        Spinner oldNames = (Spinner) row(screen, 5, 0).getChildAt(1);
        row(screen, 5, 2).getChildAt(0).performClick();
        IntentForResult more = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GetMoreLanguagesActivity.class.getName(), more.intent.getComponent().getClassName());
        // An OK result from the more-languages screen makes the row rebuild with a new spinner.
        shadowOf(screen).receiveResult(more.intent, Activity.RESULT_OK, null);
        assertNotSame(oldNames, row(screen, 5, 0).getChildAt(1));
    }

    @Test
    public void backgroundChoiceHidesColourOrOpensChooser() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The background row keeps its spinner at index 1; the view at index 3 is the one hidden
        // or shown.
        ViewGroup background = row(screen, 3, 0);
        ((Spinner) background.getChildAt(1)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(screen, 3, 0).getChildAt(3).getVisibility());

        ((Spinner) background.getChildAt(1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(4, open.requestCode);
        assertEquals(Settings.get(screen).getBackgroundColor(), open.intent.getIntExtra("origValue", 0));
    }

    @Test
    public void leavingWithoutNewTuneLevelDoesNotWakeTuneManager() {
        // The screen is opened and closed with nothing changed, so no TuneManager start is
        // expected.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        assertEquals(null, startedService(TuneManager.class));
    }
}
