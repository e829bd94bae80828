/*
 * Tests the help screens and the About screen. Packaged pages are opened from the home toolbar,
 * other sections have pages that HelpManager must download, and an unknown section falls back to
 * home help. The helpers open the screen a click starts, open HelpActivity for a named section,
 * tell a shown picture from the download prompt, and build section folder paths. setUp sets
 * storage and network conditions so that downloads are allowed.
 */
package com.zallato.afm_cgs;

import static com.zallato.afm_cgs.TuneTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.help.SettingsHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Help pages, packaged or downloaded from the download server's stand-in (stubs/server,
 * served on 127.0.0.1:8765), and the About screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reports external storage as mounted, so the app's storage state checks see it as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Allows downloads on any connection, not only Wi-Fi.
        Settings.get(app).setDownloadOverWifiOnly(false);
    }

    /** Settings is one instance for the whole run: back to the default for the tests after. */
    @After
    public void tearDown() {
        Settings.get(app).setDownloadHelpPack(false);
    }

    Activity clickAndOpen(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // The shadow records the intent the click started instead of launching it, and the
        // intent's component names the screen to build.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    HelpActivity openHelp(String section) {
        // The extra names the help source class that HelpActivity takes its pages from.
        Intent intent = new Intent(app, HelpActivity.class).putExtra("adaptersourceclassname", section);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    /** True when the first page shows its picture rather than the download prompt. */
    static boolean showsPicture(Activity help) {
        ImageView image = help.findViewById(ViewIds.imageView_Content);
        return image.getVisibility() == View.VISIBLE && image.getDrawable() != null
                && help.findViewById(ViewIds.button_Download_Help_Packs).getVisibility() == View.GONE;
    }

    static String folder(String section, int version) {
        // folder("Settings", 1) gives the help root followed by "/Settings_1".
        return HelpManager.getHelpRoot() + "/" + section + "_" + version;
    }

    static HelpManager startHelpManager(Intent intent) {
        // Runs the service as started with startId 1. It ends by calling stopSelf, which the tests
        // poll for.
        return Robolectric.buildService(HelpManager.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void packagedHelpShowsAssetPagesAndToolbarMovesThroughThem() {
        HelpActivity help = (HelpActivity) clickAndOpen(Robolectric.setupActivity(MainActivity.class), ViewIds.toolbar_Item_Help);
        // Home help has five pages, and the title shows the current one.
        assertEquals("Home Screen Help. Page 1 of 5", help.getTitle().toString());
        assertTrue(showsPicture(help));

        // Five Next clicks from page 1 end on page 5: the fourth reaches it and the fifth does not
        // go past the last page.
        for (int i = 0; i < 5; i++) help.findViewById(ViewIds.toolbar_Item_Next).performClick();
        assertEquals("Home Screen Help. Page 5 of 5", help.getTitle().toString());
        help.findViewById(ViewIds.toolbar_Item_Previous).performClick();
        assertEquals("Home Screen Help. Page 4 of 5", help.getTitle().toString());
        help.findViewById(ViewIds.toolbar_Item_Done).performClick();
        // Done finishes the activity.
        assertTrue(help.isFinishing());
    }

    @Test
    public void downloadedHelpPromptStartsHelpManagerWhichFetchesThePacks() throws Exception {
        HelpActivity help = openHelp(SettingsHelp.class.getName());
        assertEquals("Settings Screen Help. Page 1 of 11", help.getTitle().toString());
        // Settings help is not packaged, so before any download its first page shows the prompt
        // and no picture.
        assertFalse(showsPicture(help));
        assertTrue(((TextView) help.findViewById(ViewIds.textView_No_Help_Message)).getText().toString()
                .startsWith("You need to download Help Packs"));

        help.findViewById(ViewIds.button_Download_Help_Packs).performClick();
        assertEquals(app.getString(R.string.starting_help_pack_download), ShadowToast.getTextOfLatestToast());
        // The button turns on the help pack setting and starts HelpManager; the test runs that
        // service from the intent the shadow recorded.
        assertTrue(Settings.get(app).isDownloadHelpPack());
        HelpManager manager = startHelpManager(shadowOf(app).getNextStartedService());
        // The download runs off the main thread, so once stopSelf has been called it has ended.
        waitFor(() -> shadowOf(manager).isStoppedBySelf());

        // Settings has 11 pages and My Song Groups has 4.
        assertEquals(11, new File(HelpManager.getSettingsPath(app)).list().length);
        assertEquals(4, new File(HelpManager.getMySongGroupsPath(app)).list().length);
        // A new HelpActivity now finds the pages and shows the first picture.
        assertTrue(showsPicture(openHelp(SettingsHelp.class.getName())));
    }

    @Test
    public void helpManagerRefetchesIncompleteSectionsDropsOldOnesAndWaitsWhenOff() throws Exception {
        // The test sets up a Settings folder with only a one-byte 1.png, an old Settings_1 folder,
        // and three full sections of one-byte pages: 4, 3 and 3 of them.
        File settingsDir = new File(HelpManager.getSettingsPath(app));
        settingsDir.mkdirs();
        Files.write(new File(settingsDir, "1.png").toPath(), new byte[] {1});
        File old = new File(folder("Settings", 1));
        old.mkdirs();
        String[][] complete = {{"MySongGroups", "4"}, {"SongGroups", "3"}, {"AutoSongGroups", "3"}};
        for (String[] section : complete) {
            File dir = new File(folder(section[0], 2001));
            dir.mkdirs();
            for (int page = 1; page <= Integer.parseInt(section[1]); page++)
                Files.write(new File(dir, page + ".png").toPath(), new byte[] {7});
        }

        // help pack download off: nothing is checked or fetched
        HelpManager manager = startHelpManager(new Intent(app, HelpManager.class));
        // With the setting off, the service stops at once and even the old folder is left in
        // place.
        assertTrue(shadowOf(manager).isStoppedBySelf());
        assertTrue(old.exists());

        Settings.get(app).setDownloadHelpPack(true);
        HelpManager running = startHelpManager(new Intent(app, HelpManager.class));
        waitFor(() -> shadowOf(running).isStoppedBySelf());
        // The old Settings_1 folder is removed once downloading is on.
        assertFalse(old.exists());
        // Settings is fetched again in full: eleven pages, and 1.png is now larger than the one
        // byte written earlier.
        assertEquals(11, settingsDir.list().length);
        assertTrue(new File(settingsDir, "1.png").length() > 1);
        // complete sections are kept as they were
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(folder("SongGroups", 2001), "3.png").toPath()));
    }

    @Test
    public void unknownSectionFallsBackToHomeHelp() {
        // A source class name that cannot be loaded falls back to home help.
        HelpActivity help = openHelp("com.zallato.afm_cgs.util.help.NoSuchHelp");
        assertEquals("Home Screen Help. Page 1 of 5", help.getTitle().toString());
        assertTrue(showsPicture(help));
    }

    @Test
    public void aboutShowsSourcesAndContactAndMailOpensAChooser() {
        // About, opened from the home toolbar, must show the hymn source, the tune source and the
        // contact text.
        Activity about = clickAndOpen(Robolectric.setupActivity(MainActivity.class), ViewIds.toolbar_Item_About);
        assertTrue(((TextView) about.findViewById(ViewIds.textView_HymnSource)).getText().toString()
                .contains(app.getString(R.string.raw_content_for_yoruba_songs_aoi_sourced_from_circulated_pdf_version)));
        assertTrue(((TextView) about.findViewById(ViewIds.textView_TuneSource)).getText().toString()
                .contains(app.getString(R.string.extracted_from_hymns_downloaded_from_small_church_music_website)));
        assertTrue(((TextView) about.findViewById(ViewIds.textView_ContactInstruction)).getText().toString()
                .contains(app.getString(R.string.click_the_mail_icon_to_contact_the_developer)));

        about.findViewById(ViewIds.toolbar_Item_MailDeveloper).performClick();
        // The mail icon starts a chooser that wraps an ACTION_SEND intent with recipient
        // addresses.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
