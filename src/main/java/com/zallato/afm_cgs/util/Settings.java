/*
 * Keeps the user's song display, tune, language and download preferences in one process-wide
 * instance, loaded from a private SharedPreferences file with a default for every key not yet
 * stored. Callers get the instance through get, change fields with the setters, then call save.
 * save first compares each field with its stored value and sends every difference to the analytics
 * tracker, then writes all fields in one commit. After a successful commit it may start the
 * TuneManager service or report a custom color theme. Font size defaults depend on the physical
 * screen size, which is measured only when an Activity is passed in.
 */
package com.zallato.afm_cgs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.zallato.afm_cgs.ColorIds;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.TuneManager;
import com.zallato.afm_cgs.models.DefaultSongLoadAction;

import java.io.Serializable;

/**
 * This utility class is responsible of loading and saving all user settings.
 */
public class Settings implements Serializable {

	/**
	 * Created by the first call to get and returned by every later call, so all callers share the
	 * same in-memory values.
	 */
	private static Settings instance;
	/**
	 * Lower and upper bounds that recommendedFontSize clamps its result to.
	 */
	private static int minFontSize = 18;
	private static int maxFontSize = 50;
	/**
	 * Stays 0 until recommendedFontSize measures an Activity's display; get treats 0 as the signal
	 * that font size defaults have not yet been fitted to the screen.
	 */
	private double screenDensity;

	/**
	 * Each key is the class's fully qualified name plus a "PREF_KEY_" suffix, so moving or
	 * renaming this class changes every key. toKeyName relies on the marker to build analytics
	 * labels.
	 */
	private static final String fontSizeKey = Settings.class.getName() + "PREF_KEY_FONT_SIZE";
	private static final String fontColorKey = Settings.class.getName() + "PREF_KEY_FONT_COLOR";
	private static final String chorusFontSizeKey = Settings.class.getName() + "PREF_KEY_CHORUS_FONT_SIZE";
	private static final String chorusFontColorKey = Settings.class.getName() + "PREF_KEY_CHORUS_FONT_COLOR";
	private static final String titleFontSizeKey = Settings.class.getName() + "PREF_KEY_TITLE_FONT_SIZE";
	private static final String titleFontColorKey = Settings.class.getName() + "PREF_KEY_TITLE_FONT_COLOR";
	private static final String backgroundColorKey = Settings.class.getName() + "PREF_KEY_BACKGROUND_COLOR";
	private static final String backgroundIsDefaultKey = Settings.class.getName() + "PREF_KEY_BACKGROUND_IS_DEFAULT";
	private static final String keepSongScreenOnKey = Settings.class.getName() + "PREF_KEY_KEEP_SONG_SCREEN_ON";
	private static final String songTuneLevelKey = Settings.class.getName() + "PREF_KEY_SONG_TUNE_LEVEL";
	private static final String loopTuneKey = Settings.class.getName() + "PREF_KEY_LOOP_TUNE";
	/**
	 * This key is only read, as the fallback for defaultSongLoadAction when no load-action index
	 * has been stored.
	 */
	private static final String loadSongGroupAsDefaultKey = Settings.class.getName() + "PREF_KEY_LOAD_SONG_GROUP_AS_DEFAULT";
	private static final String songLanguageKey = Settings.class.getName() + "PREF_KEY_SONG_LANGUAGE";
	private static final String searchOnlyCurrentLanguageKey = Settings.class.getName() + "PREF_KEY_SEARCH_ONLY_CURRENT_LANGUAGE";
	private static final String defaultSongLoadActionKey = Settings.class.getName() + "PREF_KEY_DEFAULT_SONG_LOAD_ACTION";
	private static final String downloadHelpPackKey = Settings.class.getName() + "PREF_KEY_DOWNLOAD_HELP_PACK";
	private static final String seenInitialHelpMessageKey = Settings.class.getName() + "PREF_KEY_SEEN_INITIAL_HELP_MESSAGE";
	private static final String lastSeenVersionCodeKey = Settings.class.getName() + "PREF_KEY_LAST_SEEN_VERSION_CODE";
	private static final String downloadOverWifiOnlyKey = Settings.class.getName() + "PREF_KEY_DOWNLOAD_OVER_WIFI_ONLY";

	/**
	 * These fields mirror the stored values; setters change only memory until save commits them.
	 */
	private int songFontSize;
	private int songFontColor;
	private int chorusFontSize;
	private int chorusFontColor;
	private int titleFontSize;
	private int titleFontColor;
	private int backgroundColor;
	private boolean backgroundIsDefault;
	private boolean keepSongScreenOn;
	private int songTuneLevel;
	private boolean loopTune;
	private int songLanguage;
	private boolean searchOnlyCurrentLanguage;
	private int defaultSongLoadAction;
	private boolean downloadHelpPack;
	private boolean seenInitialHelpMessage;
	private int lastSeenVersionCode;
	private boolean downloadOverWifiOnly;

	private SharedPreferences prefs;

	private Settings(Context c) {
		// Computed once and used as the default for all three font sizes. With a non-Activity
		// context it is 22 and screenDensity stays 0.
		int recommendedFontSize = this.recommendedFontSize(c);

		// The file is private to the app. The keys stored here must stay as they are, or saved
		// settings are lost.
		this.prefs = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		this.songFontSize = prefs.getInt(fontSizeKey, recommendedFontSize);
		this.songFontColor = prefs.getInt(fontColorKey, c.getResources().getColor(
				ColorIds.foreground_song));
		this.chorusFontSize = prefs.getInt(chorusFontSizeKey, recommendedFontSize);
		this.chorusFontColor = prefs.getInt(chorusFontColorKey, c.getResources().getColor(
				ColorIds.foreground_chorus));
		this.titleFontSize = prefs.getInt(titleFontSizeKey, recommendedFontSize);
		this.titleFontColor = prefs.getInt(titleFontColorKey, c.getResources().getColor(
				ColorIds.foreground_title));
		this.backgroundColor = prefs.getInt(backgroundColorKey, c.getResources().getColor(
				ColorIds.background_songpage));
		this.backgroundIsDefault = prefs.getBoolean(backgroundIsDefaultKey, false);
		this.keepSongScreenOn = prefs.getBoolean(keepSongScreenOnKey, true);
		this.songTuneLevel = prefs.getInt(songTuneLevelKey, 0);
		this.loopTune = prefs.getBoolean(loopTuneKey, true);
		boolean loadSongGroupAsDefault = prefs.getBoolean(loadSongGroupAsDefaultKey, true);
		this.songLanguage = prefs.getInt(songLanguageKey, 0);
		this.searchOnlyCurrentLanguage = prefs.getBoolean(searchOnlyCurrentLanguageKey, true);
		// The older boolean option becomes an index: true gives 0 (open song groups), false gives
		// 1 (random song). It is used only when no index has been stored yet.
		this.defaultSongLoadAction = prefs.getInt(defaultSongLoadActionKey,
				loadSongGroupAsDefault ? 0 : 1);
		this.downloadHelpPack = prefs.getBoolean(downloadHelpPackKey, false);
		this.seenInitialHelpMessage = prefs.getBoolean(seenInitialHelpMessageKey, false);
		// -1 stands for "no version code recorded yet"; detectChanges uses the same default.
		this.lastSeenVersionCode = prefs.getInt(lastSeenVersionCodeKey, -1);
		this.downloadOverWifiOnly = prefs.getBoolean(downloadOverWifiOnlyKey, false);
	}

	/**
	 * Returns the shared instance and creates it from c on first use. If the instance was built
	 * without display metrics and c is an Activity, the three font sizes are read again with a
	 * screen-based default. Stored sizes still win, so only sizes never saved take the new value,
	 * and any unsaved in-memory size changes are replaced by stored ones. Because
	 * recommendedFontSize sets screenDensity, this normally happens once. Failures in either step
	 * are reported and the instance is still returned.
	 */
	public static Settings get(Context c) {
		// Load Settings
		if (instance == null) {
			instance = new Settings(c);
		}

		// Re-evaluate the font sizes while the screen density is not yet known
		try {
			if (instance.screenDensity == 0 && c instanceof Activity) {
				int floatingFontSize = instance.recommendedFontSize(c);
				int songFontSize = instance.prefs.getInt(Settings.fontSizeKey, floatingFontSize);
				int chorusFontSize = instance.prefs.getInt(Settings.chorusFontSizeKey,
						floatingFontSize);
				int titleFontSize = instance.prefs.getInt(Settings.titleFontSizeKey,
						floatingFontSize);
				instance.setSongFontSize(songFontSize);
				instance.setChorusFontSize(chorusFontSize);
				instance.setTitleFontSize(titleFontSize);
			}
		} catch (Exception e) {
			HymnApplication.reportError(
					"Settings.get() while Re-Evaluating Recommended Default Sizes", e, c);
			HymnApplication.getLogger().error(e);
		}

		// Re-evaluate the language packs if needed
		try {
			// The application context must be a HymnApplication for this cast; a failure is
			// reported and does not stop get from returning.
			if (HymnApplication.needsLanguageReload()) {
				HymnApplication.initLanguagePacks((HymnApplication) c
						.getApplicationContext());
			}
		} catch (Exception e) {
			HymnApplication.reportError("Settings.get() while Re-Evaluating Language Packs", e, c);
			HymnApplication.getLogger().error(e);
		}

		return instance;
	}

	/**
	 * Drops alpha and joins the RGB components, e.g. 0xFF336699 becomes "51|102|153".
	 */
	public static String formatColor(int color) {
		return String.format("%s|%s|%s", Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Cuts the class-name prefix, e.g. "...SettingsPREF_KEY_LOOP_TUNE" gives "PREF_KEY_LOOP_TUNE".
	 * It throws if the marker is absent; every key here contains it.
	 */
	private String toKeyName(String key) {
		return key.substring(key.indexOf("PREF_KEY_"));
	}

	/**
	 * Callers pass the new value.
	 */
	private void reportChange(String newValue, String key) {
		// Tracker failures are only logged, so reporting never stops a save.
		try {
			HymnApplication.getTracker().send(
					MapBuilder.createEvent("Settings Changed", toKeyName(key), newValue, null).build());
		} catch (Exception e) {
			HymnApplication.getLogger().error(e);
		}
	}

	/**
	 * Compares against the stored color, or against the resource default when nothing is stored.
	 * Setting a never-saved color to its default therefore counts as no change. It only reports
	 * and never writes.
	 */
	private boolean colorChanged(int newValue, int defaultColorId, String key, Activity c) {
		int oldValue = prefs.getInt(key, c.getResources().getColor(defaultColorId));

		if (oldValue != newValue) {
			reportChange(formatColor(newValue), key);
			return true;
		}

		return false;
	}

	/**
	 * Same pattern as colorChanged for booleans, reported as "Yes" or "No".
	 */
	private boolean booleanChanged(boolean newValue, boolean defaultValue, String key, Activity c) {
		boolean oldValue = prefs.getBoolean(key, defaultValue);

		if (newValue != oldValue) {
			reportChange(newValue ? "Yes" : "No", key);
			return true;
		}

		return false;
	}

	/**
	 * Same pattern for ints, reported as the decimal value.
	 */
	private boolean intChanged(int newValue, int defaultValue, String key, Activity c) {
		int oldValue = prefs.getInt(key, defaultValue);

		if (newValue != oldValue) {
			reportChange(String.valueOf(newValue), key);
			return true;
		}

		return false;

	}

	/**
	 * Returns { song tune level changed, song screen changed, download over
	 * wifi only changed }, or null on error.
	 */
	private boolean[] detectChanges(Activity c) {
		// Must run before the commit in save, since afterwards stored and in-memory values match
		// and nothing would be detected. Each default passed here must equal the constructor's
		// default, or a key never stored would be reported as changed.
		try {
			int recommendedSize = recommendedFontSize(c);

			// Font size changes are reported but do not count toward songScreenChanged. Only the
			// three text colors and backgroundIsDefault do; the background color at the next check
			// is reported only.
			intChanged(songFontSize, recommendedSize, Settings.fontSizeKey, c);
			boolean songScreenChanged = colorChanged(songFontColor, ColorIds.foreground_song,
					Settings.fontColorKey, c);
			intChanged(chorusFontSize, recommendedSize, Settings.chorusFontSizeKey, c);
			songScreenChanged |= colorChanged(chorusFontColor, ColorIds.foreground_chorus,
					Settings.chorusFontColorKey, c);
			intChanged(titleFontSize, recommendedSize, Settings.titleFontSizeKey, c);
			songScreenChanged |= colorChanged(titleFontColor, ColorIds.foreground_title,
					Settings.titleFontColorKey, c);
			colorChanged(backgroundColor, ColorIds.background_songpage,
					Settings.backgroundColorKey, c);
			songScreenChanged |= booleanChanged(backgroundIsDefault, false,
					Settings.backgroundIsDefaultKey, c);
			booleanChanged(keepSongScreenOn, true, Settings.keepSongScreenOnKey, c);
			boolean songTuneLevelChanged = intChanged(songTuneLevel, 0, Settings.songTuneLevelKey, c);
			booleanChanged(loopTune, true, Settings.loopTuneKey, c);
			intChanged(songLanguage, 0, Settings.songLanguageKey, c);
			booleanChanged(searchOnlyCurrentLanguage, true,
					Settings.searchOnlyCurrentLanguageKey, c);
			// Rebuilds the same fallback the constructor derives from the older boolean key.
			intChanged(defaultSongLoadAction,
					prefs.getBoolean(Settings.loadSongGroupAsDefaultKey, true) ? 0 : 1,
					Settings.defaultSongLoadActionKey, c);
			booleanChanged(downloadHelpPack, false, Settings.downloadHelpPackKey, c);
			booleanChanged(seenInitialHelpMessage, false, Settings.seenInitialHelpMessageKey, c);
			intChanged(lastSeenVersionCode, -1, Settings.lastSeenVersionCodeKey, c);
			boolean downloadOverWifiOnlyChanged = booleanChanged(downloadOverWifiOnly, false,
					Settings.downloadOverWifiOnlyKey, c);

			return new boolean[] { songTuneLevelChanged, songScreenChanged,
					downloadOverWifiOnlyChanged };
		} catch (Exception e) {
			HymnApplication.getLogger().error(e);
			HymnApplication.logError(e, c);
		}

		// Reached when any check throws; save then treats every flag as false but still writes all
		// values.
		return null;
	}

	/**
	 * Estimates the screen diagonal in inches and maps it linearly, then clamps to 18..50.
	 * Example: 2.5 by 4.5 inches gives a diagonal of about 5.15, and (5.15 - 3) * 5 + 20 = 30.7
	 * rounds to 31. A 10 inch diagonal gives 55, clamped to 50. Without an Activity, or on error,
	 * it returns 22 and screenDensity is left unchanged.
	 */
	private int recommendedFontSize(Context c) {
		int recommended = 22;

		try {
			if (c instanceof Activity) {
				Activity activity = (Activity) c;
				// Detect screen size and density
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Pixels divided by dots per inch gives inches on each axis.
				double screenWidth = dm.widthPixels / dm.xdpi;
				double screenHeight = dm.heightPixels / dm.ydpi;
				double screenDiagonal = Math.sqrt((screenWidth * screenWidth)
						+ (screenHeight * screenHeight));
				recommended = (int) Math
						.round(((screenDiagonal - 3) * 5) + 20);
				recommended = Math.max(minFontSize, recommended);
				recommended = Math.min(maxFontSize, recommended);
				// This side effect is what stops get from re-evaluating the font sizes again.
				screenDensity = dm.density;

				HymnApplication.getLogger().info(
						String.format("Screen Density: %.2f Screen Width: %.2f Height: %.2f "
								+ "Diagonal: %.2f Reco: %s", dm.density, screenWidth,
								screenHeight, screenDiagonal, recommended));
			}
		} catch (Exception e) {
			HymnApplication.getLogger().error(e);
		}

		return recommended;
	}

	/**
	 * Gets the font size of a song
	 * 
	 * @return An integer representing the Song Font Size picked
	 */
	public int getSongFontSize() {
		return songFontSize;
	}

	/**
	 * Saves the Settings object into your application's Shared Preferences
	 * store.
	 */
	public void save(Activity activity) {
		HymnApplication.getLogger().info("Saving Settings");

		// A null result (detection failed) turns every flag off.
		boolean[] changes = this.detectChanges(activity);
		boolean songTuneLevelChanged = changes == null ? false : changes[0];
		boolean songScreenChanged = changes == null ? false : changes[1];
		boolean downloadWifiOnlyChanged = changes == null ? false : changes[2];

		// Every field is written, changed or not, in one edit. commit is synchronous and reports
		// whether the write succeeded.
		boolean success = prefs
				.edit()
				.putInt(fontSizeKey, songFontSize)
				.putInt(Settings.fontColorKey, songFontColor)
				.putInt(chorusFontSizeKey, chorusFontSize)
				.putInt(chorusFontColorKey, chorusFontColor)
				.putInt(titleFontSizeKey, titleFontSize)
				.putInt(titleFontColorKey, titleFontColor)
				.putInt(backgroundColorKey, backgroundColor)
				.putBoolean(backgroundIsDefaultKey, backgroundIsDefault)
				.putBoolean(keepSongScreenOnKey, keepSongScreenOn)
				.putInt(songTuneLevelKey, songTuneLevel)
				.putBoolean(loopTuneKey, loopTune)
				.putInt(songLanguageKey, songLanguage)
				.putBoolean(searchOnlyCurrentLanguageKey, searchOnlyCurrentLanguage)
				.putInt(defaultSongLoadActionKey, defaultSongLoadAction)
				.putBoolean(downloadHelpPackKey, downloadHelpPack)
				.putBoolean(seenInitialHelpMessageKey, seenInitialHelpMessage)
				.putInt(lastSeenVersionCodeKey, lastSeenVersionCode)
				.putBoolean(downloadOverWifiOnlyKey, downloadOverWifiOnly).commit();
		if (success) {
			HymnApplication.getLogger().info("Settings Saved Successfully");

			// Notify the TuneManager if the song tune level changed
			if (songTuneLevelChanged) {
				HymnApplication.getLogger()
						.info("Song Tune Level Changed, Contacting Tune Manager");
				Intent i = new Intent(activity, TuneManager.class);
				i.putExtra("KEY_SETTINGS_UPDATED", true);
				activity.startService(i);
			}

			if (songScreenChanged) {
				HymnApplication.getLogger().info("Song Screen Setting Changed");
				// A non-null theme is sent to the tracker with its toString as the event label.
				ColorTheme theme = ColorTheme.fromSettingsIfCustom(this);

				if (theme != null) {
					HymnApplication.getLogger().info(
							"New Song Screen Config Not in Defined Templates Detected");
					try {
						HymnApplication.getTracker().send(
								MapBuilder.createEvent("Settings Changed", "New Song Screen Config Created",
										theme.toString(), null).build());
					} catch (Exception e) {
						HymnApplication.getLogger().error(e);
					}
				}
			}

			// Download Wifi Setting Changed
			if (downloadWifiOnlyChanged && !downloadOverWifiOnly) {
				if (NetworkUtils.isMobileConnected(activity)) {
					HymnApplication.getLogger().info(
							"Download over Wifi only Changed, Contacting Tune Manager");
					Intent i = new Intent(activity, TuneManager.class);
					i.putExtra("KEY_SETTINGS_CONNECTION_ACTIVE", true);
					activity.startService(i);
				}
			}
		} else {
			// The in-memory values keep the unsaved changes, so a later save can retry them.
			HymnApplication.getLogger().warn("Settings Save Failed");
			Toast.makeText(activity, StringResources.error_saving_settings, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * A change to this flag counts as a song screen change in save.
	 */
	public void setBackgroundIsDefault(boolean backgroundIsDefault) {
		this.backgroundIsDefault = backgroundIsDefault;
	}

	public int getSongFontColor() {
		return songFontColor;
	}

	public void setSongFontSize(int songFontSize) {
		this.songFontSize = songFontSize;
	}

	/**
	 * Resets only the fonts, colors and background flag. Tune, language, download and help fields
	 * stay unchanged, and nothing is stored until save.
	 */
	public void resetToDefaults(Context c) {
		int recommended = this.recommendedFontSize(c);

		this.songFontSize = recommended;
		this.songFontColor = c.getResources().getColor(ColorIds.foreground_song);
		this.chorusFontSize = recommended;
		this.chorusFontColor = c.getResources().getColor(ColorIds.foreground_chorus);
		this.titleFontSize = recommended;
		this.titleFontColor = c.getResources().getColor(ColorIds.foreground_title);
		this.backgroundColor = c.getResources().getColor(ColorIds.background_songpage);
		this.backgroundIsDefault = false;
	}

	public void setKeepSongScreenOn(boolean keepSongScreenOn) {
		this.keepSongScreenOn = keepSongScreenOn;
	}

	public int getChorusFontColor() {
		return chorusFontColor;
	}

	public void setSongFontColor(int songFontColor) {
		this.songFontColor = songFontColor;
	}

	public void setLoopTune(boolean loopTune) {
		this.loopTune = loopTune;
	}

	public int getChorusFontSize() {
		return chorusFontSize;
	}

	public void setChorusFontColor(int chorusFontColor) {
		this.chorusFontColor = chorusFontColor;
	}

	public void setSearchOnlyCurrentLanguage(boolean searchOnlyCurrentLanguage) {
		this.searchOnlyCurrentLanguage = searchOnlyCurrentLanguage;
	}

	public int getTitleFontColor() {
		return titleFontColor;
	}

	public void setChorusFontSize(int chorusFontSize) {
		this.chorusFontSize = chorusFontSize;
	}

	public void setDownloadHelpPack(boolean downloadHelpPack) {
		this.downloadHelpPack = downloadHelpPack;
	}

	public int getTitleFontSize() {
		return titleFontSize;
	}

	/**
	 * Turning this off can make save start TuneManager when on mobile data.
	 */
	public void setDownloadOverWifiOnly(boolean downloadOverWifiOnly) {
		this.downloadOverWifiOnly = downloadOverWifiOnly;
	}

	public void setTitleFontColor(int titleFontColor) {
		this.titleFontColor = titleFontColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public boolean isBackgroundIsDefault() {
		return backgroundIsDefault;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isKeepSongScreenOn() {
		return keepSongScreenOn;
	}

	/**
	 * A changed level makes a successful save start TuneManager.
	 */
	public void setSongTuneLevel(int songTuneLevel) {
		this.songTuneLevel = songTuneLevel;
	}

	public int getSongTuneLevel() {
		return songTuneLevel;
	}

	public void setSongLanguage(int songLanguage) {
		this.songLanguage = songLanguage;
	}

	public boolean isLoopTune() {
		return loopTune;
	}

	public void setDefaultSongLoadAction(int index) {
		this.defaultSongLoadAction = index;
	}

	public int getSongLanguage() {
		return songLanguage;
	}

	public void setLastSeenVersionCode(int lastSeenVersionCode) {
		this.lastSeenVersionCode = lastSeenVersionCode;
	}

	public boolean isSearchOnlyCurrentLanguage() {
		return searchOnlyCurrentLanguage;
	}

	/**
	 * Maps the stored index: 0 open song groups, 1 random song, 2 my song groups, 3 auto song
	 * groups. Any other index falls back to OPEN_SONG_GROUPS.
	 */
	public DefaultSongLoadAction getDefaultSongLoadAction() {
		DefaultSongLoadAction action;

		switch (this.defaultSongLoadAction) {
			case 0:
				action = DefaultSongLoadAction.OPEN_SONG_GROUPS;
				break;
			case 1:
				action = DefaultSongLoadAction.LOAD_RANDOM_SONG;
				break;
			case 2:
				action = DefaultSongLoadAction.OPEN_MY_SONG_GROUPS;
				break;
			case 3:
				action = DefaultSongLoadAction.OPEN_AUTO_SONG_GROUPS;
				break;
			default:
				action = DefaultSongLoadAction.OPEN_SONG_GROUPS;
				break;
		}

		return action;
	}

	/**
	 * Returns the raw index, which may lie outside 0..3, unlike getDefaultSongLoadAction.
	 */
	public int getDefaultSongLoadActionIndex() {
		return this.defaultSongLoadAction;
	}

	public boolean isDownloadHelpPack() {
		return downloadHelpPack;
	}

	public int getLastSeenVersionCode() {
		return lastSeenVersionCode;
	}

	public boolean isDownloadOverWifiOnly() {
		return downloadOverWifiOnly;
	}

	/**
	 * Returns 0 until a display has been measured through an Activity.
	 */
	public double getScreenDensity() {
		return screenDensity;
	}
}
