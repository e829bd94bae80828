package com.zallato.afm_cgs.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.Toast;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.TuneManager;
import com.zallato.afm_cgs.models.Hymn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 *  This class is responsible for loading the hymns and choruses from the assets and caching them.
 */
public class HymnLoader {
    /**
     * Indexed by number minus one, so the sizes must match the range checks in getHymn (1 to 700)
     * and getChorus (1 to 100).
     */
    private Hymn[] songCache = new Hymn[700];
    private Hymn[] chorusCache = new Hymn[100];
    private HymnStore hymnSource;

    public HymnLoader(HymnStore hymnSource) {
        this.hymnSource = hymnSource;
    }

    /**
     * Gets the Tune Folder for a Given Hymn Number
     * @param number The Hymn Number to find the Folder For
     * @return The File object for the folder path
     */

    public static File getSongFolder(int number) {
        // For example, number 12 gives the folder "12" under Tunes in the base directory.
        return new File(TuneManager.getBaseDirectory() + "/Tunes/", number + "/");
    }

    /**
     * Gets the Folder Where Tunes Should Be Stored for the Configured Tune Level
     * @param context - the context used to read the settings
     * @return The File object for the folder path
     */

    public static File getTuneFolder(Context context) {
        // The tune level is the folder name, so these folders sit beside the numbered song folders
        // under Tunes.
        return new File(TuneManager.getBaseDirectory() + "/Tunes/", Settings.get(context).getSongTuneLevel() + "/");
    }

    // Reads the whole stream and expands the short tags of the stored hymn into full XML.
    private static String readHymnXml(InputStream hymnXml) throws IOException {
        String xml = "";
        InputStreamReader isr = new InputStreamReader(hymnXml);
        char[] buffer = new char[1024];
        int result;
        while ((result = isr.read(buffer)) != -1)
            xml += new String(buffer, 0, result);
        // Lower- and upper-case letters are different tags, so each replace must match case
        // exactly. Most pairs open and close one element, while <h>, <H>, <A> and <F> expand on
        // their own.
        xml = xml.replace("<h>", "<?xml version=\"1.0\"?>");
        xml = xml.replace("<H>",
                "<Hymn xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
        xml = xml.replace("<n>", "<Number>");
        xml = xml.replace("<N>", "</Number>");
        xml = xml.replace("<A>", "<Chorus />");
        xml = xml.replace("<c>", "<Chorus>");
        xml = xml.replace("<C>", "</Chorus>");
        // The stored text after this tag holds only the part that follows a fixed base address,
        // which this prefix supplies.
        xml = xml.replace("<b>", "<Link>http://www.songbook-site.example/content/");
        xml = xml.replace("<B>", "</Link>");
        xml = xml.replace("<t>", "<Title>");
        xml = xml.replace("<T>", "</Title>");
        xml = xml.replace("<e>", "<Category>");
        xml = xml.replace("<E>", "</Category>");
        xml = xml.replace("<d>", "<Verses>");
        xml = xml.replace("<D>", "</Verses>");
        xml = xml.replace("<v>", "<Verse>");
        xml = xml.replace("<V>", "</Verse>");
        xml = xml.replace("<l>", "<Lines>");
        xml = xml.replace("<L>", "</Lines>");
        xml = xml.replace("<s>", "<string>");
        xml = xml.replace("<S>", "</string>");
        xml = xml.replace("<F>", "</Hymn>");
        return xml;
    }

    /**
     * Gets The Hymn With the Given Number
     * @param number - The Hymn Number To Retrieve
     * @param context - The application Context
     * @return The Hymn Once Loaded, or null if loading failed
     */

    public Hymn getHymn(int number, Context context) {
        // Out-of-range numbers fall back to hymn 1, which is in range, so the recursion stops
        // after one step.
        if (number <= 0 || number > 700)
            return getHymn(1, context);
        Hymn toReturn = null;
        try {
            // Only successful loads are cached. A failed load leaves the slot empty, so the next
            // call tries again.
            if (songCache[number - 1] != null)
                toReturn = songCache[number - 1];
            else {
                AssetManager assetManager = hymnSource.getAssets();
                InputStream hymnIS = assetManager.open(hymnSource.getHymnPath(number));
                // Asset bytes pass through InvertedInputStream before they are read as text.
                InvertedInputStream iis = new InvertedInputStream(hymnIS);
                String hymnXml = readHymnXml(iis);
                iis.close();
                Serializer serializer = new Persister();
                toReturn = serializer.read(Hymn.class, hymnXml);
                // Categories are read 1-based and saved 0-based. If the category is not an
                // integer, the parsed hymn is still returned but is neither saved nor cached.
                int category = Integer.parseInt(toReturn.getCategory());
                hymnSource.applyCategory(toReturn, category - 1);
                songCache[number - 1] = toReturn;
            }
        } catch (Exception e) {
            // On failure the caller gets null, or the parsed hymn if parsing got that far, and a
            // short error toast is shown.
            HymnApplication.getLogger().error(e);
            HymnApplication.logError(e, context);
            Toast.makeText(context, StringResources.error_loading_song, Toast.LENGTH_SHORT).show();
        }
        return toReturn;
    }

    /**
     * Gets The Chorus With the Given ID
     * @param chorusId - The Chorus ID To Retrieve
     * @param context - The application Context
     * @return The Chorus Once Loaded, or null if loading failed
     */

    public Hymn getChorus(int chorusId, Context context) {
        // Out-of-range IDs fall back to chorus 1.
        if (chorusId <= 0 || chorusId > 100)
            return getChorus(1, context);
        Hymn toReturn = null;
        try {
            if (chorusCache[chorusId - 1] != null)
                toReturn = chorusCache[chorusId - 1];
            else {
                AssetManager assetManager = hymnSource.getAssets();
                InputStream hymnIS = assetManager.open(hymnSource.getChorusPath(chorusId));
                InvertedInputStream iis = new InvertedInputStream(hymnIS);
                String hymnXml = readHymnXml(iis);
                iis.close();
                Serializer serializer = new Persister();
                toReturn = serializer.read(Hymn.class, hymnXml);
                // Choruses are saved with category -1 and flagged after saving, before they are
                // cached.
                hymnSource.applyCategory(toReturn, -1);
                toReturn.setChorus(true);
                chorusCache[chorusId - 1] = toReturn;
            }
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
            HymnApplication.logError(e, context);
            Toast.makeText(context, StringResources.error_loading_chorus, Toast.LENGTH_SHORT).show();
        }
        return toReturn;
    }
}
