/*
 * Re-exports five R.array ids as public static int constants, each equal to the R field of the
 * same name; they are ids to resolve through Resources, not the arrays themselves.
 */
package com.zallato.afm_cgs;

public final class ArrayIds {
    public static final int Default_Load_Song_Actions = R.array.Default_Load_Song_Actions;
    public static final int Settings_Categories = R.array.Settings_Categories;
    public static final int Song_Background_Types = R.array.Song_Background_Types;
    public static final int Song_Font_Sizes = R.array.Song_Font_Sizes;
    public static final int Song_Tune_Levels = R.array.Song_Tune_Levels;
}
