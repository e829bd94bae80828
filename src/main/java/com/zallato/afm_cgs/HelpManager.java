package com.zallato.afm_cgs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.google.analytics.tracking.android.MapBuilder;
import com.zallato.afm_cgs.util.FileUtils;
import com.zallato.afm_cgs.util.HelpPackCallback;
import com.zallato.afm_cgs.util.HelpPackDownloader;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.help.AutoSongGroupsHelp;
import com.zallato.afm_cgs.util.help.MySongGroupsHelp;
import com.zallato.afm_cgs.util.help.SettingsHelp;
import com.zallato.afm_cgs.util.help.SongGroupsHelp;

import java.io.File;
import java.util.Timer;

/**
 * Background Service That Checks if Help pack has been downloaded. If it's not
 * downloaded yet, the service will try to download the help pack
 */
public class HelpManager extends Service implements HelpPackCallback
{

	/**
	 * Timer for scheduling retry when download fails or unable to process
	 * download
	 */
	Timer downloadRetryTimer;

	/**
	 * Current folder to put downloaded file
	 */
	private File targetFolder;

	/**
	 * Downloaded File name always has the format
	 * [module]_[version].zip
	 */
	private String fileName;

	/**
	 * Current State
	 */
	private UpdateState state;

	/**
	 * Counter indicating number of trial attempts in download
	 */
	private int retryCount;

	/**
	 * Flag to indicate if device has available storage
	 */
	private boolean storageAvailable = false;

	/**
	 * Flag to indicate if device has writable storage
	 */
	private boolean storageWritable = false;

	/**
	 * Return Settings Help Directory
	 * 
	 * @return Settings Help Directory
	 */
	public static String getSettingsPath(Context context)
	{
		// Yields "<help root>/Settings_<version>/"; this name must match the "Settings_<version>"
		// key in deleteOldContent and the folder built in selectNextDownload.
		return String.format(
				"%s/%s_%s/",
				getHelpRoot(),
				"Settings",
				SettingsHelp.resolveVersion(context));
	}

	/**
	 * Delete old contents for a section of help
	 * 
	 * @param aSection
	 * @param aCurrentVersion
	 */
	private void deleteOldContent(
			String aSection, int aCurrentVersion)
	{
		// The trailing underscore limits the listing to "<section>_<version>" folders. For
		// example, "Settings_" with current version 3 keeps "Settings_3" and deletes the other
		// "Settings_" folders.
		String prefix = String.format("%s_", aSection);
		String currentKey = String.format(
				"%s_%s", aSection, aCurrentVersion);
		
		HymnApplication.getLogger().verbose("Deleting old Content in: " + currentKey + " for Section: " +
				aSection + " Pre path: " + prefix);

		PrefixFilenameFilter filter = new PrefixFilenameFilter(
				this, prefix);

		String [] files = getHelpRoot().list(filter);
		
		for (String file : files)
		{
			HymnApplication.getLogger().verbose("Checking Folder: " + file);

			// Don't Delete Current Folder
			if (!file.equals(currentKey))
			{
				File oldFolder = new File(String.format("%s/%s/", getHelpRoot(), file));

				// Old Content should be deleted
				if (oldFolder.exists())
				{
					HymnApplication.getLogger().verbose("Old Content Existing, Deleting: " + oldFolder.getAbsolutePath());
					FileUtils.deleteRecursively(oldFolder);
				}
			}
		}
	}

	/**
	 * Return Song Groups Help Directory
	 * 
	 * @return Song Groups Help Directory
	 */
	public static String getSongGroupsPath(Context context)
	{
		return String.format(
				"%s/%s_%s/",
				getHelpRoot(),
				"SongGroups",
				SongGroupsHelp.resolveVersion(context));
	}

	/**
	 * Return Root Help Directory
	 * 
	 * @return Root Help Directory
	 */
	public static File getHelpRoot()
	{
		// Every section folder sits directly under this folder on external storage, so all help
		// content depends on the storage state.
		return (new File(Environment.getExternalStorageDirectory(), "AFM CGS/Help/"));
	}

	/**
	 * Return Auto Song Groups Help Directory
	 * 
	 * @return Auto Song Groups Help Directory
	 */
	public static String getAutoSongGroupsPath(Context context)
	{
		return String.format(
				"%s/%s_%s/",
				getHelpRoot(),
				"AutoSongGroups",
				AutoSongGroupsHelp.resolveVersion(context));
	}

	/**
	 * Return My Song Groups Help Directory
	 * 
	 * @return My Song Groups Help Directory
	 */
	public static String getMySongGroupsPath(Context context)
	{
		return String.format(
				"%s/%s_%s/",
				getHelpRoot(),
				"MySongGroups",
				MySongGroupsHelp.resolveVersion(context));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind to this service; it only runs through start
		// commands.
		return null;
	}

	@Override
	public void onCreate()
	{
		HymnApplication.getLogger().verbose("Help Manager Created");

		state = UpdateState.Idle;

		updateStorageState();
	}

	@Override
	public void onDestroy()
	{
		if (downloadRetryTimer != null)
		{
			downloadRetryTimer.cancel();
		}
		super.onDestroy();

		HymnApplication.getLogger().verbose("Help Manager Destroyed");
	}

	/**
	 * Checks Current Downloaded Files and Choose the Next Download
	 */
	final boolean selectNextDownload()
	{
		// Sections are checked in a fixed order: MySongGroups, SongGroups, AutoSongGroups,
		// Settings. The first missing folder sets the single pack to fetch, for example
		// "help_mysonggroups_2.zip" into "MySongGroups_2/".
		boolean result = true;

		File f = new File(getMySongGroupsPath(this));

		if (!f.exists())
		{
			fileName = String.format(
					"%s_%s.zip",
					"help_mysonggroups",
					MySongGroupsHelp.resolveVersion(this));
			targetFolder = new File(
					getHelpRoot(),
					String.format(
							"%s_%s/",
							"MySongGroups",
							MySongGroupsHelp.resolveVersion(this)));
		}
		else if (!(f = new File(getSongGroupsPath(this))).exists())
		{
			fileName = String.format(
					"%s_%s.zip",
					"help_songgroups",
					SongGroupsHelp.resolveVersion(this));
			targetFolder = new File(
					getHelpRoot(),
					String.format(
							"%s_%s/",
							"SongGroups",
							SongGroupsHelp.resolveVersion(this)));
		}
		else if (!(f = new File(getAutoSongGroupsPath(this))).exists())
		{
			fileName = String.format(
					"%s_%s.zip",
					"help_autosonggroups",
					AutoSongGroupsHelp.resolveVersion(this));
			targetFolder = new File(
					getHelpRoot(),
					String.format(
							"%s_%s/",
							"AutoSongGroups",
							AutoSongGroupsHelp.resolveVersion(this)));
		}
		else if (!(f = new File(getSettingsPath(this))).exists())
		{
			fileName = String.format(
					"%s_%s.zip",
					"help_setting",
					SettingsHelp.resolveVersion(this));
			targetFolder = new File(
					getHelpRoot(),
					String.format(
							"%s_%s/",
							"Settings",
							SettingsHelp.resolveVersion(this)));
		}
		else
		{
			// With both values null, startDownload logs a warning and returns without downloading.
			fileName = null;
			targetFolder = null;

			HymnApplication.getLogger().verbose("No More Task for Help Manager. Stopping...");

			// Every section folder for its current version exists, so the service stops itself.
			stopSelf();

			result = false;
		}

		return (result);
	}

	/**
	 * Update State of Storage Device
	 */
	private void updateStorageState()
	{
		try
		{
			// This local holds the storage state string and hides the UpdateState field of the
			// same name.
			String state = android.os.Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state))
			{
				storageAvailable = storageWritable = true;
			}
			else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			{
				storageAvailable = true;
				storageWritable = false;
			}
			else
			{
				storageWritable = false;
				storageAvailable = false;
			}
		}
		catch (Exception e)
		{
			// If the check throws, both flags keep their earlier values, which are false until a
			// check succeeds.
			HymnApplication.getLogger().error(e);
		}
	}

	/**
	 * Event Handler on processing failed, retries after 5 minutes
	 */
	private void scheduleRetry()
	{
		// The counter is raised before the comparison. Failures 1 to 5 each schedule a timed
		// retry, and the sixth resets the count and restarts at once.
		retryCount++;

		if (retryCount > 5)
		{
			HymnApplication.getLogger().verbose("Maximum Retry for Download Help Reached. Re-Scheduling Download");

			retryCount = 0;

			// Reschedule from the start
			startDownload();
		}
		else
		{
			state = UpdateState.DownloadingTune;

			HymnApplication.getLogger()
					.verbose("Processing Downloaded Help Failed. Scheduling Retry after 300 Seconds");

			// Schedule Download
			downloadRetryTimer = new Timer();
			// 5 * 60 * 1000 = 300000 ms, or 300 seconds. A new Timer is created for every retry.
			downloadRetryTimer.schedule(new HelpRefreshTask(this), 5 * 60 * 1000);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			if (Settings.get(this).isDownloadHelpPack())
			{
				// Run in a separate thread
				startDownloadThread();
			}
			else
			{
				HymnApplication.getLogger()
						.verbose("Help Manager Stoping because Help Pack Download is not Enabled");

				stopSelf();
			}
		}
		catch (Exception e)
		{
			HymnApplication.getLogger().error(e);

			HymnApplication.logError(e, this);
		}

		// START_STICKY asks the system to recreate the service after it is killed. In that case
		// onStartCommand may receive a null intent.
		return START_STICKY;
	}

	private void startDownloadThread()
	{
		try
		{
			// onStartCommand runs on the main thread, so the setup work is handed to a new thread.
			new Thread(new HelpSetupRunnable(this)).start();
		}
		catch (Exception e)
		{
			HymnApplication.getLogger().error(e);
		}
	}

	/**
	 * Ensure Integrity of Cache
	 */
	final void refreshCache()
	{
		// For each section, older version folders are removed before the current one is verified.
		// An exception in any step skips all the sections after it.
		try
		{
			HymnApplication.getLogger().verbose("Refreshing Help Cache");

			HymnApplication.getLogger().verbose("Refreshing Settings");

			// Delete Old Content
			deleteOldContent(
					"Settings",
					SettingsHelp.resolveVersion(this));

			verifyHelpFiles(
					getSettingsPath(this),
					SettingsHelp.defaultPageCount());

			HymnApplication.getLogger().verbose("Refreshing Song Groups");

			// Delete Old Content
			deleteOldContent(
					"SongGroups",
					SongGroupsHelp.resolveVersion(this));

			verifyHelpFiles(
					getSongGroupsPath(this),
					SongGroupsHelp.defaultPageCount());

			HymnApplication.getLogger().verbose("Refreshing Auto Song Groups");

			// Delete Old Content
			deleteOldContent(
					"AutoSongGroups",
					AutoSongGroupsHelp.resolveVersion(this));

			verifyHelpFiles(
					getAutoSongGroupsPath(this),
					AutoSongGroupsHelp.defaultPageCount());

			HymnApplication.getLogger().verbose("Refreshing My Song Groups");

			// Delete Old Content
			deleteOldContent(
					"MySongGroups",
					MySongGroupsHelp.resolveVersion(this));

			verifyHelpFiles(
					getMySongGroupsPath(this),
					MySongGroupsHelp.defaultPageCount());

		}
		catch (Exception e)
		{

			HymnApplication.getLogger().error(e);
		}
	}

	/**
	 * Handle Help Downloads
	 */
	final void startDownload()
	{
		try
		{
			// selectNextDownload must run first to set fileName and targetFolder.
			if (fileName == null || targetFolder == null)
			{
				HymnApplication.getLogger().warn(
						"Calling Download Help without setting Current File and Folder Info");

				return;
			}

			// Check if Storage is Writable
			updateStorageState();

			// Storage that is read-only or not mounted is handled like a failed download and goes
			// to scheduleRetry.
			if (storageWritable)
			{
				state = UpdateState.DownloadingTune;

				// Go Download The Actual File
				(new HelpPackDownloader(this)).start();
			}
			else
			{
				scheduleRetry();
			}
		}
		catch (Exception ex)
		{
			HymnApplication.getLogger().error(ex);

			scheduleRetry();
		}
	}

	/**
	 * Verify Downloaded Help Files
	 * 
	 * @param aFolderPath
	 *            Folder containing the files
	 * @param aExpectedFileCount
	 *            number of files expected
	 */
	private void verifyHelpFiles(String aFolderPath, int aExpectedFileCount)
	{
		File folder = new File(aFolderPath);

		if (folder.exists())
		{
			// Pages are expected as 1.png to N.png. For example, a count of 3 needs 1.png, 2.png
			// and 3.png. A count of 0 or less checks nothing and keeps the folder.
			for (int i = 1; i <= aExpectedFileCount; i++)
			{
				File f = new File(folder, String.format("%s.png", i));

				if (!f.exists())
				{
					HymnApplication
							.getLogger()
							.warn("Help File: " + f.getAbsolutePath() + " is Missing");

					// Removing the whole folder makes its section path missing again, so
					// selectNextDownload queues that pack for download again.
					FileUtils.deleteRecursively(folder);

					return;
				}
			}
		}
	}

	@Override
	public void onComplete(boolean result)
	{
		try
		{
			if (result)
			{
				try
				{
					// Event Handler for Success
					HymnApplication.getLogger().info("Sucessfully Downloaded Help Pack");
					retryCount = 0;

					// The report must run before selectNextDownload, because that call replaces
					// fileName with the next pack or with null.
					reportDownloadedPack();

					// Each success moves on to the next missing section until none remain and the
					// service stops.
					if (selectNextDownload())
					{
						startDownload();
					}
				}
				catch (Exception ex)
				{
					HymnApplication.getLogger().error(ex);

					HymnApplication.logError(ex, this);

					scheduleRetry();
				}
			}
			else
			{
				// Event handler for failure, schedule retry after some time
				scheduleRetry();
			}
		}
		catch (Exception ex)
		{
			HymnApplication.getLogger().error(ex);

			// This Exception should not occur, we can only restart this whole
			// process
			startDownload();
		}
	}

	@Override
	public Context getContext()
	{
		return this;
	}

	/**
	 * Report downloaded Help Pack file name
	 */
	protected void reportDownloadedPack()
	{
		try
		{
			// Any failure while sending the analytics event is ignored, so reporting can never
			// trigger a retry.
			HymnApplication.getTracker().send(MapBuilder
					.createEvent(
							"Help Manager",
							"Downloaded Help Pack",
							fileName,
							null).build());
		}
		catch (Exception ex)
		{
			// Silently Ignore this Error!
		}
	}

	@Override
	public String getFileName()
	{
		// Returns null once every section is present.
		return (fileName);
	}

	@Override
	public File getOutputDirectory()
	{
		return (targetFolder);
	}
}
