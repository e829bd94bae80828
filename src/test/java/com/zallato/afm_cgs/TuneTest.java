/*
 * Tests tune playback end to end under Robolectric. They install or download a zip of tunes into a
 * song folder, start TuneManager by hand and register its binder so that screens binding to it
 * reach the same instance, then wait until its background scan maps song ids to pack files. The
 * song screen's play button, driven by clicks, must then create a shadow MediaPlayer whose data
 * source is a file extracted from the pack. Shared static state (TuneManager.tuneFiles and the
 * single Settings instance) is reset before each test and restored after it. Polling with waitFor
 * is needed because scanning, downloading and extracting happen off the main thread.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.HymnLoader;
import com.zallato.afm_cgs.util.MediaServiceBinder;
import com.zallato.afm_cgs.util.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

/**
 * Playing a song's tune from a tune pack, and keeping the packs up to date from the
 * download server's stand-in (stubs/server, served on 127.0.0.1:8765).
 */
@RunWith(RobolectricTestRunner.class)
public class TuneTest {
    /**
     * Reference copy of the tune pack. Installed packs and extracted tunes are compared byte for
     * byte against it.
     */
    static final File PACK = new File("stubs/server/tunes/tunes.zip");
    final Application app = RuntimeEnvironment.getApplication();
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source reports a duration of 60000 ms and no preparation delay. This is why
        // idling the looper for one minute finishes a tune.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Players are recorded in creation order, so players.get(0) is the first one a test
        // creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Clears the static id-to-pack map so that mapped() only turns true after this test's own
        // scan.
        TuneManager.tuneFiles = null;
        Settings.get(app).setSongTuneLevel(1);
    }

    /** Settings is one instance for the whole run: back to the defaults for the tests after. */
    @After
    public void tearDown() {
        Settings.get(app).setSongTuneLevel(0);
        Settings.get(app).setLoopTune(true);
        Settings.get(app).setDownloadOverWifiOnly(false);
    }

    /**
     * Polls up to 400 times. Each round idles the main looper so posted results run, then sleeps
     * 50 ms for the background threads, about 20 seconds at most. ok holds the result of the last
     * check, so the assertion fails only if the condition never held.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 400 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", ok);
    }

    /**
     * Holds only when a finished scan has assigned exactly this file to the id. A null map means
     * no scan has finished yet.
     */
    static boolean mapped(int id, File pack) {
        return TuneManager.tuneFiles != null && pack.equals(TuneManager.tuneFiles.get(id));
    }

    /** Starts the tune service as the system does and hands its binder to the screens that bind it. */
    TuneManager startTuneManager() {
        // Only create() runs, so no start command is delivered. Tests that need one call
        // onStartCommand themselves.
        TuneManager manager = Robolectric.buildService(TuneManager.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TuneManager.class), manager.onBind(null));
        return manager;
    }

    Intent startedService(Class<?> service) {
        // Drains the whole queue of started-service intents and keeps the last one for the given
        // class. Intents for other classes are dropped, so a later call sees only services started
        // after this one.
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(service.getName())) found = i;
        return found;
    }

    ViewSongActivity openSong(Hymn hymn) {
        Intent intent = new Intent(app, ViewSongActivity.class);
        intent.putExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN", hymn);
        // setup() brings the screen to resumed so its toolbar views exist for findViewById.
        return Robolectric.buildActivity(ViewSongActivity.class, intent).setup().get();
    }

    static File installPack(int folder, String name) throws Exception {
        File pack = new File(HymnLoader.getSongFolder(folder), name);
        pack.getParentFile().mkdirs();
        // Files.copy with no options fails if a file of that name already exists in the folder.
        Files.copy(PACK.toPath(), pack.toPath());
        return pack;
    }

    static byte[] packEntry(String name) throws Exception {
        try (ZipFile zip = new ZipFile(PACK)) {
            return zip.getInputStream(zip.getEntry(name)).readAllBytes();
        }
    }

    /** The player plays a file that holds exactly the given entry of the pack. */
    void assertPlays(ShadowMediaPlayer player, String entry) throws Exception {
        File played = null;
        // Finds the extracted file whose path-based data source equals the player's. The byte
        // comparison then proves the right zip entry was unpacked and handed to the player.
        for (File f : new File(TuneManager.getTempDirectory(), "1").listFiles())
            if (DataSource.toDataSource(f.getAbsolutePath()).equals(player.getDataSource())) played = f;
        assertArrayEquals(packEntry(entry), Files.readAllBytes(played.toPath()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void playInSongScreenPlaysTheSongsTuneAndStopStopsIt() throws Exception {
        File pack = installPack(1, "tunes_1.zip");
        startTuneManager();
        // Waiting for the mapping makes sure the scan has finished before the screen asks for a
        // tune.
        waitFor(() -> mapped(701, pack));
        ViewSongActivity activity = openSong(HymnApplication.getHymnForLanguage(2, app, 0));
        View play = activity.findViewById(ViewIds.toolbar_Item_PlayTune);

        play.performClick();
        waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertPlays(players.get(0), "2.mp3");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.tune_playing_tap_song_to_stop)));
        // While a tune plays, the button's tag holds the negated menu id. It holds the plain id
        // again once playback stops.
        assertEquals(-ViewIds.menu_playTune, play.getTag());

        play.performClick();
        // The second click stops and releases the player at once, so END is checked without
        // waiting.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(app.getString(R.string.tune_stopped), ShadowToast.getTextOfLatestToast());
        assertEquals(ViewIds.menu_playTune, play.getTag());
    }

    @Test
    public void aTuneThatEndsTurnsTheIconBackToPlay() throws Exception {
        Settings.get(app).setLoopTune(false);
        File pack = installPack(1, "tunes_1.zip");
        startTuneManager();
        waitFor(() -> mapped(1, pack));
        View play = openSong(HymnApplication.getHymnForLanguage(1, app, 0)).findViewById(ViewIds.toolbar_Item_PlayTune);
        play.performClick();
        waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(-ViewIds.menu_playTune, play.getTag());

        // One minute equals the 60000 ms duration from setUp, so the player completes. With
        // looping off, completion ends playback and resets the tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ViewIds.menu_playTune, play.getTag());
    }

    @Test
    public void tuneLevelAboveZeroDownloadsIndexAndMissingPackAndPlaysFromIt() throws Exception {
        File pack = new File(HymnLoader.getSongFolder(1), "tunes_1.zip");
        assertFalse(pack.exists());
        TuneManager manager = startTuneManager();
        waitFor(() -> mapped(701, pack));
        // The pack was absent before the manager started, so an identical copy shows it was
        // fetched from the server.
        assertArrayEquals(Files.readAllBytes(PACK.toPath()), Files.readAllBytes(pack.toPath()));
        assertTrue(new File(TuneManager.getBaseDirectory(), ".nomedia").exists());

        // Plays through the binder directly rather than through a screen. The true result shows
        // the request was accepted.
        assertTrue(((MediaServiceBinder) manager.onBind(null)).playTune(701));
        waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertPlays(players.get(0), "C1.mp3");
    }

    @Test
    public void playWithoutTuneOrCardExplainsWhyAndAGonePackFallsBackToAnother() throws Exception {
        // The same pack goes into folders 1 and 2. The scan maps id 701 to the copy in folder 2.
        installPack(1, "tunes_1.zip");
        File later = installPack(2, "tunes_1.zip");
        startTuneManager();
        waitFor(() -> mapped(701, later));
        View play = openSong(HymnApplication.getHymnForLanguage(5, app, 0)).findViewById(ViewIds.toolbar_Item_PlayTune);
        play.performClick();
        // This song has no entry in the pack, so a toast explains why and the tag stays on play.
        assertEquals(app.getString(R.string.sorry_no_tune_for_this_song_yet), ShadowToast.getTextOfLatestToast());
        assertEquals(ViewIds.menu_playTune, play.getTag());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        play.performClick();
        assertEquals(app.getString(R.string.tune_requires_that_a_memory_card_be_installed), ShadowToast.getTextOfLatestToast());
        // With the card removed, the click only shows a toast and no player is ever created.
        assertTrue(players.isEmpty());

        // the later folder's pack was mapped; once it is gone the pack of folder 1 plays
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(later.delete());
        // Clearing the toasts makes the final assertion see only the toast from the next click.
        ShadowToast.reset();
        play = openSong(HymnApplication.getHymnForLanguage(3, app, 0)).findViewById(ViewIds.toolbar_Item_PlayTune);
        play.performClick();
        waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertPlays(players.get(0), "3.mp3");
        assertEquals(-ViewIds.menu_playTune, play.getTag());
        assertEquals(app.getString(R.string.tune_playing_tap_song_to_stop), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outdatedAndBrokenPacksAreReplacedByTheServersPack() throws Exception {
        installPack(1, "tunes.zip");
        File dir = HymnLoader.getSongFolder(1);
        Files.write(new File(dir, "broken.zip").toPath(), new byte[] {1, 2, 3});
        startTuneManager();
        File current = new File(dir, "tunes_1.zip");
        waitFor(() -> mapped(701, current));
        // Only the current pack is left: both the old-named pack and the three-byte file that is
        // not a zip were deleted.
        assertArrayEquals(new String[] {"tunes_1.zip"}, dir.list());
    }

    @Test
    public void tuneLevelChangeAndConnectionStartNewChecks() throws Exception {
        Settings settings = Settings.get(app);
        settings.setSongTuneLevel(0);
        TuneManager manager = startTuneManager();
        // folders prepared and nothing fetched at level 0 once it has started the help manager
        waitFor(() -> startedService(HelpManager.class) != null);
        settings.setSongTuneLevel(2);
        // Saving the changed level queues a start of TuneManager. Robolectric only records such
        // starts, so the queued intent is delivered by hand below.
        settings.save(Robolectric.setupActivity(Activity.class));
        manager.onStartCommand(startedService(TuneManager.class), 0, 1);
        waitFor(() -> mapped(701, new File(HymnLoader.getSongFolder(2), "tunes_1.zip")));

        // Wi-Fi only: a mobile connection starts nothing, Wi-Fi starts the tune manager
        settings.setDownloadOverWifiOnly(true);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = startedService(TuneManager.class);
            // The started != null check lets a mobile connection pass, since it starts nothing.
            // Only Wi-Fi must yield a start whose connection flag is true.
            assertEquals(type == ConnectivityManager.TYPE_WIFI, started != null && started.getBooleanExtra("KEY_SETTINGS_CONNECTION_ACTIVE", false));
        }
    }
}
