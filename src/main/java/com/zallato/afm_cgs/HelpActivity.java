/*
 * Pages through a help section in a ViewPager with previous, done and next toolbar icons. The
 * section class is named by the "adaptersourceclassname" extra and created by reflection; if that
 * yields no adapter, the home help section is used instead. Page changes go to a
 * HelpPageChangeListener. updateToolbar shades the previous and next icons at the first and last
 * page.
 */
package com.zallato.afm_cgs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallato.afm_cgs.util.help.HelpPagerAdapter;
import com.zallato.afm_cgs.util.help.HelpSection;
import com.zallato.afm_cgs.util.help.HomeHelp;


public class HelpActivity extends TrackedSupportActivity implements View.OnClickListener {
   
	private ViewPager pager;
    HelpPagerAdapter pagerAdapter;
    
    /**
     * On the first page the previous icon takes the plain toolbar background and on the last page
     * the next icon does; otherwise both take the blue group colour. With 4 pages, index 3 shades
     * the next icon and tracks that the help was read to the end.
     */
    void updateToolbar(int pageIndex)
    {	ImageView imgBtnPrevious = (ImageView)findViewById(ViewIds.toolbar_Item_Previous);  
        imgBtnPrevious.setBackgroundColor(pageIndex == 0 ? getResources().getColor(ColorIds.background_Toolbar) : 
        	getResources().getColor(ColorIds.background_Toolbar_Item_Group_Blue));
        
        int size = pagerAdapter.getCount();
        ImageView imgBtnNext = (ImageView)findViewById(ViewIds.toolbar_Item_Next);
        imgBtnNext.setBackgroundColor((pageIndex == size -1) ? getResources().getColor(ColorIds.background_Toolbar) : 
        	getResources().getColor(ColorIds.background_Toolbar_Item_Group_Blue));
        
        if(pageIndex == size -1)
        {	trackUiAction("Read Help to End", pagerAdapter.getSource().getTitle());
        }
    }
        
	@Override
	protected String getScreenName()
	{	return "Help";
	}
	   
	@Override
	public void onClick(View v) {
		
		trackToolbarItem(v);
		
		int itemId = v.getId();
	    if(itemId == ViewIds.toolbar_Item_Previous)
	    {	int currentPageNo = pager.getCurrentItem();
            // Clamped at 0, so pressing previous on the first page stays there.
            currentPageNo = Math.max(currentPageNo - 1, 0);        				
            pager.setCurrentItem(currentPageNo);
	    }
	    else if(itemId == ViewIds.toolbar_Item_Done)
	    {	finish();
	    }
	    else if(itemId == ViewIds.toolbar_Item_Next)
		{	int currentPageNo = pager.getCurrentItem();
			int maxPageCount = pagerAdapter.getCount() - 1;
	   		// Clamped to the last index, so with 5 pages, next on index 4 stays at 4.
	   		currentPageNo = Math.min(currentPageNo + 1, maxPageCount); 
	   		pager.setCurrentItem(currentPageNo);
		}
			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(LayoutIds.activity_help);
        
		try
		{	Intent intent = getIntent();
			
			if(intent != null)
			{	String adapterClass = intent.getStringExtra("adaptersourceclassname");
				// The named class must be a HelpSection with a public no-argument constructor; a
				// missing extra, an unknown class or a failed cast is caught, logged and reported.
				Class<?> innerClass =  Class.forName(adapterClass);
				HelpSection source = (HelpSection) innerClass.newInstance();
				pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), this);
				pagerAdapter.setSource(source);
			}
		}
		catch(Exception ex)
		{	HymnApplication.getLogger().error(ex);
			HymnApplication.logError(ex, HelpActivity.this);
		}
		
        try
        {	pager = (ViewPager) findViewById(ViewIds.pager);
        
        	// Falls back to the home section when the intent gave no usable source.
        	if(pagerAdapter == null)
        	{	pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), this);
        		pagerAdapter.setSource(new HomeHelp());
        	}
        	pager.setAdapter(pagerAdapter);
             
        	// The title always starts at page 1 of the adapter's page count, for example "Title.
        	// Page 1 of 4".
        	this.setTitle(String.format("%s. Page %s of %s", pagerAdapter.getSource().getTitle(), 1, 
        				pagerAdapter.getCount()));
            pager.setOnPageChangeListener(new HelpPageChangeListener(HelpActivity.this));
            
            ImageView imgBtnPrevious = (ImageView)findViewById(ViewIds.toolbar_Item_Previous);
            imgBtnPrevious.setOnClickListener(this);
            
            ImageView imgBtnDone = (ImageView)findViewById(ViewIds.toolbar_Item_Done);
            imgBtnDone.setOnClickListener(this);
               
            ImageView imgBtnNext = (ImageView)findViewById(ViewIds.toolbar_Item_Next);
            imgBtnNext.setOnClickListener(this);
            
         }
        catch(Exception ex)
        {  	HymnApplication.getLogger().error(ex);
            HymnApplication.logError(ex, HelpActivity.this);
            Toast.makeText(getApplicationContext(), 
            	StringResources.sorry_could_not_load_help, 
            	Toast.LENGTH_LONG).show();
        }
        
	}
	@Override
	protected void onResume()
	{	super.onResume();
		// Refreshes the icon shading for the page shown whenever the activity comes back to the
		// front.
		updateToolbar(pager.getCurrentItem());
	}
}
