/*
 * Immutable pair of a song key and its display text that can be sent in a Parcel or through Java
 * serialization.
 */
package com.zallato.afm_cgs.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One song of a SearchResult: its key (the song number) and the text shown for it. Serializable
 * too, as SearchResult is.
 */
public class FoundSong implements Parcelable, Serializable {

    private final int key;
    private final String text;

    public FoundSong(int key, String text) {
        this.key = key;
        this.text = text;
    }

    public int getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must match the reads in createFromParcel: the int first, then the
        // string.
        dest.writeInt(key);
        dest.writeString(text);
    }

    public static final Parcelable.Creator<FoundSong> CREATOR = new Parcelable.Creator<FoundSong>() {
        @Override
        public FoundSong createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readInt runs before readString, matching
            // the write order.
            return new FoundSong(in.readInt(), in.readString());
        }

        @Override
        public FoundSong[] newArray(int size) {
            return new FoundSong[size];
        }
    };
}
