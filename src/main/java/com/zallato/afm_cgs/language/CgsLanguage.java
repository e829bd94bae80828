/*
 * Built-in language with English labels and asset id 0. Because of that id, its hymns load from
 * CGS/0/ and its search index from Index/0/. Its 47 category titles are indexed 0–46 by
 * HymnPathResolver.applyCategory, so reordering them changes which category every hymn shows.
 */
package com.zallato.afm_cgs.language;

import android.content.Context;

public class CgsLanguage extends BaseLanguage {
    /**
     * The position in this array is the category index, so index 2 gives "The Birth of Christ".
     * Add new titles only at the end, so existing hymn categories keep pointing at the right
     * entry.
     */
    protected final String[] titles = new String[] {
            "The Holy Trinity",
            "Praise and Adoration",
            "The Birth of Christ",
            "The Lord's Day",
            "Morning Hymns",
            "Evening Hymns",
            "The Word of God",
            "Faith",
            "Love Towards God",
            "Devotion",
            "Christian Living",
            "Prayer",
            "Gospel Call",
            "Repentance",
            "Admonition",
            "Palm Sunday",
            "Redemption",
            "Resurrection",
            "Sunday after Easter",
            "Ascension",
            "Heaven",
            "Second Coming",
            "Regeneration",
            "Holiness",
            "The Holy Spirit",
            "Worship",
            "Evangelism",
            "Church Ministers",
            "Alms Giving",
            "Christian Warfare and Pilgrimage",
            "Christian Warfare",
            "Encouragement",
            "Healing",
            "Burial of the Dead",
            "Sunday School",
            "Hymns for Children",
            "Parental Responsibilities",
            "Baptism",
            "Holy Communion",
            "Christian Fellowship",
            "Marriage",
            "Foundation and Consecration of a Church",
            "Travellers and absent Friends",
            "Farewell",
            "Opening and Closing of the Year",
            "The Church in Heaven and on Earth",
            "General"
    };

    public CgsLanguage(Context context) {
        super(context.getAssets());
    }

    @Override
    public String getCode() {
        // Short code for the language. It is kept separate from getLanguageId, which is what picks
        // the asset folders.
        return "CGS";
    }

    @Override
    public String getChorusWord() {
        return "Chorus";
    }

    @Override
    public String getSelectedChorusWord() {
        return "Selected Chorus";
    }

    @Override
    public String getSelectedChorusesWord() {
        return "Selected Choruses";
    }

    @Override
    public String getLanguageName() {
        return "English";
    }

    @Override
    public int getLanguageId() {
        // Sets the 0 in asset paths: hymn 5 resolves to CGS/0/5.xml, and chorus 5 resolves to
        // CGS/0/C5.xml.
        return 0;
    }

    @Override
    public String[] getTitles() {
        return titles;
    }

    @Override
    public boolean isNonAscii() {
        // Tells callers that this language's text has no non-ASCII characters to account for.
        return false;
    }

    @Override
    public String getVerseWord() {
        return "Verse";
    }

    @Override
    public String getLineWord() {
        return "Line";
    }

    @Override
    public String getOfWord() {
        return "of";
    }

    @Override
    public String getToWord() {
        return "to";
    }
}
