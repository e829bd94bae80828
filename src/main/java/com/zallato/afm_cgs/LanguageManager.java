package com.zallato.afm_cgs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zallato.afm_cgs.language.models.AvailableLanguages;
import com.zallato.afm_cgs.util.LanguagesDownloader;
import com.zallato.afm_cgs.util.ListenerBinder;
import com.zallato.afm_cgs.util.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Date;
import java.util.Timer;

import javax.xml.parsers.ParserConfigurationException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Background Service to check if language file exists. If it doesn't/outdated,
 * it downloads them again.
 */
public class LanguageManager extends Service implements DownloadCallback
{
	/**
	 * Timer for scheduling update or retry
	 */
	Timer updateTimer;

	/**
	 * Current State
	 */
	private DownloadScheduleState state;

	/**
	 * Update every 8 hours
	 */
	static final long DELAY_AT_UPDATE = 1000L * 60L * 60L * 8L;

	/**
	 * Interval when download or update failed, 5 minutes
	 */
	private static final int RETRY_INTERVAL = 1000 * 60 * 5;

	/**
	 * Maximum number of retries before restarting the download
	 */
	private static final int MAX_RETRY_COUNT = 5;

	/**
	 * Counter indicating number of trial attempts in download
	 */
	private int retryCount;

	/**
	 * Binder for this Service
	 */
	private ListenerBinder binder;

	/**
	 * A single binder is created on first bind and is shared by all later binds.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		if (binder == null)
		{
			binder = new LanguageRefreshTask(this);
		}

		return binder;
	}

	@Override
	public void onCreate()
	{
		HymnApplication.getLogger().verbose("Language Manager Created");

		state = DownloadScheduleState.Idle;
	}

	@Override
	public void onDestroy()
	{
		if (updateTimer != null)
		{
			updateTimer.cancel();
		}
		super.onDestroy();

		HymnApplication.getLogger().verbose("Language Manager Destroyed");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Start commands that arrive while the state is Scheduled or Downloading do not start a
		// second download or timer.
		if (state == DownloadScheduleState.Idle)
		{
			try
			{
				File f = new File(getFilesDir(), getFileName());

				if (f.exists())
				{
					// Check file age
					long age = new Date().getTime() - f.lastModified();

					HymnApplication.getLogger().verbose("Available Languages Info File Age: " + age + " milliseconds");

					if (age > DELAY_AT_UPDATE)
					{
						// Do update now
						startDownload();
					}
					else
					{
						loadLanguages();
						// If loading throws, no update is scheduled and the catch below hands over
						// to handleDownloadFailure.
						scheduleUpdate((int) (DELAY_AT_UPDATE - age));
					}
				}
				else
				{
					startDownload();
				}
			}
			catch (Exception e)
			{
				HymnApplication.getLogger().error(e);

				HymnApplication.logError(e, this);

				handleDownloadFailure();
			}
		}
		else
		{
			HymnApplication.getLogger().verbose("Language Manager Already Working. State: " + state);
		}

		return START_STICKY;
	}

	/**
	 * Set when next update should occur
	 * 
	 * @param aNextUpdate
	 *            time of next update in milliseconds
	 */
	private void scheduleUpdate(int aNextUpdate)
	{
		retryCount = 0;

		state = DownloadScheduleState.Scheduled;

		HymnApplication.getLogger().verbose("Scheduling Update after " + (aNextUpdate / 1000) + " Seconds");

		// Schedule Download
		updateTimer = new Timer();
		updateTimer.schedule(new LanguageScheduledDownloadTask(this), aNextUpdate);
	}

	/**
	 * Event Handler if Download and Processing Failed
	 */
	private void handleDownloadFailure()
	{
		// RETRY_INTERVAL is 300,000 ms. Failures 1 to 5 wait for that interval, and the sixth
		// restarts the download at once.
		if (++retryCount > MAX_RETRY_COUNT)
		{
			HymnApplication.getLogger().verbose(
					"Maximum Retry for Download Available Languages Info Reached. Re-Scheduling Download");

			retryCount = 0;

			// Reschedule from the start
			startDownload();
		}
		else
		{
			state = DownloadScheduleState.Scheduled;

			HymnApplication
					.getLogger()
					.verbose("Processing Downloaded Available Languages Info Failed. Scheduling Retry after "
							+ RETRY_INTERVAL / 1000 + " Seconds");

			// Schedule Download
			updateTimer = new Timer();
			updateTimer.schedule(new LanguageDownloadTimerTask(this), RETRY_INTERVAL);
		}
	}

	/**
	 * Handle Available Languages Info Downloads
	 */
	final void startDownload()
	{
		try
		{
			state = DownloadScheduleState.Downloading;

			// Go Download The Actual File
			(new LanguagesDownloader(this)).start();
		}
		catch (Exception ex)
		{
			HymnApplication.getLogger().error(ex);

			handleDownloadFailure();
		}
	}

	private void loadLanguages() throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException, ParseException,
			ParserConfigurationException, ConvertException,
			PersistenceException, NodeException, SAXException,
			XmlPullParserException, Exception
	{
		// This parses the stored XML file with Simple XML and replaces the application-wide
		// language list.
		HymnApplication.setAvailableLanguages((new Persister())
				.read(AvailableLanguages.class, new File(getFilesDir(),
						getFileName())));
	}

	@Override
	public void onDownloadFinished(boolean aSuccess)
	{
		boolean success = aSuccess;

		try
		{
			// Idle is set first so handleDownloadFailure can change it to Scheduled. After a
			// success the state stays Idle, and the next start command checks the file age again.
			state = DownloadScheduleState.Idle;

			if (success)
			{
				try
				{
					// Event Handler for Success
					HymnApplication.getLogger().info("Sucessfully Downloaded Available Languages Info");

					loadLanguages();
					retryCount = 0;
				}
				catch (Exception ex)
				{
					HymnApplication.getLogger().error(ex);

					HymnApplication.logError(ex, this);

					// Event handler for failure, schedule retry after some
					// time
					handleDownloadFailure();
				}
			}
			else
			{
				// Event handler for failure, schedule retry later
				handleDownloadFailure();
			}
		}
		catch (Exception ex)
		{
			HymnApplication.getLogger().error(ex);

			// This Exception should not occur, we can only restart this whole
			// process
			startDownload();

			success = false;
		}

		// Send out event
		if (binder != null && binder.getListener() != null)
		{
			binder.getListener().onResult(success);
		}
	}

	@Override
	public Context getContext()
	{
		return (this);
	}

	@Override
	public String getFileName()
	{
		// The same file name, inside getFilesDir, is used for the age check and for parsing.
		return ("alngs.xml");
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		if (binder != null)
		{
			// Clearing the listener stops results from reaching a client that has unbound. The
			// binder itself is kept for later binds.
			binder.setListener(null);
		}

		return (super.onUnbind(intent));
	}
}
