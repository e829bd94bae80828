/*
 * Lists language packs that are available but not yet known to the application. If the list of
 * available languages is not loaded, the activity starts and binds the LanguageManager service,
 * shows a blocking progress dialog, and gives the binder a GetMoreLanguagesCallback before calling
 * execute. The result stays RESULT_CANCELED unless onStart sees a pending language reload, which
 * makes it RESULT_OK. The binding is released in onStop.
 */
package com.zallato.afm_cgs;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import com.zallato.afm_cgs.language.models.LanguageInfo;
import com.zallato.afm_cgs.util.LanguageListAdapter;
import com.zallato.afm_cgs.util.ListenerBinder;

import java.util.ArrayList;
import java.util.List;

public class GetMoreLanguagesActivity extends TrackedActivity implements ServiceConnection, View.OnClickListener{
	
	/**
	 * Set only in onServiceConnected and cleared when that same component disconnects; a non-null
	 * connectedComponent is what onStop checks before unbinding.
	 */
	private ListenerBinder binder;
	private ComponentName connectedComponent;
	private ProgressDialog progressDialog; 
	
	/**
	 * Keeps only languages whose id gets -1 from indexOfLanguage. If none remain, only the
	 * all-languages message shows; otherwise only the list shows. The error text is hidden in both
	 * cases.
	 */
	final void populateLanguageList()
	{	List<LanguageInfo> data = new ArrayList<LanguageInfo>();
		for(LanguageInfo item : HymnApplication.getAvailableLanguages().getLanguages())
		{	if(HymnApplication.indexOfLanguage(item.getLanguageId()) == -1)
			{	data.add(item);
			}
		}
	
		if(data.isEmpty())
		{	findViewById(ViewIds.textView_Get_More_Languages_Error).setVisibility(View.GONE);
			findViewById(ViewIds.textView_Has_All_Languages).setVisibility(View.VISIBLE);
			findViewById(ViewIds.expandableListView1).setVisibility(View.GONE);
		}
		else
		{	findViewById(ViewIds.textView_Get_More_Languages_Error).setVisibility(View.GONE);
			findViewById(ViewIds.textView_Has_All_Languages).setVisibility(View.GONE);
			ExpandableListView view = (ExpandableListView)findViewById(ViewIds.expandableListView1);
			view.setAdapter(new LanguageListAdapter(this, data));
			view.setBackgroundColor(Color.TRANSPARENT);
			// Null removes the group expand indicator; the transparent background and cache hint
			// let the screen background show through while scrolling.
			view.setGroupIndicator(null);  
			view.setCacheColorHint(Color.TRANSPARENT);
			view.setScrollingCacheEnabled(false);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows only the error text and hides both the all-languages message and the list.
	 */
	final void showLanguagesError()
	{	findViewById(ViewIds.textView_Get_More_Languages_Error).setVisibility(View.VISIBLE);
		findViewById(ViewIds.textView_Has_All_Languages).setVisibility(View.GONE);
		findViewById(ViewIds.expandableListView1).setVisibility(View.GONE);
	}
	
	@Override
	protected String getScreenName()
	{	return "Get More Languages";
	}

	/**
	 * Dismisses any dialog still showing before creating a new one, so only one dialog is held at
	 * a time; the new dialog cannot be cancelled and shows no progress amount.
	 */
	public void showProgress(String caption)
    {	try
    	{	if(this.progressDialog != null)
			{	this.progressDialog.dismiss();
			}
    		this.progressDialog = new ProgressDialog(this);
    		this.progressDialog.setCancelable(false);
    		this.progressDialog.setIndeterminate(true);
    		this.progressDialog.setMessage(caption);
		    this.progressDialog.show();
    	}
    	catch(Exception ex)
    	{	HymnApplication.getLogger().error(ex);
    	}
    }
	
    public void hideProgress()
    {	try
    	{	if(this.progressDialog != null)
    		{	this.progressDialog.dismiss();
    		}
    	}
    	catch(Exception ex)
    	{	HymnApplication.getLogger().error(ex);
    	}
    }
    
    public void onLanguageDownloadClicked(String langId)
    {	this.trackUiAction("Download Language Pack Clicked", langId);
    }
    
	@Override
	public void onClick(View v)
	{	if(v.getId() == ViewIds.button_Ok)
		{	finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);
		// Default result, replaced only by onStart when a reload is pending.
		setResult(RESULT_CANCELED);
		setContentView(LayoutIds.activity_get_more_languages);
		findViewById(ViewIds.button_Ok).setOnClickListener(this);
		
		Intent serviceIntent = new Intent(this,  LanguageManager.class);
		// The service is started as well as bound, so it keeps running after onStop unbinds it.
		startService(serviceIntent);
	
		// If the available languages are not loaded yet, the service is bound and asked to
		// execute; otherwise the list is filled at once.
		if(HymnApplication.getAvailableLanguages() == null)
		{	try
			{	showProgress(getString(StringResources.loading_available_languages_));
				serviceIntent = new Intent(this, LanguageManager.class);
				bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
			}
			catch(Exception ex)
			{	hideProgress();
				HymnApplication.getLogger().error(ex);
			}
		}
		else
		{	populateLanguageList();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	return false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{	if(service instanceof ListenerBinder )
		{	try
			{	this.connectedComponent = name;
				this.binder = (ListenerBinder )service;
				this.binder.setListener(new GetMoreLanguagesCallback(this));
				this.binder.execute();
			}
			catch(Exception ex)
			{	HymnApplication.getLogger().error(ex);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{	if(name.compareTo(this.connectedComponent) == 0)
		{	this.connectedComponent = null;
			this.binder = null;
		}
	}
	@Override
	protected void onStart()
	{	boolean reloadRequired = HymnApplication.needsLanguageReload();
		super.onStart();
	
		// A pending reload with available languages refreshes the list and marks the result OK.
		if(reloadRequired && HymnApplication.getAvailableLanguages() != null)
		{	populateLanguageList();
			setResult(RESULT_OK);
		}
	}
	@Override
    protected void onStop()
	{	super.onStop();
		try
		{	if(this.connectedComponent != null)
			{	unbindService(this);
			}
		}
		catch(Exception ex)
		{	HymnApplication.getLogger().error(ex);
		}
	}
}
