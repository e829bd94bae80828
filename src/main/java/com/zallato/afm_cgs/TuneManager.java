/*
 * Background service that keeps a map from song ids to the tune-pack zip files on external
 * storage, plays tunes from that map, and downloads missing packs. An update runs as a small state
 * machine. checkForUpdate, starting from Idle, launches a RepositoryLoadThread, and
 * onRepositoryLoaded keeps the returned entries. processNextEntry downloads the head entry with a
 * TuneDownloadThread, and onTuneDownloaded indexes the pack, drops the head entry and continues.
 * An empty list waits two hours before the next check, while failures retry after five minutes.
 * onStartCommand applies settings changes. If the tune level changes mid-update, this is flagged
 * in levelChangedDuringUpdate and acted on when the running step reports back.
 */
package com.zallato.afm_cgs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.analytics.tracking.android.MapBuilder;
import com.zallato.afm_cgs.models.RepositoryEntry;
import com.zallato.afm_cgs.util.HymnLoader;
import com.zallato.afm_cgs.util.MediaServiceBinder;
import com.zallato.afm_cgs.util.RepositoryLoadRequest;
import com.zallato.afm_cgs.util.RepositoryLoadThread;
import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.TuneDownloadRequest;
import com.zallato.afm_cgs.util.TuneDownloadThread;
import com.zallato.afm_cgs.util.TunePlayerThread;
import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;
import com.zallato.afm_cgs.util.analytics.TunePlayStatus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class TuneManager extends Service implements TuneDownloadRequest, RepositoryLoadRequest {

	// Private values
	static HashMap<Integer, File> tuneFiles = new HashMap<>();
	boolean sdCardMounted = false;
	private boolean externalStorageWritable = false;
	private Timer retryTimer;
	boolean tunePlaying;
	private int retryCount;
	// Tune Level (Reflects the User's Settings)
	int tuneLevel;
	boolean loopTune;
	private List<RepositoryEntry> repositoryEntries;
	/**
	 * Set when the tune level changes while an update is not Idle. onRepositoryLoaded or
	 * onTuneDownloaded clears it and restarts the check.
	 */
	private boolean levelChangedDuringUpdate;
	TunePlayerThread tunePlayer;
	private TuneState state;
	/**
	 * Gates connection-triggered checks in onStartCommand. It is cleared once entries are being
	 * processed and set again whenever a retry is scheduled.
	 */
	private boolean readyForUpdate = true;
	MediaServiceBinder binder;

	/**
	 * Returns true once the player thread has started. If the mapped pack has vanished and the
	 * card is still mounted, the map is rebuilt and the call repeats. listFiles returns only
	 * existing files, so the rebuilt map no longer points at that pack. Without a card, the
	 * memory-card toast is followed by the generic no-tune toast below, because ret is still
	 * false.
	 */
	boolean playTune(Integer id) {
		boolean ret = false;
		try {
			File f = tuneFiles.get(id);
			if (f != null) {
				if (f.exists()) {
					TuneDownloadCallback cb = new TuneDownloadCallback(this, f, id);

					tunePlayer = new TunePlayerThread(cb);
					// Marked as playing before the thread runs, so the caller's icon reads it.
					cb.onPlaybackStarting();
					tunePlayer.start();
					AnalyticsLogger.logTunePlay(TunePlayStatus.SUCCEEDED, id.intValue());
					Toast.makeText(TuneManager.this, R.string.tune_playing_tap_song_to_stop,
							Toast.LENGTH_LONG).show();
					ret = true;
				} else {
					HymnApplication.getLogger().warn("Tune Pack: " + f.getAbsolutePath() + " No Longer Exists. Removing...");
					refreshStorageState();
					if (sdCardMounted) {
						buildTuneMap();
						// Try playing again; its result (and its message) is this call's
						return playTune(id);
					} else {
						AnalyticsLogger.logTunePlay(TunePlayStatus.FAILED_NO_SD, id.intValue());
						Toast.makeText(TuneManager.this, R.string.tune_requires_that_a_memory_card_be_installed,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// The song id is absent from the map.
				AnalyticsLogger.logTunePlay(TunePlayStatus.FAILED_NO_TUNE, id.intValue());
			}

			if (!ret) {
				HymnApplication.getLogger().warn("Tune Manager Could not Play Tune for Song: " + id);
				Toast.makeText(TuneManager.this, R.string.sorry_no_tune_for_this_song_yet,
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// The exception path logs and reports the error without showing a toast.
			HymnApplication.reportError("Tune Manager: Process Tune Request", e, this);
            HymnApplication.getLogger().error(e);
			AnalyticsLogger.logTunePlay(TunePlayStatus.FAILED_OTHER, id.intValue());
		}
		return ret;
	}

	/**
	 * Each entry name up to ".mp3" becomes an id. For example, "123.mp3" maps to 123 and "C5.mp3"
	 * maps to 5+700=705. A name without ".mp3" or a numeric part throws out of this method. A
	 * later pack that holds the same id replaces the earlier mapping.
	 */
	private void indexTuneFile(File f) throws IOException {
		ZipResourceFile zip = new ZipResourceFile(f.getAbsolutePath());
		for (ZipResourceFile.ZipEntryRO e : zip.getAllEntries()) {
            int ext = e.mFileName.indexOf(".mp3");
            int id;
            if (e.mFileName.startsWith("C")) {
                // Chorus tunes are numbered after the hymns
                id = Integer.parseInt(e.mFileName.substring(1, ext)) + 700;
            } else {
                id = Integer.parseInt(e.mFileName.substring(0, ext));
            }

			tuneFiles.put(id, f);
        }
    }

	/**
	 * @return The base Directory under which all app content is held.
	 */
	public static File getBaseDirectory() {
		return new File(Environment.getExternalStorageDirectory(), "AFM CGS/");
	}

	public static File getTempDirectory() {
		return new File(getBaseDirectory(), "Temp/");
	}

	/**
	 * Starts a check only when storage is writable, the state is Idle and tuneLevel is positive.
	 * Otherwise, when storage is not writable, it only refreshes the storage flags so that a later
	 * call can proceed. Any exception schedules a retry.
	 */
	final void checkForUpdate() {
		try {
			if (externalStorageWritable) {
				if ((state == TuneState.Idle) && (tuneLevel > 0)) {
					try {
						// retryTimer may be null here. The empty catch absorbs that, so a check
						// can start with or without a pending timer.
						retryTimer.cancel();
						retryTimer = null;
                    } catch (Exception e) {
                    }
                    // Discard any entries left from a previous update.
                    repositoryEntries = null;
					state = TuneState.CheckingUpdate;
					Thread checkUpdate = new RepositoryLoadThread(this);
					checkUpdate.start();
				}
			} else {
                // Check if the state of the sdCard has changed
                refreshStorageState();
            }
		} catch (Exception e) {
            HymnApplication.getLogger().error(e);
			scheduleUpdateRetry();
		}
	}

	/**
	 * Resets to Idle and counts the attempt, but does nothing more when tuneLevel is 0. Attempts 1
	 * to 5 each wait 5 minutes (5*60000 = 300000 ms). The sixth attempt hands over to the two-hour
	 * delay and resets the count.
	 */
	private void scheduleUpdateRetry() {
		state = TuneState.Idle;
		readyForUpdate = true;
		if (tuneLevel > 0) {
			retryCount++;

			if (retryCount > 5) {
				HymnApplication.getLogger().info("Maximum Retry for Update Reached. Re-Scheduling Update");
				retryCount = 0;
				scheduleLongUpdateDelay();
			} else {
				HymnApplication.getLogger().info("Scheduling Update after 300 Seconds");
				retryTimer = new Timer();
				retryTimer.schedule(new TuneStatusTask(this), 5 * 60000);
			}
		}
	}

	private void scheduleLongUpdateDelay() {
		retryCount = 0;
		state = TuneState.Idle;
		if (tuneLevel > 0) {
			HymnApplication.getLogger().info("Scheduling Update after 7200 Seconds");
			retryTimer = new Timer();
			// 7200000 ms is two hours, after which TuneRefreshTask runs.
			retryTimer.schedule(new TuneRefreshTask(this), 7200000);
        }
    }

    final void refreshStorageState() {
        try {
            // This local variable shadows the state field, so the service state is not changed
            // here.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                externalStorageWritable = true;
                sdCardMounted = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // We can only read the media
                sdCardMounted = true;
                externalStorageWritable = false;
            } else {
                // Something else is wrong. It may be one of many other states, but all we need
                //  to know is we can neither read nor write
                externalStorageWritable = false;
                sdCardMounted = false;
            }
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }
    }

	/**
	 * Unlike the update retry, this keeps the head entry in place. After 5 attempts,
	 * processNextEntry retries that same entry immediately with a fresh count.
	 */
	private void scheduleDownloadRetry() {
		readyForUpdate = true;
		retryCount++;

		if (retryCount > 5) {
			HymnApplication.getLogger().info("Maximum Retry for Download Tune Reached. Re-Scheduling Download");
			retryCount = 0;
			processNextEntry();
		} else {
			state = TuneState.DownloadingTune;
			HymnApplication.getLogger().info("Processing Downloaded Tune Failed. Scheduling Retry after 300 Seconds");
			retryTimer = new Timer();
			retryTimer.schedule(new TuneRetryTask(this), 5 * 60000);
		}

	}

	private void startBackgroundTask() {
		try {
			// Directory preparation runs on its own thread rather than in onCreate.
			Thread initTask = new Thread(new PrepareDirectoriesTask(this));
			initTask.start();
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
		}
	}

    final void buildTuneMap() {
        try {
            File dir;
            HymnApplication.getLogger().info("Building Tune Map");
            // onDestroy sets the static map to null, so it is recreated here instead of cleared.
            if (tuneFiles == null) {
                tuneFiles = new HashMap<>();
            } else {
                tuneFiles.clear();
            }
            // Looks for zip packs in song folders 1 to 5 and indexes each one found.
            for (int i = 1; i <= 5; i++) {
                dir = HymnLoader.getSongFolder(i);
                if (dir.exists()) {
                    HymnApplication.getLogger().verbose("Tune Map: " + dir.getAbsolutePath());
                    File[] files = dir.listFiles(RepositoryLoadThread.zipFilter);
                    for (File f : files) {
                        indexTuneFile(f);
                    }
                }
            }
            HymnApplication.getLogger().info("Done Building Tune Map. " + tuneFiles.keySet().size() + " Tunes Mapped");
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }
    }

    /**
     * Resets the retry count. When no entries remain it waits two hours, otherwise it downloads
     * the head entry if storage is writable. getTuneName and getFileName read entry 0, so the head
     * of repositoryEntries is always the entry in progress.
     */
    final void processNextEntry() {
        try {
            retryCount = 0;
            if ((repositoryEntries == null) || repositoryEntries.isEmpty()) {
                scheduleLongUpdateDelay();
            } else {
                refreshStorageState();
                if (externalStorageWritable) {
                    state = TuneState.DownloadingTune;
                    Thread dlTune = new TuneDownloadThread(this);
                    dlTune.start();
                } else {
                    scheduleDownloadRetry();
                }
            }
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
            scheduleDownloadRetry();
        }
    }

	@Override
	public void onTuneDownloaded(File f) {
		try {
			// A null file means the download failed.
			if (f == null) {
				scheduleDownloadRetry();
			} else {
				if (levelChangedDuringUpdate) {
					levelChangedDuringUpdate = false;
					// The downloaded file is not indexed here. The check restarts for the new tune
					// level; checkForUpdate only starts from Idle.
					state = TuneState.Idle;
					checkForUpdate();
				} else {
					state = TuneState.SavingTune;
					// Stays true only if indexing or tracking throws. In that case the pack is
					// deleted and downloaded again, whereas a later failure just moves on to the
					// next entry.
					boolean retry = true;
					try {
						HymnApplication.getLogger().verbose("Sucessfully Received Update. Tune Pack: " + f.getAbsolutePath());
						if (f.exists()) {
							indexTuneFile(f);
						}

						// Track download event
                        recordDownloadedTune(f.getName());

                        retry = false;
                        if (repositoryEntries != null) {
                            if (!repositoryEntries.isEmpty()) {
                                // The head is removed only after a successful index, so
                                // processNextEntry then takes the following entry.
                                repositoryEntries.remove(0);
                            }
                        }
                        readyForUpdate = false;
                        processNextEntry();
                    } catch (Exception e) {
                        HymnApplication.getLogger().error(e);
                        HymnApplication.reportError("Tune Manager: Download Completed", e, this);
                        if (retry) {
                            // Clean up the tune pack
                            f.delete();
                            scheduleDownloadRetry();
                        } else {
                            processNextEntry();
                        }
                    }
                }
            }
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
            processNextEntry();
        }

	}

    protected void recordDownloadedTune(String name) {
        try {
            // Sends a Google Analytics event under the pack's file name.
            HymnApplication.getTracker().send(MapBuilder.createEvent("Tune Manager", "Downloaded Tune Pack", name, null).build());
        } catch (Exception e) {
            // Tracking failures are ignored
        }
    }

    @Override
	public void onRepositoryLoaded(List<RepositoryEntry> entries) {
        try {
            // A level change discards this result. scheduleUpdateRetry increments the reset count
            // to 1, so the new check waits 5 minutes.
            if (levelChangedDuringUpdate) {
                levelChangedDuringUpdate = false;
                HymnApplication.getLogger().info("Tune Level Changed During Update. Repeating Update with New Song Level");
                retryCount = 0;
                scheduleUpdateRetry();
            } else {
                // Results that arrive in any state other than CheckingUpdate are ignored.
                if (state == TuneState.CheckingUpdate) {
                    HymnApplication.getLogger().verbose("Check Update Returned");
                    repositoryEntries = entries;
                    // A null list means the check failed. An empty list means nothing is missing,
                    // which leads to the two-hour wait.
                    if (repositoryEntries == null) {
                        state = TuneState.Idle;
                        HymnApplication.getLogger().warn("Check Update Failed.");
                        scheduleUpdateRetry();
                    } else if (repositoryEntries.isEmpty()) {
                        readyForUpdate = false;
                        HymnApplication.getLogger().verbose("No Entries to Process for Update.");
                        retryCount = 0;
                        scheduleLongUpdateDelay();
                    } else {
                        readyForUpdate = false;
                        HymnApplication.getLogger().verbose("" + repositoryEntries.size() + " to Process for Update.");
                        retryCount = 0;
                        registerEntries();
                        processNextEntry();
                    }
                }
            }
        } catch (Exception t) {
            HymnApplication.getLogger().error(t);
            // Keep retrying until processed!
            scheduleUpdateRetry();
        }
    }

	@Override
	public void onLoading() {
		// Not Required.
	}

    @Override
    public File getRepositoryDirectory() {
        // The same tune folder is used both for the repository listing and as the download target.
        return HymnLoader.getTuneFolder(this);
    }

    @Override
	public String getTuneName() {
		return repositoryEntries.get(0).getName();
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Logs each discovered entry with the current tune level. Any failure is swallowed so that it
	 * cannot stop the update.
	 */
	protected void registerEntries() {
		try {
			for (RepositoryEntry entry : repositoryEntries) {
                AnalyticsLogger.logTuneDiscovered(entry.getFileName(), tuneLevel);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getFileName() {
        return repositoryEntries.get(0).getFileName();
    }

    @Override
    public File getTargetDirectory() {
        return HymnLoader.getTuneFolder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A single TuneControlCallback is created lazily and returned for every later bind.
        if (binder == null) {
            binder = new TuneControlCallback(this);
        }
        return this.binder;
    }

    /**
     * Loads the tune level and loop setting, starts in Idle, reads the storage state and prepares
     * the directories in the background.
     */
    @Override
    public void onCreate() {
        HymnApplication.getLogger().info("Tune Manager Created");
        Settings settings = Settings.get(this);
        tuneLevel = settings.getSongTuneLevel();
        loopTune = settings.isLoopTune();

        state = TuneState.Idle;

        // Important Features Related to Storage Media...
        refreshStorageState();

        startBackgroundTask();
    }

    @Override
    public void onDestroy() {
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        // The map is static, so it is also cleared for any other instance, and buildTuneMap
        // recreates it.
        if (tuneFiles != null) {
            tuneFiles.clear();
            tuneFiles = null;
        }

        if (repositoryEntries != null) {
            repositoryEntries.clear();
            repositoryEntries = null;
        }
        super.onDestroy();
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {

			// START_STICKY restarts can deliver a null intent, which skips all handling here.
			if (intent != null) {
				// Better not pass complex types as parameters in the tune manager when intents are Used
				//  Android platforms may use threads...

				HymnApplication.getLogger().info("Tune Manager Started");
				boolean refresh = intent.getBooleanExtra("KEY_SETTINGS_UPDATED", false);
				boolean connectionActive = intent.getBooleanExtra("KEY_SETTINGS_CONNECTION_ACTIVE", false);

				if (refresh) {
                    Settings settings = Settings.get(this);
                    loopTune = settings.isLoopTune();
                    int newValue = settings.getSongTuneLevel();
                    HymnApplication.getLogger().info("Tune Manager Received Settings Updated Request. New Tune Level: " + newValue + " Old Tune Level: "
                            + tuneLevel);
                    // Only a real change to the level discards the pending entries. The check then
                    // starts at once if Idle, or is deferred through the flag, so two updates
                    // never run together.
                    if (tuneLevel != newValue) {
                        tuneLevel = newValue;
                        if (tuneLevel > 0) {
                            // The tune folder is created only for a positive level.
                            HymnLoader.getTuneFolder(this).mkdirs();
                        }

                        if (repositoryEntries != null) {
                            repositoryEntries.clear();
                            repositoryEntries = null;
                        }

                        // NOTE: this action shall not make the app to perform multiple updates at the same time
                        if (state == TuneState.Idle) {
                            checkForUpdate();
                        } else {
                            levelChangedDuringUpdate = true;
                        }
                    }
                }

                if (connectionActive) {
                    HymnApplication.getLogger().info("Tune Manager Received Connection Active Update");
                    // A connection event triggers a check only when readyForUpdate is set, and it
                    // also starts HelpManager.
                    if (readyForUpdate) {
                        checkForUpdate();
                    }
                    Intent helpManager = new Intent(this, HelpManager.class);
                    startService(helpManager);
                }
            }
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
            HymnApplication.reportError("Tune Manager: On Start", e, this);
        }
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (binder != null) {
			// The callback is cleared so that the kept binder no longer reaches the unbound
			// client. The binder itself is reused on the next bind.
			binder.setCallback(null);
		}
		return super.onUnbind(intent);
	}

}
