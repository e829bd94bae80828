/*
 * Holds int constants that identify menu resources; ViewSongActivity inflates activity_view_song
 * as its options menu and context_view_song as its verse context menu.
 */
package com.zallato.afm_cgs;

public final class MenuIds {

	public final static int activity_about = 2131361792;

	public final static int activity_colour_chooser = 2131361793;

	public final static int activity_main = 2131361794;

	public final static int activity_settings = 2131361795;

	public final static int activity_song_group = 2131361796;

	public final static int activity_view_song = 2131361797;

	public final static int context_view_my_song_groups = 2131361798;

	public final static int context_view_song = 2131361799;

	public final static int context_view_song_groups = 2131361800;
	

	public final static int help = 2131361801;

	
}
