/*
 * Holds one shared writable SQLite connection for the app, opened lazily and closed under a static
 * lock, and defines its schema. On first creation the helper builds the song history, song info,
 * song group and group entry tables and seeds the song info rows. On an upgrade from version 1 to
 * 2 it adds only the two group tables. After closeDatabase, the next getDatabase opens a fresh
 * connection.
 */
package com.zallato.afm_cgs.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.models.MySongGroupEntry;
import com.zallato.afm_cgs.models.SongHistory;
import com.zallato.afm_cgs.models.SongInfo;

public class AppDatabase extends SQLiteOpenHelper {

    private static SQLiteDatabase database = null;
    private static String lock = "dbLock";

    private AppDatabase(Context context) {
        // The version number 2 is what makes Android call onUpgrade for databases created at
        // version 1.
        super(context, "AFM CGS", null, 2);
    }

    public static SQLiteDatabase getDatabase(Context context){
        // Every read and write of database goes through this lock, so only one connection is
        // opened.
        synchronized (lock) {
            if (database == null) {
                // The context is used only on the first call; later calls return the cached
                // connection whatever context they pass.
                database = new AppDatabase(context).getWritableDatabase();
            }

            return database;
        }
    }

    public static void closeDatabase() {
        synchronized (lock) {
            if (database != null && database.isOpen()) {
                database.close();
                // Cleared so that the next getDatabase opens a new connection instead of returning
                // a closed one.
                database = null;
            }
        }
    }

    /**
     * Seeds song numbers 1 to 800, each not marked as favourite and rated 0; a failing insert is
     * swallowed so the remaining numbers are still tried.
     */
    public static void insertDefaultSongInfo(SQLiteDatabase db) {
        for (int i = 1; i <= 800; i++) {
            try {
                ContentValues values = new ContentValues();
                values.put(SongInfo.COLUMN_SONG_NUMBER, i);
                values.put(SongInfo.COLUMN_IS_FAVOURITE, 0);
                values.put(SongInfo.COLUMN_RATING, 0);
                db.insert(SongInfo.TABLE_NAME, null, values);
            } catch (Exception ex) { }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(SongHistory.getCreateTableSql());
            db.execSQL(SongInfo.createTableSql());
            db.execSQL(MySongGroup.getCreateTableSql());
            db.execSQL(MySongGroupEntry.getCreateTableSql());
            insertDefaultSongInfo(db);
        } catch (Exception ex) {
            // Rethrown so the creation is rolled back and tried again on the next open.
            throw ex;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other pair of versions falls through and changes nothing.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                db.execSQL(MySongGroup.getCreateTableSql());
                db.execSQL(MySongGroupEntry.getCreateTableSql());
            }
            catch (Exception ex) {
                // Rethrown so the database stays at version 1 and the upgrade runs again.
                throw ex;
            }
        }
    }

}
