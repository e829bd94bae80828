/*
 * Runs the home screen, where a typed query starts a HymnSearchTask and each found song becomes a
 * button that opens that song. Clicks from the search buttons, the toolbar items and the result
 * buttons all arrive in onClick, which separates them first by view id and then by the type of the
 * tag. The task reaches the views and reports its progress through the SearchActivityHost methods
 * below. lastResult holds the finished result so it can go into the instance state and be rebuilt,
 * while a running task is retained across a rotation and reattached.
 */
package com.zallato.afm_cgs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.FoundSong;
import com.zallato.afm_cgs.util.HymnSearchTask;
import com.zallato.afm_cgs.util.SearchActivityHost;
import com.zallato.afm_cgs.util.SearchResult;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.SongLoadController;
import com.zallato.afm_cgs.util.SongLoadHost;
import com.zallato.afm_cgs.util.SongSearcher;
import com.zallato.afm_cgs.util.StringUtils;
import com.zallato.afm_cgs.util.VersionCodeUtil;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;
import com.zallato.afm_cgs.util.help.HomeHelp;

import java.util.Random;

/**
 * Home screen: loads a song or chorus by number, searches the songs and opens the other screens.
 * Toolbar items carry the id of their menu item as tag, so both go through handleMenuAction;
 * search result buttons carry "number|languageId" as tag.
 */
public class MainActivity extends TrackedSupportActivity implements SongLoadHost, SearchActivityHost, View.OnClickListener
{
	public static Random random = new Random();

	/**
	 * Built in onCreate with the HOME source, so songs it loads are attributed to the home screen;
	 * the toolbar's random song item is handled through it.
	 */
	private SongLoadController songLoader;
	/**
	 * Kept across a rotation while it runs; its result is saved in the instance state once done.
	 */
	private HymnSearchTask searcher;
	/**
	 * The result on screen, or null: cleared by clearSearchViews, set by onSearchFinished, and
	 * written to the instance state under "searchResult" by onSaveInstanceState.
	 */
	private SearchResult lastResult;
	/**
	 * True for the full search button and false for the title-only one; the task reads it through
	 * isFullSearch, and it is saved so a task reattached after a rotation still sees the same
	 * mode.
	 */
	private boolean fullSearch;

	@Override
	protected String getScreenName() {
		return "Home";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);
		songLoader = new SongLoadController(this, SongLoadSource.HOME);
		findViewById(ViewIds.button_Search).setOnClickListener(this);
		findViewById(ViewIds.button_Search_Title_Only).setOnClickListener(this);
		// Each toolbar item gets the Integer id of its matching menu item as tag, so onClick
		// passes it to the same handler the options menu uses.
		bindToolbarItem(ViewIds.toolbar_Item_About, ViewIds.menu_About);
		bindToolbarItem(ViewIds.toolbar_Item_Help, ViewIds.menu_Help);
		bindToolbarItem(ViewIds.toolbar_Item_Settings, ViewIds.menu_settings);
		bindToolbarItem(ViewIds.toolbar_Item_Song_Groups, ViewIds.menu_ViewSongGroup);
		bindToolbarItem(ViewIds.toolbar_Item_My_Song_Groups, ViewIds.menu_ViewMySongGroup);
		bindToolbarItem(ViewIds.toolbar_Item_Auto_Song_Groups, ViewIds.menu_ViewSongAutoGroup);
		bindToolbarItem(ViewIds.toolbar_Item_Load_Random_Song, ViewIds.menu_LoadRandomSong);

		// A search still running moves to the new views; a finished one is shown again from the
		// saved result.
		searcher = (HymnSearchTask) getLastCustomNonConfigurationInstance();
		// A new activity instance starts with fullSearch false, so the mode is read back from the
		// saved state before the running task is given this activity to update.
		if (searcher != null && !searcher.isCompleted()) {
			fullSearch = savedInstanceState.getBoolean("fullSearch");
			searcher.updateActivity(this);
		} else if (savedInstanceState != null && savedInstanceState.containsKey("searchResult")) {
			// Only reached when no task is still running, so a completed or absent task leaves the
			// saved result to rebuild the views.
			showResult(SearchResult.fromBundle(savedInstanceState.getBundle("searchResult")));
		}
		showWhatsNew();
	}

	private void bindToolbarItem(int viewId, int menuId) {
		findViewById(viewId).setTag(menuId);
		findViewById(viewId).setOnClickListener(this);
	}

	/**
	 * Shows the release notes once for each new version code.
	 */
	private void showWhatsNew() {
		Settings settings = Settings.get(this);
		int versionCode = VersionCodeUtil.getVersionCode(this);
		// The check is for any change of version code, up or down, and the new code is saved
		// before the dialog is shown, so it appears once even if it is dismissed at once.
		if (settings.getLastSeenVersionCode() != versionCode) {
			settings.setLastSeenVersionCode(versionCode);
			settings.save(this);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// An earlier dialog under the same tag is removed in the same transaction, so at most
			// one is shown; adding to the back stack lets Back close it.
			Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			WhatsNewDialog.newInstance().show(ft, "dialog");
		}
	}

	/**
	 * Rebuilds the status line and result buttons of a finished search. The saved result has no
	 * language, so its songs open in the current song language.
	 */
	private void showResult(SearchResult result) {
		lastResult = result;
		TextView status = new TextView(this);
		status.setTextSize(20);
		status.setText(result.getLabel());
		getResultsLayout().addView(status);
		// Read once for the whole result, so every button of this result opens its song in the
		// same language.
		int languageId = Settings.get(this).getSongLanguage();
		for (FoundSong song : result.getSongs()) {
			Button btn = new Button(this);
			btn.setText(song.getText());
			// Example: song key 45 with language 2 gives the tag "45|2", which openSearchResult
			// splits back at the bar; a String tag is also what routes the click there.
			btn.setTag(String.format("%s|%s", song.getKey(), languageId));
			btn.setOnClickListener(this);
			getResultsLayout().addView(btn);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved every time so a reattached running search keeps its mode; the result is added only
		// once one exists.
		outState.putBoolean("fullSearch", fullSearch);
		if (lastResult != null) {
			outState.putBundle("searchResult", lastResult.toBundle());
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Returns the task whether running or completed, so the next instance can pick it up with
		// getLastCustomNonConfigurationInstance in onCreate.
		return searcher;
	}

	private void search(boolean full) {
		String query = getSearchField().getText().toString();
		// Zero means no problem; the checks run in order and the first that fails picks the
		// message, so a running search is reported before any problem with the text.
		int messageId = 0;
		if (searcher != null && !searcher.isCompleted()) {
			messageId = StringResources.search_already_in_progress;
		} else if (StringUtils.isBlank(query)) {
			messageId = StringResources.please_supply_a_search_string;
		} else if (StringUtils.isBlank(SongSearcher.stripPunctuation(query))) {
			messageId = StringResources.search_string_is_invalid;
		} else if (!HymnSearchTask.hasSearchableWords(SongSearcher.stripPunctuation(query))) {
			messageId = StringResources.word_s_in_search_string_too_short;
		}
		if (messageId != 0) {
			Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
		} else {
			// The mode is set before the task starts so the task can read it; the new task
			// replaces the previous one in the field, and that field is what gets retained.
			fullSearch = full;
			searcher = new HymnSearchTask(this);
			searcher.execute();
		}
	}

	/**
	 * Numbers above 700 are choruses: 712 opens chorus 12.
	 */
	private void openSearchResult(String tag) {
		try {
			// Example: "712|1" gives number 712 and language 1, so chorus 12 is loaded; "45|1"
			// loads song 45. A tag that does not parse throws, is logged, and nothing opens.
			String[] parts = tag.split("\\|");
			int number = Integer.parseInt(parts[0]);
			int languageId = Integer.parseInt(parts[1]);
			Hymn hymn = number > 700
					? HymnApplication.getChorusForLanguage(number - 700, this, languageId)
					: HymnApplication.getHymnForLanguage(number, this, languageId);
			HymnApplication.openSong(this, hymn, false, SongLoadSource.SEARCH_RESULT, null);
		} catch (Exception e) {
			HymnApplication.getLogger().error(e);
			HymnApplication.logError(e, this);
		}
	}

	/**
	 * Returns true when the id was handled here; false lets the caller fall back to default menu
	 * handling.
	 */
	private boolean handleMenuAction(int itemId) {
		boolean handled = true;
		if (itemId == ViewIds.menu_About) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (itemId == ViewIds.menu_Help) {
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("adaptersourceclassname", HomeHelp.class.getName());
			startActivity(intent);
		} else if (itemId == ViewIds.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else if (itemId == ViewIds.menu_ViewSongGroup) {
			startActivity(new Intent(this, SongGroup.class));
		} else if (itemId == ViewIds.menu_ViewMySongGroup) {
			startActivity(new Intent(this, MySongGroupActivity.class));
		} else if (itemId == ViewIds.menu_ViewSongAutoGroup) {
			startActivity(new Intent(this, AutoSongGroupActivity.class));
		} else if (itemId == ViewIds.menu_LoadRandomSong) {
			// The only item that stays on this screen: the song loader handles it instead of a new
			// activity being started.
			songLoader.loadRandomSong();
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Every click is tracked first, whatever kind it turns out to be.
		trackToolbarItem(v);
		int id = v.getId();
		// The full search button passes true and the title-only button false.
		if (id == ViewIds.button_Search || id == ViewIds.button_Search_Title_Only) {
			search(id == ViewIds.button_Search);
		} else if (v.getTag() instanceof Integer) {
			handleMenuAction((Integer) v.getTag());
		} else if (v.getTag() instanceof String) {
			openSearchResult((String) v.getTag());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		trackMenuItem(item);
		// Falls back to the default handling only for ids handleMenuAction does not know.
		return handleMenuAction(item.getItemId()) || super.onOptionsItemSelected(item);
	}

	@Override
	public void trackClick(View view) {
		trackToolbarItem(view);
	}

	@Override
	public View findViewById2(int viewId) {
		return findViewById(viewId);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public ProgressBar getProgressBar() {
		return (ProgressBar) findViewById(ViewIds.progressBar_Search);
	}

	@Override
	public LinearLayout getResultsLayout() {
		return (LinearLayout) findViewById(ViewIds.layout_SearchResultContainer);
	}

	@Override
	public EditText getSearchField() {
		return (EditText) findViewById(ViewIds.text_SearchString);
	}

	/**
	 * A new search replaces the shown result.
	 */
	@Override
	public void clearSearchViews() {
		// Dropping the kept result means a rotation during the new search saves no stale result.
		lastResult = null;
	}

	@Override
	public void onSearchFinished() {
		// Read from the field, so it is the task most recently started or reattached; the result
		// becomes what onSaveInstanceState stores.
		lastResult = searcher.getResult();
	}

	@Override
	public View.OnClickListener getClickListener() {
		return this;
	}

	@Override
	public boolean isFullSearch() {
		return fullSearch;
	}
}
