/*
 * Shows the settings as an expandable list backed by SettingsListAdapter, which reads and writes
 * the same Settings object held here. Screens opened from it report back through onActivityResult.
 * The colour chooser returns a colour for request codes 1 to 4. Returning from the languages or
 * template screens instead rebuilds the list with a new adapter. Toolbar items and the options
 * menu share handleMenuSelection.
 */
package com.zallato.afm_cgs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.SettingsListAdapter;
import com.zallato.afm_cgs.util.help.SettingsHelp;

/**
 * Hosts SettingsListAdapter. Changes are kept in the shared Settings and saved when the screen is
 * left.
 */
public class SettingsActivity extends TrackedActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {

	/**
	 * Request codes 1 to 4 belong to the colour chooser: song, chorus, title and background, which
	 * are groups 0 to 3.
	 */
	private static final int REQUEST_GET_MORE_LANGUAGES = 5;
	/**
	 * Like REQUEST_GET_MORE_LANGUAGES, returning with this code rebuilds the list whatever the
	 * result code.
	 */
	private static final int REQUEST_SONG_SCREEN_TEMPLATES = 6;

	/**
	 * The same object is handed to the adapter, so edits made there and here act on one instance.
	 */
	private Settings settings;
	private ExpandableListView list;

	@Override
	protected String getScreenName() {
		return "Settings";
	}

	public void refreshGroup(int group) {
		// Collapsing and expanding re-lays the group, and the adapter refreshes its cached rows.
		if (list.isGroupExpanded(group)) {
			list.collapseGroup(group);
			list.expandGroup(group);
		}
	}

	/**
	 * requestCode must be 1 to 4, since onActivityResult maps it back to a colour setting and to
	 * group requestCode - 1; the current colour is passed to the chooser as origValue.
	 */
	public void openColourChooser(int requestCode, int colour) {
		Intent i = new Intent(this, ColourChooserActivity.class);
		i.putExtra("origValue", colour);
		startActivityForResult(i, requestCode);
	}

	public void openGetMoreLanguages() {
		startActivityForResult(new Intent(this, GetMoreLanguagesActivity.class), REQUEST_GET_MORE_LANGUAGES);
	}

	/**
	 * Toolbar items carry the menu id as their tag, so both share this path.
	 */
	private boolean handleMenuSelection(int itemId) {
		if (itemId == ViewIds.menu_Restore_Song_Screen_Default) {
			settings.resetToDefaults(this);
			// Groups 0 to 3 show the song screen values, so each is refreshed to show the defaults
			// in any open rows.
			for (int group = 0; group < 4; group++) {
				refreshGroup(group);
			}
			Toast.makeText(this, StringResources.reset_to_song_screen_defaults_succeeded, Toast.LENGTH_SHORT).show();
		} else if (itemId == ViewIds.menu_Song_Screen_Templates) {
			// Started for a result so the list is rebuilt on return, showing any template applied
			// there.
			startActivityForResult(new Intent(this, SongScreenTemplatesActivity.class), REQUEST_SONG_SCREEN_TEMPLATES);
		} else if (itemId == ViewIds.menu_Help) {
			Intent i = new Intent(this, HelpActivity.class);
			i.putExtra("adaptersourceclassname", SettingsHelp.class.getName());
			startActivity(i);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		trackToolbarItem(v);
		if (v.getTag() instanceof Integer) {
			handleMenuSelection((Integer) v.getTag());
		}
	}

	/**
	 * Child 1 of the font groups is the colour row, tagged with its group; the adapter opens the
	 * chooser for it.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
		// Groups 0 to 2 are the font groups; the background group 3 and every other row go to the
		// default handling.
		if (group < 3 && child == 1) {
			((SettingsListAdapter) parent.getExpandableListAdapter()).onClick(v);
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(LayoutIds.activity_settings);
			settings = Settings.get(this);
			list = (ExpandableListView) findViewById(ViewIds.expandableListView1);
			// A transparent background and cache hint, with the scrolling cache off, let the
			// screen background show through while the list scrolls.
			list.setBackgroundColor(Color.TRANSPARENT);
			list.setGroupIndicator(null);
			list.setCacheColorHint(Color.TRANSPARENT);
			list.setScrollingCacheEnabled(false);
			list.setOnChildClickListener(this);
			list.setAdapter(new SettingsListAdapter(this, settings));

			// The tags are Integer menu item ids, so toolbar clicks and the options menu reach the
			// same handler.
			findViewById(ViewIds.toolbar_Item_Restore_Song_Screen).setTag(ViewIds.menu_Restore_Song_Screen_Default);
			findViewById(ViewIds.toolbar_Item_Restore_Song_Screen).setOnClickListener(this);
			findViewById(ViewIds.toolbar_Item_Use_A_Song_Screen_Template).setTag(ViewIds.menu_Song_Screen_Templates);
			findViewById(ViewIds.toolbar_Item_Use_A_Song_Screen_Template).setOnClickListener(this);
			findViewById(ViewIds.toolbar_Item_Help).setTag(ViewIds.menu_Help);
			findViewById(ViewIds.toolbar_Item_Help).setOnClickListener(this);
		} catch (Exception ex) {
			// Any failure while building the screen closes it with a message; settings may then
			// stay null, which onPause allows for.
			HymnApplication.reportError("Settings Activity: OnCreate", ex, this);
			Toast.makeText(getApplicationContext(), StringResources.sorry_page_loading_failed_please_try_again, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GET_MORE_LANGUAGES || requestCode == REQUEST_SONG_SCREEN_TEMPLATES) {
			if (requestCode == REQUEST_GET_MORE_LANGUAGES && resultCode == RESULT_OK) {
				// Language names are reloaded only when languages may have been added; returning
				// from templates only needs the rebuild below.
				SettingsListAdapter.initLanguageNames();
			}
			// A new adapter drops the cached rows, whose spinners hold the old language names.
			list.setAdapter(new SettingsListAdapter(this, settings));
		} else if (resultCode == RESULT_OK && data != null) {
			// Falls back to black when the chooser returned no colour.
			int colour = data.getIntExtra("origResult", Color.BLACK);
			if (requestCode == 1) {
				settings.setSongFontColor(colour);
			} else if (requestCode == 2) {
				settings.setChorusFontColor(colour);
			} else if (requestCode == 3) {
				settings.setTitleFontColor(colour);
			} else if (requestCode == 4) {
				settings.setBackgroundColor(colour);
			}
			// Example: request code 3 sets the title colour and refreshes group 2, the title
			// group.
			refreshGroup(requestCode - 1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.activity_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		trackMenuItem(item);
		return handleMenuSelection(item.getItemId()) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen, or opening another from it, stores the changes.
		if (settings != null) {
			settings.save(this);
		}
	}
}
