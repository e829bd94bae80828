/*
 * Re-exports R.color ids as public static int constants, each holding the same integer as the R
 * field of its name, read when the class is initialised. They are resource ids, not colour values,
 * so code must resolve them through Resources before painting with them. Renaming or deleting a
 * colour resource breaks compilation of this file.
 */
package com.zallato.afm_cgs;

public final class ColorIds {
    public static final int background_Toolbar = R.color.background_Toolbar;
    public static final int background_Toolbar_Item = R.color.background_Toolbar_Item;
    /**
     * The three Group_ colours are distinct resources, so passing one id where another is meant
     * compiles but shows the wrong colour.
     */
    public static final int background_Toolbar_Item_Group_Blue = R.color.background_Toolbar_Item_Group_Blue;
    public static final int background_Toolbar_Item_Group_Green = R.color.background_Toolbar_Item_Group_Green;
    public static final int background_Toolbar_Item_Group_Red = R.color.background_Toolbar_Item_Group_Red;
    public static final int background_songpage = R.color.background_songpage;
    public static final int black = R.color.black;
    public static final int foreground_chorus = R.color.foreground_chorus;
    public static final int foreground_chorusText = R.color.foreground_chorusText;
    /**
     * Ids ending in _Normal or starting with foreground_dark_ are separate resources; nothing here
     * ties them to their base colour, so each must be changed on its own.
     */
    public static final int foreground_chorusText_Normal = R.color.foreground_chorusText_Normal;
    public static final int foreground_dark_chorusText = R.color.foreground_dark_chorusText;
    public static final int foreground_dark_labelText = R.color.foreground_dark_labelText;
    public static final int foreground_dark_verseText = R.color.foreground_dark_verseText;
    public static final int foreground_dark_verseTitle = R.color.foreground_dark_verseTitle;
    public static final int foreground_header = R.color.foreground_header;
    public static final int foreground_labelText = R.color.foreground_labelText;
    public static final int foreground_song = R.color.foreground_song;
    public static final int foreground_title = R.color.foreground_title;
    public static final int foreground_verseText = R.color.foreground_verseText;
    public static final int foreground_verseText_Normal = R.color.foreground_verseText_Normal;
    public static final int foreground_verseTitle = R.color.foreground_verseTitle;
    public static final int foreground_verseTitle_Normal = R.color.foreground_verseTitle_Normal;
    public static final int white = R.color.white;
}
