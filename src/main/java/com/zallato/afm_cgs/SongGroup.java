/*
 * Shows the song groups in an expandable list backed by HymnListAdapter. Tapping a song opens it,
 * and long-pressing a group offers to open a random song from that group. onCreate sets up the
 * list and the help button, and reads the launch intent extras to pre-expand either the chorus
 * group or the group that holds a given song number. onCreate and onGroupClick share
 * expandedGroupIndex, so opening a group collapses the one tracked before it. onCreateContextMenu
 * stores the pressed group's position in the menu item's intent, and onContextItemSelected reads
 * it back from there.
 */
package com.zallato.afm_cgs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.ActivityStarter;
import com.zallato.afm_cgs.util.HymnListAdapter;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;
import com.zallato.afm_cgs.util.help.SongGroupsHelp;
import com.zallato.afm_cgs.util.songlist.HymnRange;

public class SongGroup extends TrackedActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ActivityStarter {

	/**
	 * Index of the group this screen last expanded. -1 means none is tracked yet, and onGroupClick
	 * treats any negative value as the first click.
	 */
	private int expandedGroupIndex = -1;

	/**
	 * Returns true only for R.id.menu_Help, after starting HelpActivity. Any other id is ignored
	 * and gives false. onClick calls it with the id stored in the toolbar image's tag.
	 */
	private boolean openHelp(int menuItemId) {
		boolean ret = false;
		if (menuItemId == R.id.menu_Help) {
			// Open the help screen with the song groups help content
			final Intent intent = new Intent(this, HelpActivity.class);
			// The help content is named by the fully qualified class name of SongGroupsHelp, under
			// the key "adaptersourceclassname".
			intent.putExtra("adaptersourceclassname", SongGroupsHelp.class.getName());
			startActivity(intent);
			ret = true;
		}
		return ret;
	}

	@Override
	protected String getScreenName() {
		return "Song Groups";
	}

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The child is cast to Hymn and its group to HymnRange, whose name becomes the load-source
     * label. Returns true only once the song has been handed to openSong. On any exception the
     * error is logged and false is returned, so the list falls back to its default handling.
     */
    @Override
	public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
		boolean ret = false;
		try {
			Hymn hymn = (Hymn) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
			String source = ((HymnRange) parent.getExpandableListAdapter().getGroup(groupPosition)).getName();
			HymnApplication.openSong(this, hymn, false, SongLoadSource.SONG_GROUP, source);
			ret = true;
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
            HymnApplication.logError(e, this);
		}
		return ret;
	}


	@Override
	public void onClick(final View v) {
		if (v != null) {
			trackToolbarItem(v);
			// Only ImageViews go further. Their tag must be the Integer menu id set in onCreate,
			// so that openHelp can route them like menu items.
			if (v instanceof ImageView) {
				final int menuItemId = (Integer) v.getTag();
				openHelp(menuItemId);
			}
		} else {
			trackToolbarItem(null);
		}
	}

	/**
	 * Handles only the load-random item, using the group position that onCreateContextMenu put in
	 * the item's intent. Other items, and any exception, fall through to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		try {
			trackMenuItem(item);

			final Intent intent = item.getIntent();
			final int id = item.getItemId();
			if (id == R.id.cmenu_SongGroups_LoadRandom) {
				if (intent == null) {
                    HymnApplication.getLogger().warn("Copy Verse with no Intent");
					return super.onContextItemSelected(item);
				}
				final ExpandableListView list = (ExpandableListView) findViewById(R.id.expandableListView1);
				final HymnListAdapter listAdapter = (HymnListAdapter) list.getExpandableListAdapter();
				// -1 means the extra is missing.
				final int groupPosition = intent.getIntExtra("INTENTKEY_SONG_GROUP_DEFINITION", -1);
				if (groupPosition == -1) {
					return false;
				}

				final HymnRange group = (HymnRange) listAdapter.getGroup(groupPosition);
				// An empty group only shows a toast. It still returns true, because the item was
				// handled.
				if (group.getNumbers().length == 0) {
					Toast.makeText(this, R.string.there_are_no_songs_in_the_selected_group, Toast.LENGTH_SHORT).show();
				} else {
					// The index is drawn uniformly from 0 to length-1 using the shared
					// MainActivity generator. For example, a group of 12 numbers gives 0 to 11,
					// and getHymn turns that position into a Hymn.
					int index = MainActivity.random.nextInt(group.getNumbers().length);
					final Hymn h = group.getHymn(index, this);
					HymnApplication.openSong(this, h, true, SongLoadSource.SONG_GROUP, group.getName());
				}
				return true;
			}
		} catch (Exception e) {
			HymnApplication.getLogger().error(e);
			HymnApplication.logError(e, this);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Any failure while building the screen shows a toast and finishes the activity, instead
		// of leaving a half-built screen.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_song_group);

			final ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
			final ExpandableListAdapter adapter = new HymnListAdapter(this);
			expandableListView.setAdapter(adapter);
			expandableListView.setBackgroundColor(Color.TRANSPARENT);
			// Passing null removes the list's default expand/collapse arrow.
			expandableListView.setGroupIndicator(null);
			expandableListView.setOnChildClickListener(this);
			expandableListView.setOnGroupClickListener(this);
			expandableListView.setCacheColorHint(Color.TRANSPARENT);
			expandableListView.setScrollingCacheEnabled(false);
			// Lets a long-press on a group or a child reach onCreateContextMenu.
			registerForContextMenu(expandableListView);

			// Set up current toolbar actions
			final ImageView helpButton = (ImageView) findViewById(R.id.toolbar_Item_Help);
			// The tag carries the help menu id, so the toolbar image and the menu item share the
			// same openHelp path.
			helpButton.setTag(Integer.valueOf(R.id.menu_Help));
			helpButton.setOnClickListener(this);

			Intent bgIntent = getIntent();
			if (bgIntent != null) {
				Settings settings = Settings.get(this);

				boolean showChorus = bgIntent.getBooleanExtra("INTENT_KEY_IS_CHORUS", false);
				// The chorus extra takes precedence. The song-number extra is read only when the
				// chorus extra is false or absent.
				if (showChorus) {
					// The chorus group is addressed at the index returned by getChorusGroupIndex().
					int chorusGroupIndex = HymnListAdapter.getChorusGroupIndex();
					expandableListView.expandGroup(chorusGroupIndex);
					expandableListView.setSelectedGroup(chorusGroupIndex);
					expandedGroupIndex = chorusGroupIndex;
				} else {
					int songNumber = bgIntent.getIntExtra("INTENT_KEY_BY_SONG", -1);
					// -1 is the default for a missing extra, so only positive song numbers are
					// searched. The search uses the current song language from Settings.
					if (songNumber > 0) {
						int foundGroupIndex = HymnListAdapter.findGroupIndex(songNumber, settings.getSongLanguage());
						expandableListView.expandGroup(foundGroupIndex);
						expandableListView.setSelectedGroup(foundGroupIndex);
						// Recording the pre-expanded group lets the user's first click on another
						// group collapse it.
						expandedGroupIndex = foundGroupIndex;
					}
				}
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), R.string.sorry_page_loading_failed_please_try_again, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		try {
			final ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			// getPackedPositionGroup returns the owning group for child positions too, so
			// long-pressing a song shows the same menu as long-pressing its group. It returns -1
			// only when no position was resolved.
			final int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			if (groupPosition > -1) {
				final MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.context_view_song_groups, menu);
				final MenuItem item = menu.findItem(R.id.cmenu_SongGroups_LoadRandom);
				final Intent intent = new Intent();
				// The menu item has no other slot for the group, so the position travels in this
				// intent to onContextItemSelected.
				intent.putExtra("INTENTKEY_SONG_GROUP_DEFINITION", groupPosition);
				item.setIntent(intent);
			}
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
            HymnApplication.logError(e, this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_song_group, menu);
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, final View v, final int groupPosition, final long id) {
		// Three cases apply. On the first click the index is recorded and false is returned, so
		// the list expands the group itself. When a different group is clicked, the tracked one is
		// collapsed, the new one is expanded and selected, and true suppresses the default toggle.
		// For example, with group 2 open, tapping 5 collapses 2, expands 5 and sets the index to
		// 5. When the same group is clicked again, false lets the list collapse it, and the index
		// stays unchanged.
		if (expandedGroupIndex < 0) {
			/*
			 * If it is the first group then update the internal state and do not collapse anything yet...
			 */
			expandedGroupIndex = groupPosition;

		} else if (groupPosition != expandedGroupIndex) {
			// Collapse the currently open view
			parent.collapseGroup(expandedGroupIndex);

			// Update the internal state.
			expandedGroupIndex = groupPosition;
			parent.expandGroup(groupPosition);
			parent.setSelectedGroup(groupPosition);

			// True means we handled the click
			return true;
		}

		// False means the click will be used to by the parent view to take the appropriate actions
		return false;
	}

}
