/*
 * Plays one tune with MediaPlayer on its own thread. run uses the host's tune file directly when
 * it is an existing mp3. Otherwise it derives a name from the tune number, looks for a cached mp3
 * in a per-folder temp directory, and failing that extracts the entry from the host's file read as
 * a zip pack. stopTune and the completion and error callbacks release the player, report the
 * outcome to the host and, except on a normal stop, log an analytics stop event.
 */
package com.zallato.afm_cgs.util;

import android.media.MediaPlayer;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.TuneManager;
import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;
import com.zallato.afm_cgs.util.analytics.TuneStopSource;

import java.io.File;

public class TunePlayerThread extends Thread implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener {

	private TunePlayerHost host;
	
	public TunePlayerThread(TunePlayerHost host)
	{
		this.host = host;
	}
	
	/**
	 * Assigned in run and set back to null by stopTune or by the failure path of run.
	 */
	private MediaPlayer player;

	/**
	 * Extracts a zip entry into the temp directory and returns the new file, or null on failure.
	 */
	private File copyToTempFile(ZipEntryRO entry)
    {
		File diskFile = null;
		try
		{
			File cacheDir = getTempDirectory();
			
			// The name is the base name, then "CGS", then a part generated by createTempFile, then
			// ".mp3". findCachedFile relies on the base+"CGS" prefix, so tune "1" looks for "1CGS"
			// and cannot pick up a file for "12", which starts with "12CGS".
			diskFile = File.createTempFile(FileUtils.getFileBaseName(entry) + "CGS", ".mp3", cacheDir);
			FileUtils.extractEntry(entry, diskFile);
		}
		catch(Exception ex)
		{
			HymnApplication.getLogger().error(ex);
			// A partly written file is removed, so findCachedFile never plays it. Null tells run()
			// that the tune could not be extracted.
			if (diskFile != null)
				diskFile.delete();
			diskFile = null;
		}
        
        return diskFile;
    }

    /**
     * Returns the first mp3 in the folder's temp directory whose name starts with baseName plus
     * "CGS", or null when none does. When several match, listing order decides which one is
     * returned.
     */
    private File findCachedFile(String baseName)
    {
		HymnApplication.getLogger().info("Locating Tune: " + baseName + " in Tune Temp Folder");
        Mp3FileFilter filter = new Mp3FileFilter(this);
        String prefix = baseName + "CGS";

        File[] files = TunePlayerThread.this.getTempDirectory().listFiles(filter);
        for(File f : files)
        {
            if(f.getName().startsWith(prefix))
                return f;
        }

        return null;
    }

	/**
	 * Each tune folder gets its own subdirectory, created on every call if it is missing.
	 */
	private File getTempDirectory()
    {
        File cacheDir = new File(TuneManager.getTempDirectory(), String.format("%s/", host.getTuneFolder()));
        cacheDir.mkdirs();
        return cacheDir;
    }
    
    /**
     * A call made while player is null ends in the catch branch, which reports false and logs an
     * error stop.
     */
    public void stopTune()
    {
    	try
    	{
	    	player.stop();
	    	player.release();
	    	player=null;
	    	host.reportResult(true);
    	}
    	catch(Exception ex)
    	{
    		HymnApplication.getLogger().error(ex);
	        AnalyticsLogger.logTuneStop(TuneStopSource.ERROR, host.getTuneNumber());
    		host.reportResult(false);
    	}
    }

	/**
	 * Releases the finished player and reports success. With looping on, MediaPlayer restarts
	 * instead of calling this, so a looping tune ends through stopTune or onError.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		try
		{
	    	mp.release();
	    	host.reportResult(true);
	        AnalyticsLogger.logTuneStop(TuneStopSource.SONG_END, host.getTuneNumber());
			HymnApplication.getLogger().info("Tune Play Comleted Sucessfully");
		}
		catch(Exception ex)
		{
			HymnApplication.getLogger().error(ex);
	        AnalyticsLogger.logTuneStop(TuneStopSource.ERROR, host.getTuneNumber());
			host.reportResult(false);
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		try
		{
			switch(what){
				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					HymnApplication.getLogger().info("Media Player Received Not Valid for Progressive Playback Error Call Back");
					break;
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					HymnApplication.getLogger().info("Media Player Received Server Died Error Call Back");
					break;
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					HymnApplication.getLogger().info("Media Player Received Unknown Error Error Call Back");
					break;
			}
			mp.release();
		}
		catch(Exception ex)
		{
			HymnApplication.getLogger().error(ex);
		}
        // The error stop is logged and failure reported whether or not the release succeeded.
        AnalyticsLogger.logTuneStop(TuneStopSource.ERROR, host.getTuneNumber());
		host.reportResult(false);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		try
		{
			switch(what){
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
				HymnApplication.getLogger().info("Media Player Received BAD_INTERLEAVING Info Call Back");
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				HymnApplication.getLogger().info("Media Player Received BUFFERING_END Info Call Back");
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				HymnApplication.getLogger().info("Media Player Received BUFFERING_START Info Call Back");
				break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
				HymnApplication.getLogger().info("Media Player Received METADATA_UPDATE Info Call Back");
				break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
				HymnApplication.getLogger().info("Media Player Received NOT_SEEKABLE Info Call Back");
				break;
			case MediaPlayer.MEDIA_INFO_UNKNOWN:
				HymnApplication.getLogger().info("Media Player Received UNKNOWN Info Call Back");
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
				HymnApplication.getLogger().info("Media Player Received VIDEO_TRACK_LAGGING Info Call Back");
				break;
			}
		}
		catch(Exception ex)
		{
			HymnApplication.getLogger().error(ex);
		}
		// Returning false tells MediaPlayer that the info was not handled; this method only logs
		// it.
		return false;
	}
	
	@Override
	public void run() {
		try {
			host.onPlaybackStarting();
            File tuneFile = host.getTuneFile();
            // host.getTuneFile() must not be null: getName would throw, and the catch below
            // reports failure. A non-mp3 file is treated as the zip pack.
            if(!tuneFile.getName().endsWith(".mp3"))
                tuneFile = null;

            if(tuneFile == null || !tuneFile.exists()) {
                int hymnNumber = host.getTuneNumber();
                String tuneName;

                // Numbers above 700 are stored with a "C" prefix
                if(hymnNumber > 700) {
                    // For example, 712 becomes "C12" with entry "C12.mp3", while 700 stays "700".
                    hymnNumber -= 700;
                    tuneName = "C" + Integer.toString(hymnNumber);

                } else
                    tuneName = Integer.toString(hymnNumber);
                String entryName = tuneName + ".mp3";

                tuneFile = findCachedFile(tuneName);
                if(tuneFile == null || !tuneFile.exists())  {
                    // The host's tune file is opened as the pack, and the first entry whose name
                    // equals entryName is extracted.
                    ZipResourceFile tunePack = new ZipResourceFile(host.getTuneFile().getAbsolutePath());
                    HymnApplication.getLogger().info("Locating Tune: " + entryName + " in Tune Pack");
                    for (ZipEntryRO entry : tunePack.getAllEntries()) {
                        if (entry.mFileName.equals(entryName)) {
                            HymnApplication.getLogger().info("Tune Found");
                            tuneFile = copyToTempFile(entry);
                            break;
                        }
                    }
                } else
                    host.setTuneFile(tuneFile);
            }

            // This covers a pack with no such entry and an extraction that failed.
            if(tuneFile == null || !tuneFile.exists()) {
                HymnApplication.getLogger().info("Tune was not Located");
                host.reportResult(false);
                return;
            }
			
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			
			player.setDataSource(tuneFile.getAbsolutePath());
			// prepare() blocks this thread until the file is ready, which is why playback runs off
			// the caller's thread.
			player.prepare();
			player.setLooping(host.isLooping());
			player.start();
			HymnApplication.getLogger().info("Started MP3 Player");
		} catch (Exception ex) {
			HymnApplication.getLogger().error(ex);
			// A player that failed to prepare or start is released here
			if (player != null) {
				player.release();
				player = null;
			}
	        AnalyticsLogger.logTuneStop(TuneStopSource.ERROR, host.getTuneNumber());
			host.reportResult(false);
		}
	}

}
