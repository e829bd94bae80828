/*
 * Shows hymns in a ViewPager, one page per song, and handles a toolbar, an options menu, a verse
 * context menu and tune playback through a bound service. onCreate reads the hymn, selected verses
 * and load-source data from the intent, records history on a fresh start, builds the
 * SongPageAdapter and jumps to the hymn's page. It then tags each toolbar item with a menu id, so
 * onClick routes toolbar clicks into handleMenuSelection, the same method the options menu uses.
 * The static settingsOpened flag is set before settings-like screens open. onResume then reapplies
 * colours, swaps the hymn's language if it changed and refreshes the pager, and onStop keeps the
 * tune service bound while the flag is set. onStart binds to TuneManager, and onServiceConnected
 * stores the binder that playTune, stopTune and updatePlayTuneIcon rely on.
 */
package com.zallato.afm_cgs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.SongHistory;
import com.zallato.afm_cgs.models.SongInfo;
import com.zallato.afm_cgs.util.AppDatabase;
import com.zallato.afm_cgs.util.MediaServiceBinder;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.SongPageAdapter;
import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;
import com.zallato.afm_cgs.util.analytics.TuneStopSource;
import com.zallato.afm_cgs.util.help.SongScreenHelp;

import java.util.ArrayList;

/**
 * This is the main song view screen
 * 
 * The songs are shown in a ViewPager and the toolbar items are routed
 * through the same handling as the options menu.
 */
public class ViewSongActivity extends TrackedSupportActivity implements
ServiceConnection, View.OnClickListener
{

	//Static
	private static boolean settingsOpened = false;
	/**
	 * Static, so it is shared across instances. It is assigned in onResume and, on recreation, in
	 * onCreate; setKeepScreenOn does nothing while it is null.
	 */
	private static Settings settings;


	//ADAPTER
	SongPageAdapter pagerAdapter;
	/**
	 * Page index equals the hymn's display number minus one, as set in onCreate.
	 */
	ViewPager pager;


	/**
	 * Given to the page adapter; it is cleared in onStop unless a settings screen was opened.
	 */
	ArrayList<Integer> selectedVerses;
	/**
	 * Info from DB (favourite etc)
	 */
	SongInfo songInfo = null;
	//Hymn 
	Hymn hymn;
	/**
	 * Remembered so that onServiceDisconnected clears the binder only for this same component.
	 */
	private ComponentName tuneComponent;
	/**
	 * Null until onServiceConnected runs; the tune methods catch the resulting exceptions when it
	 * is still null.
	 */
	private MediaServiceBinder tuneService;


	/**
	 * The negated play id gives the stop action its own id. updatePlayTuneIcon puts this id on the
	 * play item's tag while a tune plays, and handleMenuSelection checks for it to stop the tune.
	 */
	private static final int stopTuneItemId = ViewIds.menu_playTune * -1;

	@Override
	protected String getScreenName(){
		return "View Song";
	}




	/**
	 * Saves the song to the song history and logs the song load
	 * @param hymn
	 * @param loadSource
	 * @param isRandom
	 * @param sourceGroupName
	 */
	final void saveSongHistory(final Hymn hymn, final SongLoadSource loadSource, final boolean isRandom, 
			final String sourceGroupName){
		// Both the history save and the analytics call sit in this try; a failure in either is
		// reported through reportError and is not shown to the user.
		try{
			final SongHistory sh = new SongHistory(hymn.getDisplayNumber());
			sh.save(getApplicationContext());

			AnalyticsLogger.logSongLoad(hymn, loadSource, isRandom, sourceGroupName);

		} catch(Exception ex){
			HymnApplication.reportError("View Song Activity: Save Song History", ex, this);
		}

	}

	/**
	 * Shared by toolbar clicks and the options menu. It returns true when the id was handled here
	 * and false to let the caller fall back to default handling.
	 */
	private boolean handleMenuSelection(final int menuItemid){
		boolean stopDefaultMenuHandling = true;

		if(menuItemid == ViewIds.menu_playTune){
			playTune();
		} else if(menuItemid == ViewIds.menu_ViewSongGroup){
			final Intent intent = new Intent(ViewSongActivity.this, SongGroup.class);
			if(hymn != null){
				// The song number extra is added only when a hymn is loaded; otherwise the group
				// screen opens without it.
				intent.putExtra("INTENT_KEY_BY_SONG", hymn.getDisplayNumber());
			}
			startActivity(intent);
		} else if(menuItemid == ViewIds.menu_ViewSongAutoGroup){
			startActivity(new Intent(this, AutoSongGroupActivity.class));
		} else if(menuItemid == ViewIds.menu_ViewMySongGroup){
			startActivity(new Intent(this, MySongGroupActivity.class));
		} else if(menuItemid == ViewIds.menu_AddToMySongGroup){
			addToMySongGroup();
		} else if(menuItemid == ViewIds.menu_SwitchToAnotherSong){
			showSwitchSongDialog();
		} else if(menuItemid == ViewIds.menu_settings){
			// Setting the flag makes onResume reapply settings on return and makes onStop keep the
			// tune service bound.
			settingsOpened = true;
			startActivity(new Intent(this, SettingsActivity.class));
		} else if(menuItemid == ViewIds.menu_LoadRandomSong){
			loadRandomSong();
		} else if(menuItemid == ViewIds.menu_Song_Screen_Templates){
			settingsOpened = true;
			startActivity(new Intent(this, SongScreenTemplatesActivity.class));
		} else if(menuItemid == ViewIds.menu_Switch_Language){
			final int[] languageIds = HymnApplication.getLanguageIds();
			// With one language there is nothing to cycle to, so the item does nothing.
			if(languageIds.length > 1){
				settingsOpened = true;
				final Settings settings = Settings.get(this);
				final int langIndex = HymnApplication.indexOfLanguage(settings.getSongLanguage());
				// An index of -1 means the current language is not in the list, and nothing
				// changes.
				if(langIndex != -1){
					// Cycles with wrap-around. With three languages, index 0 goes to 1, and index
					// 2 goes back to 0.
					final int newLangIndex = langIndex + 1 < languageIds.length?(langIndex + 1):0;
					settings.setSongLanguage(languageIds[newLangIndex]);
					// After saving, onResume is called directly; because settingsOpened is set, it
					// swaps the hymn to the new language and refreshes the pager.
					settings.save(this);
					//Reload the screen
					onResume();
				}
			}
		} else if(menuItemid == ViewIds.menu_Help){
			final Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("adaptersourceclassname", SongScreenHelp.class.getName());
			startActivity(intent);
		} else if(menuItemid == stopTuneItemId){
			// Logged as a toolbar stop before the service is released.
			AnalyticsLogger.logTuneStop(TuneStopSource.TOOL_BAR_ITEM, hymn.getDisplayNumber());
			stopTune();

		} else{
			// Unknown ids are left to the default menu handling.
			stopDefaultMenuHandling = false;
		}
		return stopDefaultMenuHandling;
	}

	void loadSongInfo(final Hymn hymn){

		// Loads only when no info is held yet. The result arrives through SongInfoCallback, which
		// gets this activity and the hymn; a failure to start the load is logged and shown as a
		// toast.
		if(songInfo == null){

			try{
				SongInfo.loadSong(new SongInfoCallback(this, hymn));
			} catch(Exception ex){
				HymnApplication.getLogger().error(ex);
				Toast.makeText(getApplicationContext(), StringResources.sorry_song_info_loading_failed_please_try_again, 
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void setKeepScreenOn(boolean on){
		if(settings != null){
			// The screen stays on only when it is both requested and enabled in settings; any
			// other case clears the flag.
			if(on && settings.isKeepSongScreenOn()){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}



	/**
	 * Brings up the Load Song Dialog
	 */
	private void showSwitchSongDialog(){
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// Any fragment already shown under the "dialog" tag is removed first. addToMySongGroup
		// uses the same tag, so either dialog replaces the other instead of stacking.
		final Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if(prev != null){
			ft.remove(prev);
		}

		// Adding the transaction to the back stack lets Back pop the dialog.
		ft.addToBackStack(null);
		final LoadSongDialog dialog = LoadSongDialog.newInstance(new SongHistoryListener(this), SongLoadSource.VIEW_SONG);
		dialog.show(ft, "dialog");
	}

	private void playTune(){
		try{
			// A false result from playTune counts as failure, and stopTune releases the service
			// and resets the icon. A null service or hymn throws instead, which leads to an error
			// report, a stop and a toast.
			if(tuneService.playTune(hymn.getDisplayNumber())){
				updatePlayTuneIcon();
			} else{
				//Indicates failure
				stopTune();
			}
		} catch(Exception ex){
			HymnApplication.reportError("View Song Activity: Play Tune", ex, this);

			HymnApplication.getLogger().error(ex);
			stopTune();
			Toast.makeText(this, StringResources.sorry_could_not_play_tune, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Displays Dialog
	 */
	private void addToMySongGroup(){
		// Without a hymn there is nothing to pass to the dialog, so only a toast is shown.
		if(hymn == null){
			Toast.makeText(this, StringResources.no_song_to_add, Toast.LENGTH_LONG).show();
		} else{
			// DialogFragment.show() will take care of 
			//adding the fragment in a transaction.  We also want to remove any currently showing dialog, 
			// so make our own transaction and take care of that here.

			final FragmentTransaction ft = 
					getSupportFragmentManager().beginTransaction();
			final Fragment prev = 
					getSupportFragmentManager().findFragmentByTag("dialog");
			if(prev != null){
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			// Create and show the dialog.
			final AddToMySongGroupDialog dialog = AddToMySongGroupDialog.newInstance(hymn);
			dialog.show(ft, "dialog");
		}
	}

	final void updatePlayTuneIcon(){
		// The service state decides the tag. While playing, the item carries stopTuneItemId, so
		// the next tap stops the tune; otherwise it carries the play id.
		final boolean playingTune = tuneService.isPlaying();
		//Toggle icon
		final View view = findViewById(ViewIds.toolbar_Item_PlayTune);
		final int newMenuId = playingTune?stopTuneItemId:ViewIds.menu_playTune;
		view.setTag(newMenuId);
		((ImageView) view).setImageResource((playingTune?DrawableIds.ic_media_stop:DrawableIds.ic_media_play));

	}

	private void stopTune(){
		try{
			// The service is released and then the icon is refreshed; exceptions, for example when
			// no service is bound yet, are only logged.
			tuneService.release();
			updatePlayTuneIcon();
		} catch(Exception ex){
			HymnApplication.getLogger().error(ex);
		}
	}

	private boolean isConfigurationChange(){
		//Use binary AND
		final int changes = getChangingConfigurations();

		HymnApplication.getLogger().info("Configuration Changes: " + Integer.toBinaryString(changes) + " in Decimal: " + changes);
		// True when the keyboard-hidden bit or the orientation bit is set in the
		// changing-configurations mask. A rotation sets the orientation bit, so onPause leaves the
		// tune playing.
		return (changes & android.content.pm.ActivityInfo.CONFIG_KEYBOARD_HIDDEN) == android.content.pm.ActivityInfo.CONFIG_KEYBOARD_HIDDEN
				|| (changes & android.content.pm.ActivityInfo.CONFIG_ORIENTATION) == android.content.pm.ActivityInfo.CONFIG_ORIENTATION;
	}


	void loadRandomSong(){
		// Picks a page index from 0 to 799 and moves the pager there; the history entry is logged
		// with isRandom set to true.
		final int num = MainActivity.random.nextInt(800);
		pager.setCurrentItem(num);

		saveSongHistory(hymn, SongLoadSource.VIEW_SONG, true, null);
	}

	@Override
	public void onClick(final View v){
		
		// Every click is tracked before it is routed.
		trackToolbarItem(v);

		// The red and gray favourite icons form a pair. After each change, their visibility is set
		// from songInfo.isFavourite, so only one of them shows.
		if(v.getId() == ViewIds.imageView_Favourite_Red){
			if(songInfo == null){
				Toast.makeText(getApplicationContext(),
						StringResources.sorry_update_favourite_option_failed, Toast.LENGTH_SHORT).show();
			} else{
				//Disable Favourite option
				try{
					songInfo.setFavourite(false);
					// The save runs in the background, while the icons are updated at once from
					// the in-memory flag.
					songInfo.saveInBackground(this);
					AnalyticsLogger.logFavourite(false, songInfo.getSongNumber());

					findViewById(ViewIds.imageView_Favourite_Gray).setVisibility(songInfo
							.isFavourite()?View.GONE:View.VISIBLE);

					v.setVisibility(songInfo.isFavourite()?View.VISIBLE:View.GONE);
				} catch(Exception ex){
					HymnApplication.getLogger().error(ex);
				}
			}
		} else if(v.getId() == ViewIds.imageView_Favourite_Gray){
			//Enable Favourite option
			if(songInfo == null){
				Toast.makeText(getApplicationContext(),
						StringResources.sorry_update_favourite_option_failed, Toast.LENGTH_SHORT).show();
			} else{
				try{
					songInfo.setFavourite(true);
					songInfo.saveInBackground(this);
					AnalyticsLogger.logFavourite(true, songInfo.getSongNumber());

					findViewById(ViewIds.imageView_Favourite_Red).setVisibility(songInfo
							.isFavourite()?View.VISIBLE:View.GONE);

					v.setVisibility(songInfo.isFavourite()?View.GONE:View.VISIBLE);

				} catch(Exception ex){
					HymnApplication.getLogger().error(ex);
				}
			}
		} else if(v instanceof ImageView){
			if(v.getTag() != null){
				final int menuItemId = ((Integer) v.getTag());
				handleMenuSelection(menuItemId);
			}
		} else{
			// Any other clicked view, such as a verse, stops the tune and is logged as a verse
			// tap.
			AnalyticsLogger.logTuneStop(TuneStopSource.VERSE_TAP, hymn.getDisplayNumber());
			stopTune();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean stopPropagation = false;
		
		trackMenuItem(item);

		// With no hymn, the item's intent is cleared and default handling decides the result.
		if(hymn == null){
			HymnApplication.getLogger().warn("Copy Verse h == null");
			item.setIntent(null);
			stopPropagation = super.onContextItemSelected(item);
		} else {
			try{
				final Intent intent = item.getIntent();
				final int menuId = item.getItemId();
				if(menuId == ViewIds.cmenu_CopyVerse){
					if(intent == null){
						HymnApplication.getLogger().warn("Copy Verse with no Intent");
						return super.onContextItemSelected(item);
					}

					// The verse number defaults to 1, and a negative number marks a chorus. For
					// example, -2 with a non-chorus hymn builds the verse word, then 2, the chorus
					// word, the of word, the language code and the hymn number, followed by a
					// blank line and the verse text.
					final int number = intent.getIntExtra("com.zallato.afm_cgs.INTENTKEY_VERSENUMBER", 1);
					final String verseString = intent.getStringExtra("com.zallato.afm_cgs.INTENTKEY_VERSESTRING");

					final StringBuilder sb = new StringBuilder();
					//Include the hymn so that it is clear which hymn the pasted verse came from
					final Language lang = HymnApplication.getLanguagePack(settings.getSongLanguage());
					sb.append(lang.getVerseWord() + " ");
					sb.append(Math.abs(number));
					if(number < 0){
						sb.append(" " + lang.getChorusWord());
					}
					//Add Selected choruses to be descriptive
					if(hymn.isChorus()){
						sb.append(String.format(" %s %s ", lang.getOfWord(), lang.getSelectedChorusesWord()));
					} else{
						sb.append(String.format(" %s %s ", lang.getOfWord(), lang.getCode()));
					}

					sb.append(hymn.getNumber());
					sb.append("\n\n");

					sb.append(verseString);

					//Copy to clipboard
					final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(sb.toString());
					// The chorus flag is logged as number < 0.
					AnalyticsLogger.logVerseCopy(hymn, (number < 0), number);
				} else if(menuId == ViewIds.cmenu_settings){
					settingsOpened = true;
					startActivity(new Intent(this, SettingsActivity.class));
				} else if(menuId == ViewIds.cmenu_playTune){
					playTune();
				} else{
					return super.onContextItemSelected(item);
				}
				// Reached only by handled items; unhandled ids and a missing intent return early
				// through the superclass.
				stopPropagation = true;
			} catch(Exception ex){
				HymnApplication.getLogger().error(ex);
				// Any exception during handling falls back to the superclass result.
				stopPropagation = super.onContextItemSelected(item);
			}
		}
		return stopPropagation;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState){
		// The whole setup is in one try. Any failure, including missing intent extras, shows a
		// toast and finishes the activity.
		try{
			super.onCreate(savedInstanceState);

			setContentView(LayoutIds.activity_view_song);

			final Intent intent = getIntent();
			if(intent != null){
				setTitle("CGS");
				hymn = (Hymn) intent.getExtras().getSerializable("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN");
				selectedVerses = intent.getExtras().getIntegerArrayList("com.zallato.afm_cgs.constants.BUNDLEKEY_SELECTED_VERSES");
				SongLoadSource loadSource = SongLoadSource.fromValue(intent.getExtras().getInt("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_SOURCE"));
				boolean isRandom = intent.getExtras().getBoolean("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_IS_RANDOM");
				String sourceGroupName = intent.getExtras().getString("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_SOURCE_GROUP_NAME");

				// A null state means a fresh start, so history is saved once. On recreation,
				// settings are reloaded and the hymn is swapped if the song language changed
				// meanwhile.
				if(savedInstanceState == null){
					//Do save
					saveSongHistory(hymn, loadSource, isRandom, sourceGroupName);

				} else{
					//Check Language
					settings = Settings.get(this);
					if(hymn.getLanguage() != settings.getSongLanguage()){
						hymn = hymn.isChorus()?HymnApplication.getChorusForLanguage(hymn
								.getNumber(), this, settings.getSongLanguage()):HymnApplication
								.getHymnForLanguage(hymn.getNumber(), this, settings.getSongLanguage());
					}
				}

				pager = (ViewPager) findViewById(ViewIds.pager);
				pagerAdapter = new SongPageAdapter(
						getSupportFragmentManager(), hymn, selectedVerses);
				pager.setAdapter(pagerAdapter);
				SimpleOnPageChangeListener pageChangeListener = new SongPageChangeListener(this);
				pager.setOnPageChangeListener(pageChangeListener);

				// Pages are indexed from 0, so display number 12 opens page 11.
				pager.setCurrentItem(hymn.getDisplayNumber() - 1);

				// Page 0 is also the pager's starting page, so calling the listener directly makes
				// sure its selection logic runs for non-chorus hymn 1.
				if(hymn.getNumber() == 1 && !hymn.isChorus()){
					//Force update in case no scrolling takes place
					pageChangeListener.onPageSelected(0);

				}
			}
			
			//Set menu id tags
			findViewById(ViewIds.toolbar_Item_PlayTune).setTag(ViewIds.menu_playTune);
			// Each tag must be an Integer menu id that handleMenuSelection knows.
			// updatePlayTuneIcon later replaces the play item's tag as playback changes.
			findViewById(ViewIds.toolbar_Item_PlayTune).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_Auto_Song_Groups).setTag(ViewIds.menu_ViewSongAutoGroup);
			findViewById(ViewIds.toolbar_Item_Auto_Song_Groups).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_Help).setTag(ViewIds.menu_Help);
			findViewById(ViewIds.toolbar_Item_Help).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_Load_Random_Song).setTag(ViewIds.menu_LoadRandomSong);
			findViewById(ViewIds.toolbar_Item_Load_Random_Song).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_My_Song_Groups).setTag(ViewIds.menu_ViewMySongGroup);
			findViewById(ViewIds.toolbar_Item_My_Song_Groups).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_Add_To_My_Song_Groups).setTag(ViewIds.menu_AddToMySongGroup);
			findViewById(ViewIds.toolbar_Item_Add_To_My_Song_Groups).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_Settings).setTag(ViewIds.menu_settings);
			findViewById(ViewIds.toolbar_Item_Settings).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_Song_Groups).setTag(ViewIds.menu_ViewSongGroup);
			findViewById(ViewIds.toolbar_Item_Song_Groups).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_Use_A_Song_Screen_Template).setTag(ViewIds.menu_Song_Screen_Templates);
			findViewById(ViewIds.toolbar_Item_Use_A_Song_Screen_Template).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_switch_language).setTag(ViewIds.menu_Switch_Language);
			findViewById(ViewIds.toolbar_Item_switch_language).setOnClickListener(this);

			findViewById(ViewIds.toolbar_Item_SwitchToAnotherSong).setTag(ViewIds.menu_SwitchToAnotherSong);
			findViewById(ViewIds.toolbar_Item_SwitchToAnotherSong).setOnClickListener(this);
			
		} catch(Exception ex){
			Toast.makeText(getApplicationContext(), StringResources.sorry_song_loading_failed_please_try_again, Toast.LENGTH_LONG)
					.show();
			HymnApplication.getLogger().error(ex);
			finish();
		}
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.context_view_song, menu);
		final MenuItem copyVerseItem = menu.findItem(ViewIds.cmenu_CopyVerse);

		// The long-pressed view is taken to be a TextView whose Integer tag holds the verse
		// number; negative values mark choruses.
		final TextView itemView = ((TextView) v);

		final Intent intent = new Intent();
		intent.putExtra("com.zallato.afm_cgs.INTENTKEY_VERSENUMBER", (Integer) itemView.getTag());
		// The intent only carries the verse number and text to onContextItemSelected; it is not
		// used to start anything.
		intent.putExtra("com.zallato.afm_cgs.INTENTKEY_VERSESTRING", itemView.getText());

		//Store the string to copy as an intent
		copyVerseItem.setIntent(intent);
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu){
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.activity_view_song, menu);
		//Setting to false loses options menu
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		trackMenuItem(item);
		final boolean stopPropagation = handleMenuSelection(item.getItemId());
		// Handled ids consume the event; all others go to the superclass.
		return stopPropagation ? true:super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPause(){
		try{
			super.onPause();
			// The keep-screen-on flag is cleared on every pause and set again in onResume.
			setKeepScreenOn(false);
			// The tune keeps playing across rotation or keyboard changes; any other pause stops it
			// and logs the stop as automatic.
			if(!isConfigurationChange()){
				AnalyticsLogger.logTuneStop(TuneStopSource.AUTO, hymn.getDisplayNumber());
				stopTune();
			}
			// The database is closed on every pause.
			AppDatabase.closeDatabase();

		} catch(Exception ex){
			HymnApplication.getLogger().error(ex);
		}

	}


	@Override
	protected void onResume(){
		try{
			super.onResume();

			if(hymn != null){
				settings = Settings.get(this);
				
				final RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.relativeLayout_ViewSongActivity_ViewRoot);
				if(settings.isBackgroundIsDefault()){
					layout.setBackgroundResource(DrawableIds.back_img);
				} else{
					// The background resource is cleared to 0 before the colour is set, so the
					// default image does not stay under the colour.
					layout.setBackgroundResource(0);
					layout.setBackgroundColor(settings.getBackgroundColor());
				}
				

				((TextView) findViewById(ViewIds.textView_SongInfo_Message)).setTextColor(settings.getTitleFontColor());
				// Runs only after a settings-like screen. notifyDataSetChanged redraws pages with
				// the new settings, and the flag is reset so later resumes skip this.
				if(settingsOpened){
					//Check Language
					if(hymn.getLanguage() != settings.getSongLanguage()){
						hymn = hymn.isChorus()?HymnApplication.getChorusForLanguage(hymn
								.getNumber(), this, settings.getSongLanguage()):HymnApplication
								.getHymnForLanguage(hymn.getNumber(), this, settings.getSongLanguage());

						//Update
						this.pagerAdapter.setHymn(hymn);
						setTitle(hymn.getDisplayName() + ": " + hymn.getTitle());

					}
					this.pagerAdapter.notifyDataSetChanged();
					settingsOpened = false;
				}
			}

			// Runs even without a hymn, reapplying keep-screen-on according to settings.
			setKeepScreenOn(true);

		} catch(Exception ex){
			HymnApplication.getLogger().error(ex);
			Toast.makeText(this, StringResources.sorry_an_error_occured, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder iBinder){
		// Binders of any other type are ignored, and tuneService stays as it was.
		if(iBinder instanceof MediaServiceBinder){
			try{
				tuneComponent = name;
				tuneService = (MediaServiceBinder) iBinder;

				// The icon is synced with the service's playing state as soon as the connection
				// exists.
				tuneService.setCallback(new SongViewCallback(this));

				updatePlayTuneIcon();
			} catch(Exception ex){
				HymnApplication.getLogger().error(ex);
			}
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name){
		//Check if disconnecting from this service
		if(name.compareTo(tuneComponent) == 0){
			tuneComponent = null;
			tuneService = null;
		}
	}


	@Override
	protected void onStart(){
		super.onStart();
		try{
			// Binds on every start, passing the hymn's display number; with no hymn, the exception
			// is logged and nothing is bound.
			final Intent intent = new Intent(this, TuneManager.class);
			intent.putExtra("KEY_TUNE_NUMBER", hymn.getDisplayNumber());
			this.bindService(intent, this, Context.BIND_AUTO_CREATE);

		} catch(Exception ex){
			HymnApplication.getLogger().error(ex);
		}

	}

	@Override
	protected void onStop(){
		super.onStop();
		//Release service if not opening setting option
		if(!settingsOpened){
			this.selectedVerses = null;
			this.unbindService(this);
		}
	}

}
