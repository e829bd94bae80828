/*
 * Adapts SongGroupBaseActivity to the user's own song groups by supplying the adapter, help page,
 * context menu and screen name. onCreate adds the message shown when the list is empty.
 * onContextItemSelected handles the two menu items that edit groups, passing the work to delete
 * calls on the models. Those calls report through callbacks that are given this activity and the
 * affected group, which lets the screen be updated when they finish.
 */
package com.zallato.afm_cgs;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.models.MySongGroupEntry;
import com.zallato.afm_cgs.util.HymnListAdapter2;
import com.zallato.afm_cgs.util.SongGroupExpandableAdapter;
import com.zallato.afm_cgs.util.help.MySongGroupsHelp;
import com.zallato.afm_cgs.util.songlist.MySongGroupList;

/**
 * Song group screen for the user's own groups. Its context menu also removes a song from its group
 * or deletes a whole group. With no group, the list shows how to make one instead.
 */
public class MySongGroupActivity extends SongGroupBaseActivity<MySongGroupEntry> {

	@Override
	protected String getScreenName() {
		return "My Song Groups";
	}

	@Override
	protected HymnListAdapter2<MySongGroupEntry> createAdapter() {
		return new SongGroupExpandableAdapter(this);
	}

	@Override
	protected Class getHelpClass() {
		return MySongGroupsHelp.class;
	}

	@Override
	protected int getContextMenuResId() {
		return MenuIds.context_view_my_song_groups;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExpandableListView expList = (ExpandableListView) findViewById(ViewIds.expandableListView1);
		// The message view is looked up only when the list exists in the layout.
		if (expList != null) {
			TextView message = (TextView) findViewById(ViewIds.textView_No_Group_Message);
			// The format puts the first string alone, then a blank line, then the next two on
			// their own lines, and the last two on one line joined by a space.
			message.setText(String.format("%s\n\n%s\n%s\n%s %s",
					getString(StringResources.you_have_not_created_any_song_group),
					getString(StringResources.to_create_a_group_),
					getString(StringResources.load_a_song_to_add_to_the_group),
					getString(StringResources.click_the_option_to_add_a_song_to_my_song_group_and),
					getString(StringResources.provide_the_new_song_group_name)));
			// Shown by the list whenever its adapter has no group.
			expList.setEmptyView(message);
		}
	}

	/**
	 * A song can only be removed when a song row, not a group row, was pressed.
	 */
	@Override
	public void onContextMenuExtra(ContextMenu menu, int group, int child) {
		// A group of -1 means the press was not on any row, and the menu is left as inflated; a
		// child of -1 means a group row, which hides the remove item.
		if (group > -1) {
			menu.findItem(ViewIds.cmenu_My_SongGroups_Remove_Song).setVisible(child > -1);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.cmenu_My_SongGroups_Remove_Song || id == ViewIds.cmenu_Delete_Song_Group) {
			try {
				trackUiAction("Use Context Menu", null);
				// The packed position encodes both indexes; for a group row getPackedPositionChild
				// gives -1.
				long packed = ((ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo()).packedPosition;
				int group = ExpandableListView.getPackedPositionGroup(packed);
				int child = ExpandableListView.getPackedPositionChild(packed);
				ExpandableListView expList = (ExpandableListView) findViewById(ViewIds.expandableListView1);
				// Each group of the adapter is a MySongGroupList, which gives the stored group and
				// its song ids in list order, so child indexes the ids directly.
				MySongGroupList songList = (MySongGroupList) expList.getExpandableListAdapter().getGroup(group);
				MySongGroup songGroup = songList.getGroup();
				if (id == ViewIds.cmenu_Delete_Song_Group) {
					songGroup.delete(new DeleteSongGroupCallback(this, songGroup));
				}
				else {
					// An entry built from the group id and song id names the row to delete; the
					// callback gets the group index and the hymn so it can update that row.
					new MySongGroupEntry(songGroup.getId(), songList.getSongIds()[child])
							.delete(new RemoveSongCallback(this, group, songList.getHymn(child), songGroup));
				}
				// Returns as handled even while the delete may still be running; if an exception
				// is thrown, the item falls through to the default handling instead.
				return true;
			}
			catch (Exception e) {
				HymnApplication.getLogger().error(e);
				HymnApplication.logError(e, this);
			}
		}
		return super.onContextItemSelected(item);
	}
}
