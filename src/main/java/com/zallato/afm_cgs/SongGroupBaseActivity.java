/*
 * Shared screen for song groups shown in an expandable list, where each group row is a song list
 * and each child row a hymn. createAdapter supplies the data, and its result is set on the list on
 * every onResume. Tapping a child opens that hymn. The Load Random context item opens a random
 * hymn from the pressed group. Both pass the group name and a source chosen by whether this is an
 * AutoSongGroupActivity or a MySongGroupActivity. By default, group clicks keep a single group
 * expanded, and the toolbar Help button opens HelpActivity with the subclass's help class.
 */
package com.zallato.afm_cgs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.ActivityStarter;
import com.zallato.afm_cgs.util.HymnListAdapter2;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;
import com.zallato.afm_cgs.util.songlist.BaseSongList;
import com.zallato.afm_cgs.util.songlist.Identifiable;

public abstract class SongGroupBaseActivity<T extends Identifiable> extends TrackedActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ActivityStarter
{
    /**
     * Position of the last group handled by onGroupClick, or -1 until the first group click.
     */
    protected int currentGroup = -1;
    
    protected abstract HymnListAdapter2<T> createAdapter();
    
    protected abstract Class getHelpClass();
            
    /**
     * Subclasses may supply another menu. onCreateContextMenu looks up cmenu_SongGroups_LoadRandom
     * in it to attach the group position.
     */
    protected int getContextMenuResId() {
    	return MenuIds.context_view_song_groups;
    }
    
    /**
     * Return false to let several groups stay expanded at once.
     */
    protected boolean isCollapseOthersEnabled() {
    	return true;
    }
    
    @Override
    public boolean onChildClick(ExpandableListView list, View view, int group,
    		int child, long id) {    	
        try
        {
	    	// Opens the tapped hymn as a non-random load tagged with the group's name. It returns
	    	// true even when this activity is neither subclass and nothing opens. It returns false
	    	// only after a caught exception.
	    	HymnListAdapter2<T> adapter = (HymnListAdapter2<T>) list.getExpandableListAdapter();
	        Hymn hymn = (Hymn) adapter.getChild(group, child);
	        BaseSongList selected = (BaseSongList) adapter.getGroup(group);
	        
	        if (this instanceof AutoSongGroupActivity) {
	        	HymnApplication.openSong(this, hymn, false, SongLoadSource.AUTO_SONG_GROUP, selected.getName());
	        }
	        else if (this instanceof MySongGroupActivity) {
	        	HymnApplication.openSong(this, hymn, false, SongLoadSource.MY_SONG_GROUP, selected.getName());
	        }
	        
	        return true;
        }
        catch (Exception e)
        {
        	HymnApplication.getLogger().error(e);
        }
	        
	    return false;
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	@Override
	public void onClick(View v)
	{
		// Every click is tracked, but only ImageView clicks are handled, with their Integer tag
		// taken as the menu id.
		trackToolbarItem(v);
		if (v instanceof ImageView) {
			handleMenuItem((Integer)v.getTag());
		}		
	}

	/*
     * (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		try
		{	
			// Only Load Random is handled here. A missing intent passes to the superclass, and a
			// position of -1 consumes the item without action. Any exception is logged and the
			// superclass decides.
			trackUiAction("Use Context Menu", null);
			Intent intent= item.getIntent();
			if (item.getItemId() == ViewIds.cmenu_SongGroups_LoadRandom) {
				
				if (intent == null) {
					return super.onContextItemSelected(item);
				}
				
				int position = intent.getIntExtra("INTENTKEY_SONG_GROUP_DEFINITION", -1);
				if (position == -1) {
					return true;
				}

				ExpandableListView expList = (ExpandableListView) findViewById(ViewIds.expandableListView1);
				@SuppressWarnings("unchecked")
				HymnListAdapter2<T> adapter = (HymnListAdapter2<T>) expList.getExpandableListAdapter();    
				
		        BaseSongList songList = (BaseSongList) adapter.getGroup(position);
		        
		        // An empty group shows a short toast instead. Otherwise nextInt picks an index
		        // from 0 up to but not including the song count, so a group of 5 songs gives 0 to
		        // 4.
		        if (songList.getSongIds().length == 0) {
		        	Toast.makeText(this, StringResources.there_are_no_songs_in_the_selected_group, Toast.LENGTH_SHORT).show();
		        }
		        else {
			        int randomIndex = MainActivity.random.nextInt(songList.getSongIds().length);
			        Hymn hymn = songList.getHymn(randomIndex);
			        if (this instanceof AutoSongGroupActivity) {
			        	HymnApplication.openSong(this, hymn, true, SongLoadSource.AUTO_SONG_GROUP, songList.getName());
			        }
			        else if (this instanceof MySongGroupActivity) {
			        	HymnApplication.openSong(this, hymn, true, SongLoadSource.MY_SONG_GROUP, songList.getName());
			        }
		        }
		        
		        return true;
			}
		}
		catch (Exception e)
		{
			HymnApplication.getLogger().error(e);
		}
		
		return super.onContextItemSelected(item);
	}
	
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Any failure in setup is logged and reported, shown as a toast, and ends the activity.
		try
    	{	
			super.onCreate(savedInstanceState);

	        setContentView(LayoutIds.activity_my_song_group);
	        
	        ExpandableListView expList = (ExpandableListView) findViewById(ViewIds.expandableListView1);
	        // Transparent background with a transparent cache hint and no scrolling cache keeps the list
	        // see-through while scrolling.
	        expList.setBackgroundColor(Color.TRANSPARENT);
	        // Group and child clicks both come back to this activity's handlers.
	        expList.setGroupIndicator(null);
	        expList.setOnChildClickListener(this);
	        expList.setOnGroupClickListener(this);
	        expList.setCacheColorHint(Color.TRANSPARENT);
	        expList.setScrollingCacheEnabled(false);	        
	        
	        // A long press on the list calls onCreateContextMenu.
	        registerForContextMenu(expList);
	        
	        ImageView helpButton = (ImageView) findViewById(ViewIds.toolbar_Item_Help);
			// The tag is the menu id that onClick passes to handleMenuItem.
			helpButton.setTag(ViewIds.menu_Help);
			helpButton.setOnClickListener(this);
    	}
		catch (Exception exception)
		{
			HymnApplication.getLogger().error(exception);
			HymnApplication.reportError("Base Song Group Activity: OnCreate", exception, this);
			Toast.makeText(getApplicationContext(), StringResources.sorry_page_loading_failed_please_try_again, Toast.LENGTH_LONG).show();
			finish();
		}
	}
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
            try
            {
	            ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

	            int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
	            // A group row gives a child of -1. The group position is stored in the Load Random
	            // item's intent for onContextItemSelected to read back.
	            int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
            
	            // Only create the song group menu when a group position is known
	            if (group > -1) {
	            MenuInflater inflater = getMenuInflater();
                    inflater.inflate(getContextMenuResId(), menu);
                    
                    MenuItem item = menu.findItem(ViewIds.cmenu_SongGroups_LoadRandom);
                    Intent intent = new Intent();
                    intent.putExtra("INTENTKEY_SONG_GROUP_DEFINITION", group);
                    item.setIntent(intent);
	            }
	            // Called even when the group is -1, so subclasses can add their own items.
	            onContextMenuExtra(menu, group, child);
            }
            catch (Exception exception)
            {
            	HymnApplication.getLogger().error(exception);
            }
    }
    
    /**
     * Hook for subclasses; it does nothing here.
     */
    public void onContextMenuExtra(ContextMenu menu, int group, int child) {
    	// noop
    }
    
    @Override
    public boolean onGroupClick(ExpandableListView list, View v, int group, long id) {
    	// The first click only records the group and returns false, so the list toggles it itself.
    	// A click on another group collapses the old one when enabled, then expands and selects
    	// the new one, and returns true to stop the default toggle. Clicking the current group
    	// again returns false.
    	if (currentGroup < 0) {
    		currentGroup = group;
    	}
    	else {
        	if (group != currentGroup) {
        		if (isCollapseOthersEnabled()) {
        			list.collapseGroup(currentGroup);
        		}
        		
    			currentGroup = group;
        		list.expandGroup(group);        		
        		list.setSelectedGroup(group);
        		return true;
        	}
    	}
    	
    	return false; 
    }	        

	/*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
	protected void onResume()
	{
		super.onResume();
        ExpandableListView expList = (ExpandableListView) findViewById(ViewIds.expandableListView1);
		// createAdapter is called on every resume, and its adapter replaces the previous one.
		// currentGroup is not reset.
		expList.setAdapter(createAdapter());
	}
	
    @Override
    public Context getContext() {
    	return this;
    }
	
    /*
     * Handles toolbar menu items
     */
	private boolean handleMenuItem(int itemId)
	{
		// Returns true only for menu_Help, which opens HelpActivity with the help class's name in
		// the adaptersourceclassname extra.
		boolean processed = false;
				
		if (itemId == ViewIds.menu_Help) {
			processed = true;			
			final Intent i = new Intent(this, HelpActivity.class);
			i.putExtra("adaptersourceclassname", getHelpClass().getName());
			startActivity(i);
		}
		
		return processed;
	}
	
}
