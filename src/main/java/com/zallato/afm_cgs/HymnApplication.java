/*
 * Application base that keeps the language and analytics state for the whole process in static
 * fields, which onCreate fills in order. setUpTrackers runs first because it creates the logger
 * that later steps use. The language-pack table, the hymn ranges for each language and the ordered
 * id list are then built from the embedded packs and from any installed apps that answer the
 * language-pack intent. After that, a cached list of downloadable languages is read if it is
 * recent enough. Static helpers open the song screen with its extras and send errors to the logger
 * and to analytics.
 */
package com.zallato.afm_cgs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.SparseArray;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.zallato.helpers.StringChecks;
import com.zallato.afm_cgs.language.BaseLanguage;
import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.language.LanguagePackLanguage;
import com.zallato.afm_cgs.language.models.AvailableLanguages;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.ActivityStarter;
import com.zallato.afm_cgs.util.FilteredLogger;
import com.zallato.afm_cgs.util.LogLevel;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.SettingsListAdapter;
import com.zallato.afm_cgs.util.StringUtils;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;
import com.zallato.afm_cgs.util.songlist.HymnRange;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public abstract class HymnApplication extends Application
{
	/**
	 * Packs keyed by language id. Each initLanguagePacks call replaces the whole table.
	 */
	private static SparseArray<Language> languagePacks;
	/**
	 * Language ids in load order: embedded packs first, then installed ones. indexOfLanguage
	 * returns a position in this array.
	 */
	private static int[] languagePackIds;
	/**
	 * For each language id, the 47 hymn-number ranges built in initLanguagePacks.
	 */
	private static SparseArray<HymnRange[]> verseRanges;
	
	/**
	 * Set by markLanguagesChanged and cleared by the next initLanguagePacks, which first rebuilds
	 * the language names.
	 */
	private static boolean needsReload;
	/**
	 * Null unless loadAvailableLanguages reads the cached file or setAvailableLanguages sets a
	 * value.
	 */
	private static AvailableLanguages availableLanguages;
	
	private static GoogleAnalytics analytics;
    private static EasyTracker tracker;	

    /**
     * With NONE, dry run is off and the logger gets level NONE. Any other level turns dry run on.
     */
    private static final LogLevel defaultMode = LogLevel.NONE; 

    private static FilteredLogger logger;
	
	/**
	 * Returns null for an id with no loaded pack.
	 */
	public static Language getLanguagePack(int languageId) {
		return languagePacks.get(languageId);
	}
	
	public static Hymn getHymn(int id, Context context) {		
		return getHymnForLanguage(id, context, Settings.get(context).getSongLanguage());
	}

	/**
	 * Calls loadHymn straight on the looked-up pack, so an id with no loaded pack ends in a
	 * NullPointerException.
	 */
	public static Hymn getHymnForLanguage(int id, Context context, int langId) {		
		return getLanguagePack(langId).loadHymn(id, context);
	}
	
	public static FilteredLogger getLogger()
	{
		return logger;
	}
	
	/**
	 * Rebuilds all three language tables from configuredApp's packs. Each pack's getTitles must
	 * hold at least 47 names, or building its ranges throws ArrayIndexOutOfBoundsException.
	 */
	public static void initLanguagePacks(HymnApplication configuredApp) {
		
		getLogger().info("Evaluating Language Packs...");
		
		// A SparseArray is like a Map, except the Keys are integers (fast)
		languagePacks = new SparseArray<Language>();
		
		// Pull in Known Language Packs from current Environment (only relevant for Remote Language Packs)
		Language[] packs = configuredApp.loadLanguagePacks();		
		
		verseRanges = new SparseArray<HymnRange[]>();
		// Sized to the pack count, so the ids fill it exactly, in pack order.
		languagePackIds = new int[packs.length];
				
		int iterator = 0;
		for (Language pack: packs) {
			languagePacks.put(pack.getLanguageId(), pack);
			
			String[] hymnRangeNames = pack.getTitles();			
			int langId = pack.getLanguageId();
			languagePackIds[iterator++] = langId;
			
			// The 47 ranges cover hymn numbers 1 to 700 in adjacent blocks, each starting one
			// after the previous block's end: 1-9, 10-33, and so on up to 664-700. Each block is
			// named by the title at the same index.
			verseRanges.put(langId, new HymnRange[] {
					new HymnRange(hymnRangeNames[0], 1,9, langId),
					new HymnRange(hymnRangeNames[1], 10,33, langId),
					new HymnRange(hymnRangeNames[2], 34,50, langId),
					new HymnRange(hymnRangeNames[3], 51,72, langId),
					new HymnRange(hymnRangeNames[4], 73,80, langId),
					new HymnRange(hymnRangeNames[5], 81,89, langId),
					new HymnRange(hymnRangeNames[6], 90,105, langId),
					new HymnRange(hymnRangeNames[7], 106,129, langId),
					new HymnRange(hymnRangeNames[8], 130,156, langId),
					new HymnRange(hymnRangeNames[9], 157,166, langId),
					new HymnRange(hymnRangeNames[10], 167,172, langId),
					new HymnRange(hymnRangeNames[11], 173,201, langId),
					new HymnRange(hymnRangeNames[12], 202,220, langId),
					new HymnRange(hymnRangeNames[13], 221,252, langId),
					new HymnRange(hymnRangeNames[14], 253,259, langId),
					new HymnRange(hymnRangeNames[15], 260,264, langId),
					new HymnRange(hymnRangeNames[16], 265,296, langId),
					new HymnRange(hymnRangeNames[17], 297,315, langId),
					new HymnRange(hymnRangeNames[18], 316,322, langId),
					new HymnRange(hymnRangeNames[19], 323,335, langId),
					new HymnRange(hymnRangeNames[20], 336,355, langId),
					new HymnRange(hymnRangeNames[21], 356,377, langId),
					new HymnRange(hymnRangeNames[22], 378,388, langId),
					new HymnRange(hymnRangeNames[23], 389,402, langId),
					new HymnRange(hymnRangeNames[24], 403,417, langId),
					new HymnRange(hymnRangeNames[25], 418,438, langId),
					new HymnRange(hymnRangeNames[26], 439,456, langId),
					new HymnRange(hymnRangeNames[27], 457,466, langId),
					new HymnRange(hymnRangeNames[28], 467,470, langId),
					new HymnRange(hymnRangeNames[29], 471,483, langId),
					new HymnRange(hymnRangeNames[30], 484,505, langId),
					new HymnRange(hymnRangeNames[31], 506,524, langId),
					new HymnRange(hymnRangeNames[32], 525,536, langId),
					new HymnRange(hymnRangeNames[33], 537,544, langId),
					new HymnRange(hymnRangeNames[34], 545,557, langId),
					new HymnRange(hymnRangeNames[35], 558,577, langId),
					new HymnRange(hymnRangeNames[36], 578,579, langId),
					new HymnRange(hymnRangeNames[37], 580,589, langId),
					new HymnRange(hymnRangeNames[38], 590,603, langId),
					new HymnRange(hymnRangeNames[39], 604,611, langId),
					new HymnRange(hymnRangeNames[40], 612,619, langId),
					new HymnRange(hymnRangeNames[41], 620,629, langId),
					new HymnRange(hymnRangeNames[42], 630,633, langId),
					new HymnRange(hymnRangeNames[43], 634,637, langId),
					new HymnRange(hymnRangeNames[44], 638,649, langId),
					new HymnRange(hymnRangeNames[45], 650,663, langId),
					new HymnRange(hymnRangeNames[46], 664,700, langId)
			});			
		}
		
		// Language names are rebuilt only after markLanguagesChanged, and only then is the flag
		// cleared.
		if (needsReload) SettingsListAdapter.initLanguageNames();
		needsReload = false;

		Settings sett = Settings.get(configuredApp);
		// The stored song language must be among the freshly loaded ids; otherwise it is set to
		// language id 0.
		if (indexOfLanguage(sett.getSongLanguage()) == -1) {
			// song language had become unavailable
			sett.setSongLanguage(0);
		}
	}
	
	public static void setAvailableLanguages(AvailableLanguages newLangs) {
		availableLanguages = newLangs;
	}

	/**
	 * Same as the six-argument overload with no selected verses.
	 */
	public static void openSong(ActivityStarter starter, Hymn hymn, boolean isRandom, SongLoadSource source, String songGroupName) 
    {
    	openSong(starter, hymn, isRandom, source, null, songGroupName);
    }
    
    /**
     * Starts ViewSongActivity with the hymn, the random flag and the source's value as extras. The
     * verses are added only when not null, and the group name only when not blank. Failures are
     * logged and reported instead of thrown.
     */
    public static void openSong(ActivityStarter starter, Hymn hymn, boolean isRandom, SongLoadSource source, ArrayList<Integer> selectedVerses, String songGroupName)
    {
    	try
    	{
    		Intent intent = new Intent(starter.getContext(), ViewSongActivity.class);
    		intent.putExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN", hymn);
    		intent.putExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_IS_RANDOM", isRandom);
    		intent.putExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_SOURCE", source.getValue());         
           
           if (selectedVerses != null) intent.putExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SELECTED_VERSES", selectedVerses);

           if (!StringUtils.isBlank(songGroupName)) intent.putExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_SONG_LOAD_SOURCE_GROUP_NAME", songGroupName);

           starter.startActivity(intent);
    	}
    	catch (Exception exception)
    	{
    		logError(exception, starter.getContext());
    	}
    }
    
    public static void logError(Exception ex, Context context)
    {
    	reportError(null, ex, context);
    }
    
    /**
     * Logs ex, then sends a non-fatal exception hit. For message "Load failed", the description
     * becomes "Load failed. " plus the parser's text for ex on the current thread. A blank message
     * adds nothing. Exceptions raised while reporting are swallowed.
     */
    public static void reportError(String message, Exception ex, Context context)
    {
    	try
    	{
    		getLogger().error(ex);

    		EasyTracker.getInstance(context).send(
    				MapBuilder.createException(
    						(StringChecks.isBlank(message) ? "" : message + ". ") + new StandardExceptionParser(context, null).getDescription(Thread.currentThread().getName(), ex), 
    						false)
    				.build());
    	}
    	catch (Exception except)
    	{
    		// ignored
    	}
    }
    
    public static EasyTracker getTracker() {
    	return tracker;
    }
	
	public static Hymn getChorus(int id, Context context) {		
		return getChorusForLanguage(id, context, Settings.get(context).getSongLanguage());
	}

	public static Hymn getChorusForLanguage(int id, Context context, int langId) {		
		return getLanguagePack(langId).loadChorus(id, context);
	}
	
	public static HymnRange[] getVerseRanges(int languageId) {
		return verseRanges.get(languageId);
	}
	
	/**
	 * Linear search that returns a position, not an id, or -1 when the id is absent. For example,
	 * with ids {0, 3}, indexOfLanguage(3) returns 1.
	 */
	public static int indexOfLanguage(int languageId) {
		for (int i = 0; i < languagePackIds.length; i++) {
			if (languagePackIds[i] == languageId) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the field itself, so callers see the array that initLanguagePacks filled.
	 */
	public static int[] getLanguageIds() {
		return languagePackIds;
	}
	
	public static void markLanguagesChanged() {
		needsReload = true;
	}
	
	public static boolean needsLanguageReload() {		
		return needsReload;
	}
	
	public static AvailableLanguages getAvailableLanguages() {
		return availableLanguages;
	}
	
	/**
	 * Creates the analytics instance, the tracker and the logger that getLogger returns. Hits are
	 * dispatched locally every 30 seconds.
	 */
	private void setUpTrackers()
	{
        analytics = GoogleAnalytics.getInstance(this);
        tracker = EasyTracker.getInstance(this);
        
        GAServiceManager.getInstance().setLocalDispatchPeriod(30);
       
        analytics.setDryRun(defaultMode != LogLevel.NONE);
        logger = new FilteredLogger(analytics.getLogger());
        logger.setLevel(defaultMode);
        // Analytics now logs through the FilteredLogger built from its previous logger, at the
        // level set above.
        analytics.setLogger(logger);
                
        setUpExceptionHandler();
	}
		
	private void setUpExceptionHandler() {
        // The previous default handler is passed in, so the reporter is chained in front of it.
        Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                HymnApplication.getTracker(),
                GAServiceManager.getInstance(),
                Thread.getDefaultUncaughtExceptionHandler(),
                this);

        // Make myHandler the new default uncaught exception handler.
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
	}
		
	/**
	 * Reads alngs.xml from the app's files folder only when its age is at most
	 * LanguageManager.DELAY_AT_UPDATE. The age is the current time minus the file's last-modified
	 * time, both in milliseconds. Otherwise availableLanguages is left unchanged. Read or parse
	 * failures are logged and reported.
	 */
	private void loadAvailableLanguages() {
		try {
			File availableLanguagesFile = new File(this.getFilesDir(), "alngs.xml");
			
			long age = new Date().getTime() - availableLanguagesFile.lastModified();		
			getLogger().info("Available Languages Info File Age: " + age + " milliseconds");
			

			if (age <= LanguageManager.DELAY_AT_UPDATE) {
				getLogger().info("Available Languages Info File Age is good, extracting...");
				availableLanguages = new Persister().read(AvailableLanguages.class, availableLanguagesFile);
			}
		}
		catch (Exception e) {
			getLogger().error(e);
			HymnApplication.logError(e, this);
		}
	}	
	
	/**
	 * A pack app whose resources cannot be loaded is reported and skipped. A failure outside that
	 * per-app handling drops all installed packs and returns the embedded ones alone.
	 */
	private Language[] loadLanguagePacks() {
		// Language packs embedded in the app
		BaseLanguage[] localLangArr = getBaseLanguages();
		
		try {				
			PackageManager manager = getPackageManager();  
			Intent intent = new Intent("com.zallato.afm_cgs.LANGUAGE_PACK");  
			List<ResolveInfo> modules = manager.queryIntentActivities(intent, 0);

		
			List<LanguagePackLanguage> foreignLanguages = new ArrayList<LanguagePackLanguage>();
			getLogger().info("Found " + modules.size() + " Remote Language Packs");
			
			for(ResolveInfo resolveInfo : modules) {
				getLogger().info("Processing Pack from Package: " + resolveInfo.activityInfo.applicationInfo.packageName);
				
				try {
					Resources res = manager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo);
			    	
					AssetManager assets = res.getAssets();
					
			    	foreignLanguages.add(new LanguagePackLanguage(assets));
				}
				catch (PackageManager.NameNotFoundException exception) {
					String event = "Could not Load Application Resources for Resolved Application: " + resolveInfo.activityInfo.packageName;
					getLogger().error(event);
					reportError(event, exception, this);
				}
				catch (Exception exception) {
					String event = "Unknown Error While Processing Remote Language Pack from: " + resolveInfo.activityInfo.packageName;
					getLogger().error(event);
					reportError(event, exception, this);
				}
			}
			
			// Embedded packs keep positions 0 to n-1 and installed packs follow in query order.
			// For example, 2 embedded packs and 1 installed pack give length 3, with the installed
			// pack at index 2.
			Language[] langArr = new Language[localLangArr.length + foreignLanguages.size()];
			System.arraycopy(localLangArr, 0, langArr, 0, localLangArr.length);
			int i = localLangArr.length;
			for(Language lang : foreignLanguages) {			
				langArr[i] = lang;
				i++;
			}		
			
			return langArr;
		}
		catch (Exception exception) {
			// Catch-all: fall back to the local packs without remote packs
			String event = "Unknown Error While Processing Remote Language Packs. Falling Back to Local Packs Alone";
			getLogger().error(event);
			reportError(event, exception, this);
		}

		return localLangArr;
	}
	
	/**
	 * Embedded packs. Their length is read before any installed pack is looked at.
	 */
	protected abstract BaseLanguage[] getBaseLanguages();
	
	/**
	 * The order of these calls matters: the logger from setUpTrackers is used by both later steps.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		setUpTrackers();
		initLanguagePacks(this);
		loadAvailableLanguages();		
	}
}
