/*
 * Robolectric tests for the rules behind search, song loading, ratings and settings, run without
 * opening any screen. The small helpers build index and word entries the way the asset index
 * stores them, then reduce results to plain strings and lists, so each assertion compares literal
 * values. Settings is a process-wide instance, so the @After hook clears it by reflection and
 * every test builds its own. The settings test also calls that hook mid-test to read stored
 * preferences afresh.
 */
package com.zallato.afm_cgs;

import static com.zallato.afm_cgs.util.VerseType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.zallato.afm_cgs.models.DefaultSongLoadAction;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.SongHistory;
import com.zallato.afm_cgs.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.IntStream;

/** The rules under search, song loading, ratings and settings, apart from the screens. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Robolectric's application, used as the Context for loaders, the searcher, Settings and
     * string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings is one instance per process: the next test builds its own. */
    @After
    public void freshSettings() throws Exception {
        // The private static field is reached by reflection; nulling it means the next
        // Settings.get builds a new instance from what is stored.
        java.lang.reflect.Field instance = Settings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Arguments are in the same order as the IndexEntry constructor: hymn, verse, line, word
     * position, verse type.
     */
    private static IndexEntry at(int hymn, int verse, int line, int word, VerseType type) {
        return new IndexEntry(hymn, verse, line, word, type);
    }

    /**
     * Stores the encoded keys, not the entries, just as the index file does. The number is the
     * word's place in the typed text, which combine later uses to measure gaps.
     */
    private static WordEntry word(String text, int number, IndexEntry... entries) {
        WordEntry entry = new WordEntry(text);
        entry.setNumber(number);
        for (IndexEntry e : entries) entry.getEntryKeys().add(e.encode());
        return entry;
    }

    /** "song@word position" of each entry. */
    private static List<String> found(WordEntry word) {
        // The position key is the song number, so a chorus shows as 7xx. "3@1" means song 3,
        // matched at word 1.
        return word.getEntries().stream().map(e -> e.getPositionKey() + "@" + e.getWordPosition()).toList();
    }

    private static List<String> words(List<WordEntry> entries) {
        return entries.stream().map(WordEntry::getWord).toList();
    }

    /**
     * One rating per song, in the order given, each read from the given database.
     */
    private static List<Integer> ratings(SQLiteDatabase db, int... songs) {
        return IntStream.of(songs).mapToObj(song -> SongHistory.getSongInfo(song, db).getRating()).toList();
    }

    @Test
    public void indexKeysKeepTheirLineAndTellTitlesAndSongsApart() {
        // 64 encodes to "10", so digits run from the most significant down in base 64: 1×64 + 0.
        // The longer value must decode back to itself.
        assertEquals("10", Base64Codec.encode(64));
        assertEquals("9aZ-+", Base64Codec.encode(153870271));
        assertEquals(153870271, Base64Codec.decode("9aZ-+"));
        // as the index in assets holds it: hymn 664, verse 1, line 1, word 0, a verse line
        assertEquals("ao|4cPa", at(664, 1, 1, 0, Verse).encode());
        // parse must undo encode for all five fields, including a two-digit verse and a non-plain
        // type.
        IndexEntry e = IndexEntry.parse(at(42, 12, 3, 7, SelectedChorusVerseChorus).encode());
        assertEquals(asList(42, 12, 3, 7, SelectedChorusVerseChorus),
                asList(e.getHymnNo(), e.getVerseNo(), e.getLineNo(), e.getWordPosition(), e.getType()));

        assertTrue(at(5, 1, 1, 3, Verse).isHeader() && at(5, 1, 1, 0, SelectedChorusVerse).isHeader());
        assertFalse(at(5, 1, 1, 0, VerseChorus).isHeader() || at(5, 1, 2, 0, Verse).isHeader());
        // chorus 5 is song 705, not hymn 5
        assertEquals(705, at(5, 1, 1, 0, SelectedChorusChorus).getPositionKey());
        // The hymn number alone does not make a song. A selected-chorus entry for hymn 5 belongs
        // to another song, while any verse, line or Chorus entry of hymn 5 belongs to the same
        // one.
        assertFalse(at(5, 1, 1, 0, Verse).isSameSong(at(5, 1, 1, 1, SelectedChorusVerse)));
        assertTrue(at(5, 1, 1, 0, Verse).isSameSong(at(5, 3, 2, 4, Chorus)));
        // the words of one line share its key
        assertEquals(at(5, 2, 1, 0, Verse).toIndexKey(), at(5, 2, 1, 6, Verse).toIndexKey());
        // The verse type is part of the line key, so the same line under VerseChorus gets another
        // key.
        assertNotEquals(at(5, 2, 1, 0, Verse).toIndexKey(), at(5, 2, 1, 0, VerseChorus).toIndexKey());
    }

    @Test
    public void phrasesJoinOnlyWordsThatFollowEachOtherInOneSong() {
        // Hymn 3 and hymn 4 have the words adjacent, hymn 6 has a gap of one word, and hymn 7 has
        // tuba alone. Hymn 3 also holds mirum at the same spot under a second type.
        WordEntry tuba = word("tuba", 0, at(3, 1, 1, 0, Verse), at(4, 2, 1, 3, Verse), at(6, 1, 1, 0, Verse), at(7, 1, 2, 0, Verse));
        WordEntry mirum = word("mirum", 1, at(3, 1, 1, 1, SelectedChorusVerse), at(3, 1, 1, 1, Verse),
                at(4, 2, 1, 4, Verse), at(6, 1, 1, 2, Verse));
        // Each match reports the second word's position. Hymn 3 shows once although mirum sits
        // there under two types.
        assertEquals(asList("3@1", "4@4"), found(tuba.combine(mirum, false)));
        // titles only: the phrase must start its song
        assertEquals(asList("3@1"), found(tuba.combine(mirum, true)));
        assertEquals(asList("3@0", "6@0"), found(tuba.getTitleOnly()));
    }

    @Test
    public void searchFindsTheTypedWordsInOrderAndThoseOneLetterLonger() {
        // The fake index takes the shape the searcher parses: the letter, then each ">word" line
        // followed by its encoded entries.
        String g = "g\n>glad\n" + at(1, 1, 1, 3, Verse).encode() + "\n>glads\n" + at(2, 1, 1, 0, Verse).encode()
                + "\n>gladness\n" + at(9, 1, 1, 0, Verse).encode() + "\n>glory\n" + at(1, 1, 1, 0, Verse).encode();
        String l = "l\n>lamb\n" + at(1, 1, 1, 2, Verse).encode();
        // Only 'g' and 'l' have an index; every other letter gets null, as a missing asset would.
        WordIndexSearcher searcher = new WordIndexSearcher(c -> c == 'g' || c == 'l'
                ? new InputStreamReader(new ByteArrayInputStream((c == 'g' ? g : l).getBytes())) : null);

        // no index file for 'z': the words under the other letters are still found
        List<List<WordEntry>> found = searcher.getWordEntries("glory to lamb zeal glory glad", app);
        // Exact matches come in query order with repeats kept. "glads" is one letter longer than
        // "glad" and lands in the second list, while "gladness" is too long. "to" is too short and
        // "zeal" has no index, so neither appears.
        assertEquals(asList("glory", "lamb", "glory", "glad"), words(found.get(0)));
        assertEquals(asList("glads"), words(found.get(1)));
        // numbered by place in the text: glory (0) and lamb (2) stand two words apart in hymn 1
        assertEquals(asList("1@2"), found(found.get(0).get(0).combine(found.get(0).get(1), false)));
        // only short words: nothing to look up, and no error
        assertEquals(asList(asList(), asList()), searcher.getWordEntries("to be", app));
        // The empty search shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Punctuation becomes a space, whitespace runs collapse to one and letters are
        // lower-cased, so "God's" gives "god s".
        assertEquals("god s love joy peace", SongSearcher.stripPunctuation("God's  love, joy;\tpeace!"));
        // Accents and dots are stripped to base letters and the ligature becomes "oe". Case is
        // kept, so the capital O stays.
        assertEquals("Olorun oeuvre", SongSearcher.normalizeQuery("\u1eccl\u1ecd\u0301run \u0153uvre"));
    }

    @Test
    public void hymnLoaderFallsBackToTheFirstSongAndRetriesAFailedLoad() {
        // One-element array, so the anonymous store reads whichever folder the test has set at
        // call time.
        String[] folder = {"CGS/9/"};
        HymnLoader loader = new HymnLoader(new HymnStore() {
            public void applyCategory(Hymn hymn, int categoryIndex) { }
            public String getHymnPath(int n) { return folder[0] + n + ".xml"; }
            public String getChorusPath(int n) { return folder[0] + "C" + n + ".xml"; }
            public AssetManager getAssets() { return app.getAssets(); }
        });
        // Nothing loads from "CGS/9/": the result is null and the error toast shows.
        assertNull(loader.getHymn(12, app));
        assertEquals(app.getString(StringResources.error_loading_song), ShadowToast.getTextOfLatestToast());
        // After switching to a folder that loads, the same number succeeds, so the earlier failure
        // was not cached.
        folder[0] = "CGS/0/";
        Hymn hymn = loader.getHymn(12, app);
        // A second call hands back the same object, so a successful load is cached.
        assertSame(hymn, loader.getHymn(12, app));
        // Hymn 701 and chorus 0 both resolve to song 1, the fallback for numbers outside the
        // loadable range.
        assertEquals(asList(12, 1, 1), asList(hymn.getNumber(), loader.getHymn(701, app).getNumber(), loader.getChorus(0, app).getNumber()));
        assertTrue(loader.getChorus(101, app).isChorus());
    }

    @Test
    public void hymnListSlicesAndWalksBothWaysLikeAList() {
        // The list is backed by song numbers 5, 6 and 7.
        HymnList list = new HymnList(app, new int[] {5, 6, 7}, 0);
        // subList(1, size) must keep the numbers 6 and 7 and report a size of 2.
        List<Hymn> tail = list.subList(1, list.size());
        assertEquals(asList(6, 7), asList(tail.get(0).getNumber(), tail.get(tail.size() - 1).getNumber()));
        assertEquals(2, tail.size());
        // The walk goes forward to the end, then back three steps. Following the ListIterator
        // contract, the turn returns 7 twice and stops at the start.
        java.util.ListIterator<Hymn> it = list.listIterator();
        List<Integer> walked = new java.util.ArrayList<>();
        while (it.hasNext()) walked.add(it.next().getNumber());
        for (int i = 0; i < 3 && it.hasPrevious(); i++) walked.add(it.previous().getNumber());
        assertFalse(it.hasPrevious());
        assertEquals(asList(5, 6, 7, 7, 6, 5), walked);
    }

    @Test
    public void ratingRanksASongByHowOftenItWasSungAmongTheOthers() {
        // In-memory database from a null path, holding only the SongHistory table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(SongHistory.getCreateTableSql());
        // nothing sung yet
        assertEquals(asList(0), ratings(db, 10));
        // song 10k is sung k times
        for (int k = 1; k <= 12; k++) {
            for (int j = 0; j < k; j++)
                db.execSQL("insert into SongHistory (number, viewtime) values (?, ?)", new Object[] {10 * k, 1000 * k + j});
            // fewer than five songs sung: the most sung rates 5, the others follow it down
            if (k == 3) assertEquals(asList(3, 4, 5, 2), ratings(db, 10, 20, 30, 40));
            // 9 / 5 rounds to bands of 2 songs
            if (k == 9) assertEquals(asList(1, 1, 2, 2, 3, 3, 4, 4, 5), ratings(db, 10, 20, 30, 40, 50, 60, 70, 80, 90));
        }
        // The view count is the number of history rows for the song.
        assertEquals(12, SongHistory.getSongInfo(120, db).getNumberOfViews());
        assertEquals(12011, SongHistory.getSongInfo(120, db).getLastViewTime().getTime());
        // bands of 12 / 5 = 2 songs, the top band takes the rest; one never sung rates 0
        assertEquals(asList(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 5, 5, 0), ratings(db, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 5));
    }

    @Test
    public void everyTemplateSurvivesARoundTripAndLoadActionsFallBack() throws Exception {
        // Presets are saved in turn into this one instance.
        Settings settings = Settings.get(app);
        for (ColorTheme preset : ColorTheme.getPresets()) {
            preset.saveTo(settings);
            // Settings equal to a preset do not count as custom, so null is returned.
            assertNull(ColorTheme.fromSettingsIfCustom(settings));
        }
        // Changing one flag away from the last preset makes the settings custom.
        settings.setBackgroundIsDefault(true);
        assertNotNull(ColorTheme.fromSettingsIfCustom(settings));
        // 9 is out of range and reads back as OPEN_SONG_GROUPS.
        settings.setDefaultSongLoadAction(9);
        assertEquals(DefaultSongLoadAction.OPEN_SONG_GROUPS, settings.getDefaultSongLoadAction());

        // an older version kept "song groups by default: no", meaning a random song
        app.getSharedPreferences("pref", 0).edit()
                .putBoolean(Settings.class.getName() + "PREF_KEY_LOAD_SONG_GROUP_AS_DEFAULT", false).commit();
        // A fresh instance reads the stored boolean; false maps to LOAD_RANDOM_SONG.
        freshSettings();
        assertEquals(DefaultSongLoadAction.LOAD_RANDOM_SONG, Settings.get(app).getDefaultSongLoadAction());
    }
}
