/*
 * Downloads a named tune on its own thread through DriveDownloader into a temporary file. It then
 * copies that file into the target directory under the request's file name and deletes the
 * temporary copy. The request receives the copied file, or null when the download returns nothing
 * or any step throws.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.HymnApplication;

import java.io.File;

public class TuneDownloadThread extends Thread {

	public TuneDownloadThread(TuneDownloadRequest tuneDownloadRequest) 
	{
		request = tuneDownloadRequest;
	}

	private TuneDownloadRequest request;
	private DriveDownloader downloader;
	
    @Override
    public void run()
    {
        File tuneFile=null;
        Boolean success = true;
        
        try
        {
            File target = request.getTargetDirectory();
            HymnApplication.getLogger().verbose("Tune Downloader Started for: " + request.getTuneName());
            
            downloader = new DriveDownloader(DownloadType.TUNE, request.getContext());
            File tmpTuneFile = downloader.downloadFile(request.getTuneName(), true);
            if(tmpTuneFile == null)
            {
            	success = false;
            	tuneFile = null;
            }
            else
            {
	            tuneFile = new File(target, request.getFileName());
	            FileUtils.copyFile(tmpTuneFile, tuneFile, true);
	            tmpTuneFile.delete();
            }
        }
        catch(Exception ex)        {
            HymnApplication.getLogger().error(ex);
            HymnApplication.logError(ex, request.getContext());
            success = false;
        }
        
        // If the copy throws after tuneFile is assigned, success is false, so null is still sent.
        request.onTuneDownloaded(success ? tuneFile : null);
    }

}
