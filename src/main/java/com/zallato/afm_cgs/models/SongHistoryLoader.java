/*
 * Reads every song-history row on whichever thread runs it and hands the rows, ordered by song
 * number, to a list callback. Each row becomes a SongHistory built with the placeholder
 * constructor and filled through setters. The callback receives the list, empty when no rows
 * exist, or null when the query gives no cursor or throws, and the finally block ensures it is
 * called once either way.
 */
package com.zallato.afm_cgs.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallato.afm_cgs.util.AppDatabase;
import com.zallato.afm_cgs.util.ListCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SongHistoryLoader implements Runnable {

    private ListCallback callBack;

    SongHistoryLoader(ListCallback callBack) {
        this.callBack = callBack;
    }

    private SongHistory toHistory(Cursor cursor){
        SongHistory history = new SongHistory();
        history.setId(cursor.getInt(0));
        history.setNumber(cursor.getInt(1));
        history.setViewTime(new Date(cursor.getLong(2)));

        return history;
    }

    @Override
    public void run() {

        List<SongHistory> results = null;
        boolean success = false;
        try {
            SQLiteDatabase db = AppDatabase.getDatabase(callBack.getContext());
            // Table and column names are written out here and must match the private constants in
            // SongHistory, with columns 0, 1 and 2 read by toHistory.
            Cursor cursor = db.query(true, "SongHistory", new String[]{"_id", "number", "viewtime"}, null, null, null, null, "number ASC", null);
            if(cursor != null){
                results = new ArrayList<>(cursor.getCount());

                if(cursor.moveToFirst()){
                    results.add(toHistory(cursor));
                    while(cursor.moveToNext()){
                        results.add(toHistory(cursor));
                    }
                }
                cursor.close();
                success = true;
            }
        }
        catch(Exception e){

        }
        finally {
            callBack.onResult(success ? results : null);
        }
    }
}
