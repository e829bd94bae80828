/*
 * Stores the songs of a user-made group in SQLite as rows pairing a group id with a song number.
 * The static helpers queryByGroup and deleteByGroupId work on a database handle supplied by the
 * caller and run on the caller's thread, which lets MySongGroup reuse them inside its own worker
 * threads. loadEntries, save and delete each start their own thread. The table's unique constraint
 * on group and song number keeps each song at most once per group.
 */
package com.zallato.afm_cgs.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.util.AppDatabase;
import com.zallato.afm_cgs.util.BooleanCallback;
import com.zallato.afm_cgs.util.ListCallback;
import com.zallato.afm_cgs.util.songlist.Identifiable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MySongGroupEntry implements Identifiable{

    private static final long serialVersionUID = -2077550721052721287L;

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CREATE_DATE = "createdate";
    private static final String COLUMN_GROUP_ID = "groupid";
    private static final String COLUMN_SONG_NUMBER = "songnumber";
    public static final String TABLE_NAME = "MySongGroupEntry";

    private long id;
    Date createDate;
    long groupId;
    int songNumber;

    public MySongGroupEntry(long groupId, int songNumber) {
        this.groupId = groupId;
        this.createDate = new Date();
        this.songNumber = songNumber;
    }

    private static MySongGroupEntry fromCursor(Cursor cursor){
        // Cursor columns follow the projection in queryByGroup: 0 id, 1 creation time, 2 group id,
        // 3 song number.
        MySongGroupEntry entry = new MySongGroupEntry(cursor.getInt(2), cursor.getInt(3));
        entry.setId(cursor.getInt(0));
        entry.setCreateDate(new Date(cursor.getLong(1)));
        return entry;
    }

    /**
     * Returns an empty list for a null group, the group's entries sorted by song number ascending
     * on success, or null when the query gives no cursor or throws; the exception is only logged,
     * so callers detect failure by the null result.
     */
    public static List<MySongGroupEntry> queryByGroup(MySongGroup group, SQLiteDatabase db){
        List<MySongGroupEntry> entries = null;
        if(group == null){
            entries = new ArrayList<MySongGroupEntry>();
        }
        else{
            boolean success = false;
            try {
                // The group id is formatted into the where clause, so a group still at id -1
                // matches no rows and yields an empty list.
                Cursor cursor = db.query(true, TABLE_NAME,new String[]{COLUMN_ID, COLUMN_CREATE_DATE, COLUMN_GROUP_ID, COLUMN_SONG_NUMBER}, String.format("%s = %s", COLUMN_GROUP_ID, group.getId()), null, null, null, String.format("%s ASC", COLUMN_SONG_NUMBER), null);

                if(cursor != null){
                    entries = new ArrayList<MySongGroupEntry>(cursor.getCount());
                    if(cursor.moveToFirst()){
                        entries.add(fromCursor(cursor));

                        while(cursor.moveToNext()){
                            entries.add(fromCursor(cursor));
                        }
                    }

                    cursor.close();
                    success = true;
                }
            }
            catch(Exception ex){
                HymnApplication.getLogger().error(ex);
            }
            finally {
                // Clears any partly filled list so a failure mid-read never returns incomplete
                // entries.
                if(!success){
                    entries = null;
                }
            }
        }

        return entries;
    }



    /**
     * Runs synchronously on the given handle and lets exceptions propagate, so the caller's try
     * block decides how failure is reported.
     */
    public static void deleteByGroupId(long groupId, SQLiteDatabase db){
        int count = db.delete(TABLE_NAME, String.format("%s = %s", COLUMN_GROUP_ID, groupId), new String[]{});
        HymnApplication.getLogger().info("Successfully Deleted " + count + " Entries from My Song Group Entries for Group with Id: "+groupId);
    }

    public static void loadEntries(final ListCallback<MySongGroupEntry> callback, final MySongGroup group){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MySongGroupEntry> entries = null;
                try {
                    SQLiteDatabase db = AppDatabase.getDatabase(callback.getContext());
                    entries = queryByGroup(group, db);
                }
                catch(Exception ex){
                    HymnApplication.getLogger().error(ex);
                    HymnApplication.logError(ex, callback.getContext());
                }
                finally {
                    // Placed in the finally block so the callback is called exactly once, with
                    // null after an exception or a failed query.
                    callback.onResult(entries);
                }
            }
        }).start();
    }

    private void setCreateDate(Date date){
        this.createDate = date;
    }

    public static String getCreateTableSql(){
        // The explicit indices %4$s and %5$s reuse the fourth and fifth arguments, groupid and
        // songnumber, making each pair unique.
        return String.format("create table %s (%s integer primary key autoincrement, %s integer not null, %s integer not null, %s integer not null, unique(%4$s, %5$s));",
                TABLE_NAME,
                COLUMN_ID,
                COLUMN_CREATE_DATE,
                COLUMN_GROUP_ID,
                COLUMN_SONG_NUMBER);
    }

    @Override
    public int getSongNumber() {
        return songNumber;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void save(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = AppDatabase.getDatabase(context);
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_CREATE_DATE, createDate.getTime());
                    values.put(COLUMN_GROUP_ID, groupId);
                    values.put(COLUMN_SONG_NUMBER, songNumber);
                    // Stores the insert result as the id; a duplicate song in the same group
                    // breaks the unique constraint, insert returns -1, and no callback reports it.
                    MySongGroupEntry.this.setId(db.insert(TABLE_NAME, null, values));
                } catch (Exception e) {
                    HymnApplication.getLogger().error(e);
                    HymnApplication.logError(e, context);
                }
            }
        }).start();
    }

    /**
     * Matches rows by group id and song number rather than by row id, since the unique pair
     * identifies one row; it reports true even when no row matched.
     */
    public void delete(final BooleanCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = AppDatabase.getDatabase(callback.getContext());
                    int count = db.delete(TABLE_NAME, String.format("%s = %s and %s = %s", COLUMN_GROUP_ID, groupId, COLUMN_SONG_NUMBER, songNumber), new String[]{});
                    HymnApplication.getLogger().info("Successfully Deleted " + count + " Entry");
                    callback.onResult(true);
                } catch (Exception e) {
                    HymnApplication.getLogger().error(e);
                    HymnApplication.logError(e, callback.getContext());
                    callback.onResult(false);
                }
            }
        }).start();
    }
}
