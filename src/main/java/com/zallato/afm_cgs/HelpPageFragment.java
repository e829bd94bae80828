/*
 * Shows one help page as an image, read either from the app's assets or from a file on storage,
 * and falls back to a prompt to download help packs. newInstance stores the page number, image
 * path and source flag as arguments, and onCreate copies them into fields before onCreateView
 * reads imagePath and imagePackaged. When the file is missing or any loading step throws,
 * showHelpNotDownloaded hides the image and shows a message and a button. Clicking that button
 * reaches onClick, which turns on the help-pack setting, saves it and starts the HelpManager
 * service.
 */
package com.zallato.afm_cgs;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallato.afm_cgs.util.Settings;
import com.zallato.afm_cgs.util.VersionCodeUtil;

import java.io.File;
import java.io.InputStream;

public class HelpPageFragment extends Fragment implements View.OnClickListener
{
	private int page;
	private String imagePath;
	private boolean imagePackaged;

	/**
	 * Create pages only through this factory. onCreate reads the "page", "imgispackaged" and
	 * "imgpath" arguments, and getArguments() is null for a fragment built with the plain
	 * constructor. When imagePackaged is true, imagePath is opened as an asset name. Otherwise it
	 * is used as a file system path.
	 */
	public static Fragment newInstance(int page, String imagePath, boolean imagePackaged) {
		HelpPageFragment helpPageFragment = new HelpPageFragment();
		Bundle pageBundle = new Bundle();
		pageBundle.putInt("page", page);
		pageBundle.putBoolean("imgispackaged", imagePackaged);
		pageBundle.putString("imgpath", imagePath);
		helpPageFragment.setArguments(pageBundle);
		return helpPageFragment;
	}

    /**
     * Replaces the image with the download prompt inside the already inflated rootView, so it must
     * run after inflation. Registering this fragment as the button's listener is what routes the
     * click to onClick.
     */
    private void showHelpNotDownloaded(ViewGroup rootView)
    {
    	
    	HymnApplication.getLogger().warn("Help not Downloaded Yet");
		
		View imageview = rootView.findViewById(ViewIds.imageView_Content);
		imageview.setVisibility(View.GONE);
		
		// The size shown depends only on the major version. If VersionCodeUtil.getMajorVersion
		// returns 1 the text reads "about 9MB", and for any other value, say 2, it reads "about
		// 5MB".
		String noHelpMsg = "You need to download Help Packs to View this Help" +
				"\n\nIt is a small download with a total size of about " +
				String.format("%sMB", VersionCodeUtil.getMajorVersion(getActivity()) == 1 ? 9 : 5) +
				"\n\nIf you have previously indicated that help packs should be downloaded, then please wait, " +
						"the download process is ongoing";
		
		TextView txtMsg = (TextView)rootView.findViewById(ViewIds.textView_No_Help_Message);
		
		txtMsg.setText(noHelpMsg);
		txtMsg.setVisibility(View.VISIBLE);
		
		Button button = (Button)rootView.findViewById(ViewIds.button_Download_Help_Packs);
		button.setVisibility(View.VISIBLE);
		
		button.setOnClickListener(this);
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup rootView = (ViewGroup)inflater.inflate(LayoutIds.fragment_screen_slide_page, container, false);
				
		HymnApplication.getLogger().info("Help from Image Path: " + imagePath + " Is Packaged: " + imagePackaged);
		
		try
		{
			ImageView imageview = null;
			
			// In the asset branch, AssetManager.open throws if no asset has that name, and the
			// catch below then shows the download prompt.
			if(imagePackaged)
			{
				AssetManager assetMgr = getActivity().getAssets();
	        	InputStream is = assetMgr.open(imagePath);
	            Drawable drawable = Drawable.createFromStream(is, "Help File");
	            is.close();
	            imageview = (ImageView)rootView.findViewById(ViewIds.imageView_Content);
	            imageview.setImageDrawable(drawable);
	        }
			else
			{
				// The existence check sends a missing downloaded file straight to the prompt
				// without logging or reporting an error. Drawable.createFromPath returns null if
				// the file cannot be decoded, and the image view is then left empty.
				File imgFile = new  File(imagePath);if(imgFile.exists())
				{
				    Drawable drawable = Drawable.createFromPath(imagePath);
				    imageview = (ImageView)rootView.findViewById(ViewIds.imageView_Content);
		            imageview.setImageDrawable(drawable);
				}
				else
				{
					showHelpNotDownloaded(rootView);
				}
			}
		}
		catch(Exception e)
		{
			// Any exception from either branch is logged and reported and then leads to the same
			// prompt, so the fragment still returns a usable view.
			HymnApplication.getLogger().error(e);
			HymnApplication.reportError("ScreenSlidePager: OnCreateView", e, getActivity());
			showHelpNotDownloaded(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The keys must match those written in newInstance. A missing key gives 0, false or null,
		// and a null imagePath with the flag false makes new File throw, which ends in the
		// download prompt.
		page  = getArguments().getInt("page");
    	imagePackaged = getArguments().getBoolean("imgispackaged");
    	imagePath = getArguments().getString("imgpath");
	}

	@Override
	public void onClick(View viewSource) 
	{
		int buttonID = viewSource.getId();
		 
		// Only the download button is handled, and clicks from any other view are ignored.
		if(buttonID == ViewIds.button_Download_Help_Packs)
		{
			try
			{
				// The flag is saved before the service starts. If any step throws, the error is
				// only logged and no toast appears.
				Settings settings = Settings.get(getActivity());
				settings.setDownloadHelpPack(true);
				settings.save(getActivity());
				
				Intent startDownload = new Intent(getActivity(), HelpManager.class);
				getActivity().startService(startDownload);
				Toast.makeText(getActivity(), StringResources.starting_help_pack_download, Toast.LENGTH_LONG).show();
				
			}
			catch(Exception e)
			{
				HymnApplication.logError(e, getActivity());
				HymnApplication.getLogger().error(e);
			}
		}
		
	}

}
