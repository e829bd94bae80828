/*
 * Holds int constants that identify layouts. fragment_add_to_my_song_group is passed to
 * LayoutInflater.inflate by AddToMySongGroupDialog, and activity_view_song is passed to
 * setContentView by ViewSongActivity.
 */
package com.zallato.afm_cgs;

/**
 * Every member is a compile-time constant, so callers compare and pass these values directly and
 * nothing is ever instantiated.
 */
public final class LayoutIds {

	public final static int activity_about = 2130903040;

	public final static int activity_colour_chooser = 2130903042;

	public final static int activity_get_more_languages = 2130903043;

	public final static int activity_help = 2130903044;

	public final static int activity_main = 2130903045;

	public final static int activity_my_song_group = 2130903046;

	public final static int activity_settings = 2130903047;

	public final static int activity_song_group = 2130903048;

	public final static int activity_song_screen_templates = 2130903049;

	public final static int activity_view_song = 2130903050;

	public final static int activity_auto_song_group = 2130903041;

	public final static int fragment_add_to_my_song_group = 2130903051;

	public final static int fragment_load_song = 2130903052;

	public final static int fragment_screen_slide_page = 2130903053;

	public final static int fragment_song_screen_page = 2130903054;

	public final static int fragment_welcome_help_message = 2130903055;

	public final static int textview_spinner_view = 2130903056;


}
