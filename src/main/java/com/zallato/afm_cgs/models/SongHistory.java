/*
 * Records each view of a song as a timestamped row in SQLite and sums up a song's history into a
 * SongInfo. save appends a row on a new thread. getSongInfo runs on the caller's thread with a
 * supplied database handle, counting the song's views, taking its latest view time and rating it
 * from 0 to 5 by where its view count ranks among all viewed songs. Errors in both paths are
 * swallowed: save loses the row and getSongInfo returns null.
 */
package com.zallato.afm_cgs.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallato.afm_cgs.util.AppDatabase;

import java.io.Serializable;
import java.util.Date;

public class SongHistory implements Serializable{

    private static final long serialVersionUID = -7421810479812336071L;
    private static final String TABLE_NAME = "SongHistory";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SONG_NUMBER = "number";
    private static final String COLUMN_VIEW_TIME = "viewtime";

    /**
     * Builds a placeholder with number -1, which save refuses to store; SongHistoryLoader fills in
     * the real values through setters.
     */
    public SongHistory() {
        this(-1);
    }

    private long id;
    int number;
    Date viewTime;

    public SongHistory(int number){
        this.number = number;
        this.setViewTime(new Date());
    }

    public static SongInfo getSongInfo(int number, SQLiteDatabase db){

        try {
            SongInfo info = new SongInfo(number);
            // Rows for this song, newest view first, so the row count is the number of views and
            // the first row gives the last view time.
            Cursor cursor = db.query(true, TABLE_NAME,new String[]{COLUMN_ID, COLUMN_SONG_NUMBER, COLUMN_VIEW_TIME}, String.format("%s = %s", COLUMN_SONG_NUMBER, number), null, null, null, String.format("%s DESC", COLUMN_VIEW_TIME), null);
            if(cursor != null){
                info.setNumberOfViews(cursor.getCount());

                if(cursor.moveToFirst()){
                    info.setLastViewTime(new Date(cursor.getLong(2)));
                }
                else{
                    info.setLastViewTime(null);
                }

                cursor.close();

                //Get Rating
                cursor = db.query(TABLE_NAME, new String[]{COLUMN_SONG_NUMBER, "COUNT(*) AS count"}, null, null, COLUMN_SONG_NUMBER, null, "count ASC");
                // The query above groups all rows by song number and sorts by view count
                // ascending, so a song's position grows with its popularity; the loop finds this
                // song's position, leaving -1 if it was never viewed.
                int count = cursor.getCount();
                int index = -1;
                while(cursor.moveToNext()){

                    if(cursor.getInt(0) == number){
                        index = cursor.getPosition();
                        break;
                    }
                }

                // With one to four viewed songs, ratings shift so the most viewed gets 5. With
                // 3 songs, positions 0, 1 and 2 rate 3, 4 and 5, and an unviewed song (index -1)
                // rates 2. With none viewed, the bands below rate every song 0.
                if(count > 0 && count < 5){
                    info.setRating(index + (5 - count) + 1);
                }
                else{
                    // Split the songs, ordered by view count, into five equal bands
                    int oneBand = Math.round(count/5f);
                    // For 12 viewed songs oneBand is round(2.4) = 2, so the bands end at 2, 4, 6
                    // and 8: positions 0 to 1 rate 1 and positions 8 to 11 rate 5, while an
                    // unviewed song rates 0.
                    int twoBands = oneBand + oneBand;
                    int threeBands = twoBands + oneBand;
                    int fourBands = threeBands + oneBand;
                    if(index < 0){
                        info.setRating(0);
                    }
                    else if(index < oneBand){
                        info.setRating(1);
                    }
                    else if(index < twoBands){
                        info.setRating(2);
                    }
                    else if(index < threeBands){
                        info.setRating(3);
                    }
                    else if (index < fourBands){
                        info.setRating(4);
                    }
                    else{
                        info.setRating(5);
                    }
                }
                cursor.close();
                return info;
            }
        }
        catch(Exception e){

        }

        // Reached when the first query gives no cursor or any step throws; callers get null rather
        // than partial info.
        return null;
    }

    public static String getCreateTableSql(){
        return String.format("create table %s (%s integer primary key autoincrement, %s integer not null, %s integer not null);",
                TABLE_NAME,
                COLUMN_ID,
                COLUMN_SONG_NUMBER,
                COLUMN_VIEW_TIME);
    }

    void setId(long id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void save(final Context context){

        // Numbers below 1, including the -1 placeholder, are never written.
        if(number < 1){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = AppDatabase.getDatabase(context);
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_SONG_NUMBER, number);
                    // The view time is stored as epoch milliseconds, which getSongInfo turns back
                    // into a Date.
                    values.put(COLUMN_VIEW_TIME, viewTime.getTime());
                    SongHistory.this.setId(db.insert(TABLE_NAME, null, values));
                }
                catch(Exception e){

                }
            }
        }).start();
    }

    public void setViewTime(Date viewTime) {
        this.viewTime = viewTime;
    }


}
