/*
 * Re-exports R.drawable ids as public static int constants, each equal to the R field of the same
 * name and read when the class is initialised. Like every resource id these are plain ints, so
 * passing one to an API expecting a colour or view id compiles yet refers to the wrong resource.
 * Removing or renaming a drawable breaks compilation here.
 */
package com.zallato.afm_cgs;

public final class DrawableIds {
    public static final int back_img = R.drawable.back_img;
    public static final int english_or_yoruba = R.drawable.english_or_yoruba;
    /**
     * gray_heart and red_heart are two independent drawables; nothing here ties them as a pair.
     */
    public static final int gray_heart = R.drawable.gray_heart;
    public static final int ic_action_search = R.drawable.ic_action_search;
    public static final int ic_got_it = R.drawable.ic_got_it;
    public static final int ic_launcher = R.drawable.ic_launcher;
    /**
     * The ic_media_ ids refer to this app's own drawables, distinct from the platform's
     * android.R.drawable ids of similar names.
     */
    public static final int ic_media_next = R.drawable.ic_media_next;
    public static final int ic_media_play = R.drawable.ic_media_play;
    public static final int ic_media_previous = R.drawable.ic_media_previous;
    public static final int ic_media_stop = R.drawable.ic_media_stop;
    public static final int ic_menu_about = R.drawable.ic_menu_about;
    public static final int ic_menu_add_to_my_song_groups = R.drawable.ic_menu_add_to_my_song_groups;
    public static final int ic_menu_auto_song_groups = R.drawable.ic_menu_auto_song_groups;
    public static final int ic_menu_help = R.drawable.ic_menu_help;
    public static final int ic_menu_load_random = R.drawable.ic_menu_load_random;
    public static final int ic_menu_load_song = R.drawable.ic_menu_load_song;
    public static final int ic_menu_mail_developer = R.drawable.ic_menu_mail_developer;
    public static final int ic_menu_my_song_groups = R.drawable.ic_menu_my_song_groups;
    public static final int ic_menu_preferences = R.drawable.ic_menu_preferences;
    public static final int ic_menu_refresh = R.drawable.ic_menu_refresh;
    public static final int ic_menu_search = R.drawable.ic_menu_search;
    public static final int ic_menu_song_groups = R.drawable.ic_menu_song_groups;
    public static final int ic_menu_song_screen_templates = R.drawable.ic_menu_song_screen_templates;
    public static final int red_heart = R.drawable.red_heart;
    public static final int select = R.drawable.select;
}
