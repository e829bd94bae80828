/*
 * Drives Get More Languages against the download server. open() binds a real LanguageManager to
 * the activity and waits for its background fetch. serverDown() swaps the default ProxySelector so
 * that fetches fail. install() builds a language pack APK, registers it with the shadow package
 * manager and broadcasts that it was added. HymnApplication keeps the fetched list between tests,
 * so each test clears it first. Every manager started is recorded so that its update timer can be
 * cancelled afterwards.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zallato.afm_cgs.util.InvertedInputStream;
import com.zallato.afm_cgs.util.PackageUpdatedReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Get More Languages and language packs. The download server's stand-in (stubs/server)
 * must be served, as the README's test command does; it lists English and Yoruba, which the app
 * holds, and French and Igbo, which it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class GetMoreLanguagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The selector in place when the test began; stopTimers and the second half of the eight-hour
     * test put it back after serverDown.
     */
    private final ProxySelector network = ProxySelector.getDefault();
    /**
     * Every LanguageManager a test creates, so stopTimers can cancel the update timer each one may
     * have started.
     */
    private final List<LanguageManager> managers = new ArrayList<>();

    @Before
    public void noListFetchedYet() {
        // Clears the list HymnApplication holds, so each test starts with none loaded.
        HymnApplication.setAvailableLanguages(null);
    }

    @After
    public void stopTimers() {
        ProxySelector.setDefault(network);
        // A timer left running could fire during later tests in the same run.
        for (LanguageManager manager : managers)
            if (manager.updateTimer != null) manager.updateTimer.cancel();
    }

    @Test
    public void listsTheLanguagesNotInstalledWithTheirStorePages() throws Exception {
        GetMoreLanguagesActivity activity = open();

        ExpandableListView list = activity.findViewById(ViewIds.expandableListView1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.textView_Get_More_Languages_Error).getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two groups: the server's four languages less the installed English and Yoruba.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("French", text(adapter.getGroupView(0, false, null, list)));
        assertEquals("Igbo", text(adapter.getGroupView(1, false, null, list)));

        // In the child row, view 0 is the description, view 2 the size and view 3 the store
        // button.
        ViewGroup details = (ViewGroup) adapter.getChildView(0, 0, true, null, list);
        assertEquals(activity.getString(StringResources.description) + ": Collected Gospel Songs in French", text(details.getChildAt(0)));
        assertEquals(activity.getString(StringResources.size) + ": 2 MB", text(details.getChildAt(2)));
        details.getChildAt(3).performClick();
        assertEquals(Uri.parse("market://details?id=com.zallato.afm_cgs.lp.french"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void showsTheErrorWhenTheServerCannotBeReached() throws Exception {
        // Set before open(), so the manager's first fetch already fails.
        serverDown();
        GetMoreLanguagesActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.textView_Get_More_Languages_Error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.expandableListView1).getVisibility());
    }

    @Test
    public void anInstalledLanguagePackAddsItsLanguage() throws Exception {
        // Robolectric registers the manifest's receivers by their actions alone; the manifest's
        // filter of this one also names the package scheme, as the system's broadcast carries it.
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Without the scheme, the package: URI in the broadcast sent by install() would not match
        // this filter.
        packages.addDataScheme("package");
        app.registerReceiver(new PackageUpdatedReceiver(), packages);
        // Language id 2 follows the built-in 0 and 1; install() also asserts that the app now
        // wants a language reload.
        install("com.zallato.afm_cgs.lp.french", 2, "French");
        GetMoreLanguagesActivity activity = open();

        // offered in Settings and in Switch language, with its own hymns
        assertEquals(2, HymnApplication.indexOfLanguage(2));
        assertEquals("French", HymnApplication.getLanguagePack(2).getLanguageName());
        // The pack's hymn 1 is the English asset copied by install(), so the two titles are equal.
        assertEquals(HymnApplication.getHymnForLanguage(1, app, 0).getTitle(), HymnApplication.getHymnForLanguage(1, app, 2).getTitle());
        ExpandableListView list = activity.findViewById(ViewIds.expandableListView1);
        // French is installed now, so only Igbo is offered.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Igbo", text(list.getExpandableListAdapter().getGroupView(0, false, null, list)));

        // the list is kept; the next start reloads the languages and so has them all
        install("com.zallato.afm_cgs.lp.igbo", 3, "Igbo");
        // Opening again builds a new activity and manager; with French and Igbo both installed,
        // nothing is left to offer.
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.textView_Has_All_Languages).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.expandableListView1).getVisibility());
    }

    @Test
    public void keepsTheFetchedListEightHours() throws Exception {
        // The test writes a list holding Igbo alone to alngs.xml in the files directory, the file
        // the fetched list is kept in.
        File cached = new File(app.getFilesDir(), "alngs.xml");
        Files.write(cached.toPath(), ("<availableLanguages><Languages><languageInfo><LanguageName>Igbo</LanguageName>"
                + "<LanguageDescription>Igbo</LanguageDescription><LanguageDescriptionTranslations/><PackageName>lp.igbo</PackageName>"
                + "<PackageSize>2 MB</PackageSize><DateAdded>0</DateAdded><LanguageId>3</LanguageId></languageInfo></Languages></availableLanguages>").getBytes());
        // With the server unreachable, a list of one entry can only have come from this file,
        // which was just written and so is under eight hours old.
        serverDown();
        startManager();
        assertEquals(1, HymnApplication.getAvailableLanguages().getLanguages().size());

        // older than eight hours: fetched again, and the new list replaces the old file
        HymnApplication.setAvailableLanguages(null);
        // 9 hours back is 32,400,000 ms, past the 28,800,000 ms of eight hours.
        cached.setLastModified(System.currentTimeMillis() - 9 * 3600 * 1000L);
        ProxySelector.setDefault(network);
        startManager();
        AppThreads.settle();
        // Four is the server's full list, so the file's single entry was not used.
        assertEquals(4, HymnApplication.getAvailableLanguages().getLanguages().size());
    }

    private void startManager() {
        // create() and then startCommand with flags 0 and startId 1 run the service as a started
        // service, with nothing bound to it.
        managers.add(Robolectric.buildService(LanguageManager.class).create().startCommand(0, 1).get());
    }

    /**
     * Opens Get More Languages with LanguageManager bound to it, as the system binds it, and waits
     * until its download has ended and the result is shown.
     */
    private GetMoreLanguagesActivity open() {
        // setupService creates the service, and its binder from onBind(null) is given to
        // bindService calls for this component, so the activity binds to this same instance.
        LanguageManager manager = Robolectric.setupService(LanguageManager.class);
        managers.add(manager);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanguageManager.class), manager.onBind(null));
        GetMoreLanguagesActivity activity = Robolectric.buildActivity(GetMoreLanguagesActivity.class).setup().get();
        // The fetch runs on a plain thread; settle waits for it and for the result it posts to the
        // main thread.
        AppThreads.settle();
        return activity;
    }

    /** The device finds no way to any server. */
    private static void serverDown() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every connection is sent to an HTTP proxy on local port 1, so requests that go
                // through the default selector cannot connect.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Failures are ignored and no other route is offered.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * Installs a language pack app answering the LANGUAGE_PACK intent, whose assets hold its
     * lpack.xml and hymn 1 (the English one), and tells the app as the system does.
     */
    private void install(String pack, int languageId, String name) throws Exception {
        StringBuilder lpack = new StringBuilder("<languagePackModel><SongGroups>");
        // 47 song group names, "French 1" to "French 47", as many as the built-in packs have.
        for (int i = 1; i <= 47; i++) lpack.append("<string>").append(name).append(' ').append(i).append("</string>");
        // The CGS code is the first letter of the name plus "GS", "FGS" for French; the other
        // words are fixed English ones.
        lpack.append("</SongGroups><CGS>").append(name.charAt(0)).append("GS</CGS><CHORUS>Chorus</CHORUS><SELECTEDCHORUS>Chorus</SELECTEDCHORUS>")
                .append("<SELECTEDCHORUSES>Choruses</SELECTEDCHORUSES><VERSE>Verse</VERSE><LINE>Line</LINE><TO>to</TO><OF>of</OF><SONG>Song</SONG>")
                .append("<LanguageName>").append(name).append("</LanguageName><LanguageId>").append(languageId)
                .append("</LanguageId><HasNonAsciiCharacters>false</HasNonAsciiCharacters></languagePackModel>");
        // The APK is a zip in the cache directory holding just the two asset entries.
        File apk = new File(app.getCacheDir(), pack + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // stored as the app's own assets are
            put(zip, "assets/lpack.xml", new InvertedInputStream(new ByteArrayInputStream(lpack.toString().getBytes("UTF-8"))));
            // Hymn 1 of English is copied into the pack's own language folder, CGS/2/1.xml for
            // French.
            put(zip, "assets/CGS/" + languageId + "/1.xml", app.getAssets().open("CGS/0/1.xml"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Keyed by package name, these Resources are what the shadow package manager returns for
        // the pack, so its assets are read from the zip.
        ShadowPackageManager.resources.put(pack, new Resources(assets, null, null));

        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pack;
        activity.name = pack + ".Pack";
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        // The package and its activity share one ApplicationInfo that names the pack.
        info.applicationInfo = activity.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        packages.addOrUpdateActivity(activity);
        // Queries for the LANGUAGE_PACK action now return this activity, as they would for a pack
        // installed on a device.
        packages.addIntentFilterForActivity(new ComponentName(pack, activity.name), new IntentFilter("com.zallato.afm_cgs.LANGUAGE_PACK"));

        // The package: URI matches the scheme filter registered in the test.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pack)).putExtra(Intent.EXTRA_UID, 10100));
        // The broadcast is delivered through the main looper, so idling it runs the receiver
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HymnApplication.needsLanguageReload());
    }

    private static void put(ZipOutputStream zip, String name, InputStream in) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1; the entry is closed by the next
        // putNextEntry or by closing the zip.
        for (int n; (n = in.read(buffer)) != -1; ) zip.write(buffer, 0, n);
        in.close();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
