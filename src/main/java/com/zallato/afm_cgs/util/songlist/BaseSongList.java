package com.zallato.afm_cgs.util.songlist;

import android.content.Context;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.HymnList;
import com.zallato.afm_cgs.util.ListCallback;
import com.zallato.afm_cgs.util.Settings;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the song ids of one named list. Subclasses start a load, and the result arrives through
 * onResult.
 */
public abstract class BaseSongList<T extends Identifiable> implements ListCallback<T>, Serializable
{
	protected String name;
	protected HymnList loader;
	protected Context context;
	protected int[] songIds;
	protected int songLanguage;
	protected volatile boolean loaded;
	
	public BaseSongList(Context context, String name)
	{
		this.name = name;
		this.context = context;
		this.loaded = false;
		// Read before load() so that onResult builds the HymnList in this language.
		this.songLanguage = Settings.get(context).getSongLanguage();
		// Runs before subclass constructors set their own fields, so load() must cope with those
		// fields still unset.
		load();
	}
	
	protected abstract void load();
	
	public Hymn getHymn(int index)
	{
		// Blocks the caller, checking every 500 ms, until onResult sets loaded. If interrupted, it
		// returns hymn 1 in the chosen language.
		if(!loaded)
		{
			//Very, VERY hackish workaround for list callback
			//Should use a shared lock object
			try 
			{
				while(!loaded)
				{
					Thread.sleep(500);
				}
			}
			catch (InterruptedException e) 
			{
				// TODO Very Bad Practice... use a return error code
				return HymnApplication.getHymnForLanguage(1, context, songLanguage);
			}
		}
		
		return loader.loadHymn(index);
	}
	
	public int[] getSongIds()
	{
		// Blocks the same way as getHymn. If interrupted, it returns an empty array.
		if(!loaded)
		{
			//Very, VERY hackish workaround for list callback
			//Should use a shared lock object
			try 
			{
				while(!loaded)
				{
					Thread.sleep(500);
				}
			}
			catch (InterruptedException e) 
			{
				// TODO Very Bad Practice... use a return error code
				return new int[0];
			}
		}
		
		return songIds;

	}
	
	@Override
	public String toString()
	{
		return name;
	}
	
	@Override
	public void onResult(List<T> result)
	{
		try
		{
			// A null result is treated as an empty list and still marks the list as loaded.
			if(result == null)
			{
				songIds = new int[0];
				loader = new HymnList(context, songIds, songLanguage);
			}
			else
			{
				songIds = new int[result.size()];
				loader = new HymnList(context, songIds, songLanguage);		
				
				for(int i=0; i < result.size(); i++)
				{
					songIds[i] = result.get(i).getSongNumber();
				}
			}
			
			// Set last so waiting getters continue only after songIds and loader are assigned. If
			// anything above throws, loaded stays false and they keep waiting.
			loaded = true;
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	@Override
	public Context getContext()
	{
		return context;
	}
	
}
