/*
 * Stores user-made song groups in SQLite and reads them back, running each database step on a
 * newly started thread and handing its outcome to a callback rather than returning it. loadAll
 * reads all groups ordered by name and can fill each with its entries through
 * MySongGroupEntry.queryByGroup on the same database handle. save inserts a new row and records
 * the generated id. delete removes a group's entries through MySongGroupEntry.deleteByGroupId
 * before removing the group row. Except for a blank name in save, callbacks run on the worker
 * thread rather than the caller's.
 */
package com.zallato.afm_cgs.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.util.AppDatabase;
import com.zallato.afm_cgs.util.BooleanCallback;
import com.zallato.afm_cgs.util.ListCallback;
import com.zallato.afm_cgs.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user-made song group stored in the MySongGroup table. The id stays -1 until save inserts the
 * row.
 */
public class MySongGroup implements Serializable{

    private static final long serialVersionUID = -5543927365740996391L;

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CREATE_DATE = "createdate";
    private static final String COLUMN_NAME = "groupname";
    public static final String TABLE_NAME = "MySongGroup";

    long id = -1;
    String name;
    Date createDate;
    private List<MySongGroupEntry> entries;

    public MySongGroup(String name) {
        this.name = name;
        this.createDate = new Date();
    }

    /**
     * Reports the list, possibly empty, through callback.onResult once, or null if the query
     * yields no cursor, throws, or any group's entries fail to load.
     */
    public static void loadAll(final ListCallback<MySongGroup> callback, final boolean loadEntries){
        new Thread(new Runnable() {

            // Column indices follow the projection order below: 0 is the id, 1 the creation time
            // in milliseconds, 2 the name.
            private MySongGroup toGroup(Cursor cursor){
                MySongGroup group = new MySongGroup(cursor.getString(2));
                group.setId(cursor.getInt(0));
                group.setCreateDate(new Date(cursor.getLong(1)));
                return group;
            }

            @Override
            public void run() {
                List<MySongGroup> groups = null;
                boolean success = false;
                try {
                    SQLiteDatabase db = AppDatabase.getDatabase(callback.getContext());
                    // Distinct query over all rows, sorted by group name ascending.
                    Cursor cursor = db.query(true, TABLE_NAME,new String[]{COLUMN_ID, COLUMN_CREATE_DATE, COLUMN_NAME}, null, null, null, null, String.format("%s ASC", COLUMN_NAME), null);

                    if(cursor != null){
                        groups = new ArrayList<MySongGroup>(cursor.getCount());

                        if(cursor.moveToFirst()){
                            groups.add(toGroup(cursor));

                            while(cursor.moveToNext()){
                                groups.add(toGroup(cursor));
                            }
                        }

                        cursor.close();

                        // Entries are read with the same database handle after the group cursor is
                        // closed.
                        if(loadEntries){
                            for(MySongGroup group : groups){
                                List<MySongGroupEntry> entries = MySongGroupEntry.queryByGroup(group, db);
                                System.out.println("Loaded Entries for " + group.getName() + " Entries: " + entries);
                                // queryByGroup returns null on failure; the whole load then
                                // reports null and returns early, so the final onResult below is
                                // not called a second time.
                                if(entries == null){
                                    callback.onResult(null);
                                    return;
                                }
                                group.setEntries(entries);
                            }
                        }

                        success = true;
                    }
                }
                catch(Exception ex){
                    HymnApplication.getLogger().error(ex);
                    HymnApplication.logError(ex, callback.getContext());
                }

                callback.onResult(success ? groups : null);
            }
        }).start();


    }

    private void setCreateDate(Date date){
        this.createDate = date;
    }

    public static String getCreateTableSql(){
        return String.format("create table %s (%s integer primary key autoincrement, %s integer not null, %s text not null);",
                TABLE_NAME,
                COLUMN_ID,
                COLUMN_CREATE_DATE,
                COLUMN_NAME);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Does nothing at all when callback is null, and reports false at once on the calling thread
     * for a name that StringUtils.isBlank rejects; only an accepted name leads to the background
     * insert.
     */
    public void save(final BooleanCallback callback){
        if(callback != null){
            if(StringUtils.isBlank(this.name)){
                callback.onResult(false);
            }
            else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SQLiteDatabase db = AppDatabase.getDatabase(callback.getContext());
                            ContentValues values = new ContentValues();
                            // The creation time is stored as epoch milliseconds, matching the
                            // integer column and the Date rebuilt in loadAll.
                            values.put(COLUMN_CREATE_DATE, createDate.getTime());
                            values.put(COLUMN_NAME, name);
                            // SQLiteDatabase.insert returns -1 when the row cannot be inserted,
                            // and that value is stored as the id and reported as a failure.
                            MySongGroup.this.setId(db.insert(TABLE_NAME, null, values));
                            callback.onResult(MySongGroup.this.getId() != -1);
                        } catch (Exception e) {
                            HymnApplication.getLogger().error(e);
                            HymnApplication.logError(e, callback.getContext());
                            callback.onResult(false);
                        }
                    }
                }).start();
            }
        }
    }

    public void setEntries(List<MySongGroupEntry> entries) {
        this.entries = entries;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Deletes the entries before the group row so no entries remain pointing at a removed group
     * id. Reports true whenever no exception is thrown, even if no row matched, as with an unsaved
     * group whose id is still -1.
     */
    public void delete(final BooleanCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = AppDatabase.getDatabase(callback.getContext());
                    MySongGroupEntry.deleteByGroupId(id, db);
                    // The id is written into the where clause itself, so the empty
                    // selection-argument array is passed only because no placeholders are used.
                    int count = db.delete(TABLE_NAME, String.format("%s = %s", COLUMN_ID, id), new String[]{});
                    HymnApplication.getLogger().info("Successfully Deleted " + count + " Entry from My Song Group Table");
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
