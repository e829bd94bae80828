package com.zallato.afm_cgs.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallato.afm_cgs.util.AppDatabase;
import com.zallato.afm_cgs.util.ListCallback;
import com.zallato.afm_cgs.util.SongCallback;
import com.zallato.afm_cgs.util.songlist.Identifiable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents a single song's information and keeps track of its corresponding
 * entries within the database.
 */
public class SongInfo implements Identifiable {

    private static final long serialVersionUID = -3298634312516439271L;

    public static final String COLUMN_SONG_NUMBER = "number";
    public static final String COLUMN_IS_FAVOURITE = "isfavourite";
    public static final String COLUMN_RATING = "rating";

    public static final String TABLE_NAME = "SongInfo";

    private int number;
    private boolean isFavourite;
    private int rating;
    /**
     * View time and view count live only in memory; the table created by createTableSql has no
     * columns for them.
     */
    private Date lastViewTime;
    private int numberOfViews;

    /**
     * Creates a new instance of the SongInfo class representing the song information
     * for a song with the specified number.
     *
     * @param number Song number of the song for which information is stored in this class. (Values should be in the
     *               range [1 .. 800] inclusive).
     */
    public SongInfo(int number) {
        this.number = number;
        // 0 is the unrated value, the one loadByRating(callBack, 0) matches.
        this.rating = 0;
    }

    /**
     * Updates only the existing row for this number and never inserts one, so a number with no row
     * leaves the table unchanged. Only the favourite flag (stored as 1 or 0) and the rating are
     * written.
     */
    private void saveToDatabase(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_FAVOURITE, (isFavourite) ? 1 : 0);
        values.put(COLUMN_RATING, rating);
        database.update(TABLE_NAME, values, SongInfo.COLUMN_SONG_NUMBER + "=?",
                new String[]{String.valueOf(number)});
    }

    /**
     * Asynchronously loads all favourites from the database and calls the specified callback with the result.
     * If the callback receives null then the SQLite database could not be read.
     *
     * @param callBack The callback to call with the list of all favourites.
     */
    public static void loadFavourites(final ListCallback<SongInfo> callBack) {
        (new Thread(new Runnable() {
            @Override
            public void run() {

                Cursor dataCursor;

                List<SongInfo> songInfoList = null;

                boolean successful;

                // Runs on a new thread, so onResult is called off the caller's thread. A null
                // cursor or any exception gives the callback null; no favourites gives an empty
                // list.
                try {
                    SQLiteDatabase database = AppDatabase.getDatabase(callBack.getContext());
                    dataCursor = database.query(true, TABLE_NAME,
                            new String[]{SongInfo.COLUMN_SONG_NUMBER, SongInfo.COLUMN_IS_FAVOURITE,
                                    SongInfo.COLUMN_RATING}, String.format("%s = %s", SongInfo.COLUMN_IS_FAVOURITE, 1),
                            null, null, null, SongInfo.COLUMN_SONG_NUMBER + " ASC", null);

                    if (dataCursor != null) {
                        songInfoList = new ArrayList<>(dataCursor.getCount());
                        // moveToFirst fails on an empty result, which leaves the list empty rather
                        // than null.
                        if (dataCursor.moveToFirst()) {
                            songInfoList.add(fromCursor(dataCursor));

                            while (dataCursor.moveToNext()) {
                                songInfoList.add(fromCursor(dataCursor));
                            }
                        }
                        dataCursor.close();
                        successful = true;
                    } else {
                        songInfoList = null;
                        successful = false;
                    }
                } catch (Exception e) {
                    successful = false;
                }
                callBack.onResult((successful) ? songInfoList : null);
            }
        })).start();
    }

    /**
     * Asynchronously loads all rated hymns with a rating equal to the specified value from
     * the database and calls the given callback with the result.
     *
     * @param callBack The callback to call with the list of all rated hymns with using the specified
     *                 rating.
     * @param rating   The rating to match. A rating of 0 matches all unrated hymns.
     */
    public static void loadByRating(final ListCallback<SongInfo> callBack, final int rating) {
        (new Thread(new Runnable() {
            @Override
            public void run() {

                Cursor dataCursor;

                List<SongInfo> songInfoList = null;

                boolean successful;

                // Same flow as loadFavourites, filtered on the rating column instead of the
                // favourite flag, with the same null and empty-list results.
                try {
                    SQLiteDatabase database = AppDatabase.getDatabase(callBack.getContext());
                    dataCursor = database.query(true, TABLE_NAME,
                            new String[]{SongInfo.COLUMN_SONG_NUMBER, SongInfo.COLUMN_IS_FAVOURITE,
                                    SongInfo.COLUMN_RATING}, String.format("%s = %s", SongInfo.COLUMN_RATING, rating),
                            null, null, null, SongInfo.COLUMN_SONG_NUMBER + " ASC", null);

                    if (dataCursor != null) {
                        songInfoList = new ArrayList<>(dataCursor.getCount());
                        if (dataCursor.moveToFirst()) {
                            songInfoList.add(fromCursor(dataCursor));

                            while (dataCursor.moveToNext()) {
                                songInfoList.add(fromCursor(dataCursor));
                            }
                        }
                        dataCursor.close();
                        successful = true;
                    } else {
                        songInfoList = null;
                        successful = false;
                    }
                } catch (Exception e) {
                    successful = false;
                }
                callBack.onResult((successful) ? songInfoList : null);
            }
        })).start();
    }

    /**
     * Load the song information from the database when the song is loaded.
     */
    public static void loadSong(final SongCallback callBack) {
        (new Thread(new Runnable() {
            @Override
            public void run() {

                Cursor dataCursor;

                SongInfo currentSongInfo = null;

                boolean fav;
                int num;

                boolean successful;

                // Expects exactly 800 rows sorted by number, so that row songIndex - 1 holds song
                // songIndex.
                try {
                    SQLiteDatabase database = AppDatabase.getDatabase(callBack.getContext());
                    dataCursor = database.query(true, TABLE_NAME,
                            new String[]{SongInfo.COLUMN_SONG_NUMBER, SongInfo.COLUMN_IS_FAVOURITE,
                                    SongInfo.COLUMN_RATING}, null, null, null, null,
                            SongInfo.COLUMN_SONG_NUMBER + " ASC", null);

                    // If the cursor is null nothing is loaded, yet successful stays true, so the
                    // callback still receives null.
                    if (dataCursor != null) {
                        // A wrong row count reinserts the default rows and then fails this load,
                        // so this call reports null even when the repair succeeds.
                        if (dataCursor.getCount() != 800) {
                            dataCursor.close();
                            AppDatabase.insertDefaultSongInfo(database);
                            throw new RuntimeException("Song information count not 800");
                        }

                        // Position is songIndex - 1. For example song 1 is row 0 and song 800 is
                        // row 799, and an index outside 1..800 makes the move fail and throw.
                        if (dataCursor.moveToPosition(callBack.getSongIndex() - 1)) {
                            num = dataCursor.getInt(0);
                            fav = dataCursor.getInt(1) == 1;
                        } else {
                            dataCursor.close();
                            throw new RuntimeException("Unable to load specified song information");
                        }
                        dataCursor.close();

                        // Even with 800 rows, the row at that position must carry the requested
                        // number, or the load fails.
                        if (num == callBack.getSongIndex()) {
                            // The favourite flag read from this table is applied to the instance
                            // from SongHistory and written back straight away. The rating read
                            // here is not applied.
                            currentSongInfo = SongHistory.getSongInfo(callBack.getSongIndex(), database);
                            currentSongInfo.setFavourite(fav);
                            currentSongInfo.saveToDatabase(database);
                        } else {
                            throw new RuntimeException("Unable to load correct song");
                        }
                    }
                    successful = true;
                } catch (Exception e) {
                    successful = false;
                }

                callBack.onSongReady((successful) ? currentSongInfo : null);
            }
        })).start();
    }

    /**
     * Returns the SQL code required to create the table in the database that stores song information.
     *
     * @return A CREATE TABLE SQL statement that creates the table in which
     * the song information is stored.
     */
    public static String createTableSql() {
        // Song number is the primary key, so each song has at most one row, and both other columns
        // are required.
        return String.format("create table %s (%s integer primary key, %s integer not null, %s integer not null);",
                TABLE_NAME, SongInfo.COLUMN_SONG_NUMBER, SongInfo.COLUMN_IS_FAVOURITE, SongInfo.COLUMN_RATING);
    }

    /**
     * The song number serves as this item's Identifiable value.
     */
    @Override
    public int getSongNumber() {
        return number;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Saves the information in the background into the database, possibly overwriting its previous data.
     */
    public void saveInBackground(final Context context) {
        // Numbers below 1 lie outside the song range and are skipped without starting a thread.
        // Failures on the thread are swallowed, so the caller gets no signal.
        if (number < 1) return;

        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase database = AppDatabase.getDatabase(context);
                    saveToDatabase(database);
                } catch (Exception e) {
                    //Do Nothing
                }
            }
        })).start();
    }

    /**
     * Sets the last view time of the song to the specified time.
     *
     * @param lastViewTime The time when the song was last viewed.
     */
    public void setLastViewTime(Date lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    /**
     * Sets whether the song is a favourite or not.
     *
     * @param favourite True if the song is a favourite otherwise false.
     */
    public void setFavourite(boolean favourite) {
        this.isFavourite = favourite;
    }

    /**
     * Returns the time when the last the song was viewed in the application.
     *
     * @return time When this song was last viewed in the application.
     */
    public Date getLastViewTime() {
        return this.lastViewTime;
    }

    public void setNumberOfViews(int numberOfViews) {
        this.numberOfViews = numberOfViews;
    }

    /**
     * Returns whether the song is a favourite or not.
     *
     * @return True if the song is a favourite otherwise false.
     */
    public boolean isFavourite() {
        return this.isFavourite;
    }

    /**
     * Returns an integer rating of the song.
     */
    public int getRating() {
        return this.rating;
    }

    public int getNumberOfViews() {
        return this.numberOfViews;
    }

    /**
     * Columns are read by position, so every query must select number, favourite and rating in
     * that order.
     */
    private static SongInfo fromCursor(Cursor cursor) {
        SongInfo songInfo = new SongInfo(cursor.getInt(0));
        songInfo.setFavourite(cursor.getInt(1) == 1);
        songInfo.setRating(cursor.getInt(2));
        return songInfo;
    }

    /**
     * Loads the information of all songs and passes it to the callback.
     */
    private static class AllSongsLoader implements Runnable {
        private ListCallback<SongInfo> callBack;

        @Override
        public void run() {
            Cursor dataCursor;

            List<SongInfo> songInfoList = null;

            boolean successful;

            // Loads every row in song-number order, with the same null and empty-list rules as
            // loadFavourites.
            try {
                SQLiteDatabase database = AppDatabase.getDatabase(callBack.getContext());
                dataCursor = database.query(true, TABLE_NAME,
                        new String[]{SongInfo.COLUMN_SONG_NUMBER, SongInfo.COLUMN_IS_FAVOURITE,
                                SongInfo.COLUMN_RATING}, null,
                        null, null, null,
                        SongInfo.COLUMN_SONG_NUMBER + " ASC", null);

                if (dataCursor != null) {
                    songInfoList = new ArrayList<>(dataCursor.getCount());
                    if (dataCursor.moveToFirst()) {
                        songInfoList.add(fromCursor(dataCursor));

                        while (dataCursor.moveToNext()) {
                            songInfoList.add(fromCursor(dataCursor));
                        }
                    }
                    dataCursor.close();
                    successful = true;
                } else {
                    songInfoList = null;
                    successful = false;
                }
            } catch (Exception e) {
                successful = false;
            }

            callBack.onResult((successful) ? songInfoList : null);
        }
    }

}
