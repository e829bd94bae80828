/*
 * Shows the about screen: three text blocks built from string resources, plus a mail toolbar icon
 * that opens a chooser for writing to the developer. The toolbar icon and the options menu both go
 * through handleMenuAction, because the icon carries the menu item id in its tag. Menu ids it does
 * not handle fall back to the superclass.
 */
package com.zallato.afm_cgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivity extends TrackedActivity implements View.OnClickListener
{
	/**
	 * Returns true only for the mail-developer id, so callers know whether to defer to the
	 * superclass; any other id does nothing.
	 */
	private boolean handleMenuAction(int itemId)
	{	boolean handled = false;
		if(itemId == ViewIds.menu_MailDeveloper)
		{	sendDeveloperMail();
			handled = true;
		}
		return handled;
	}
	/**
	 * Builds an ACTION_SEND intent with recipient, subject and body extras and wraps it in a
	 * chooser so the user picks the mail app. The UI action is tracked only after the chooser has
	 * started, and any failure is logged and reported instead of ending the screen.
	 */
	private void sendDeveloperMail()
	{	try
		{	//Create Intent
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			 
			//Fill it with Data
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact for AFM CGS Android");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Type your message here.");
			 
			//Open Mail Dialog Box
			startActivity(Intent.createChooser(emailIntent, "Send mail to Developer"));
			trackUiAction("Contact Developer", null);
		}
		catch(Exception ex)
		{	HymnApplication.getLogger().error(ex);
			HymnApplication.logError(ex, AboutActivity.this);
		}
	}

	@Override
	protected String getScreenName()
	{	return "About";
	}
	
	@Override
	public void onClick(View v)
	{	trackToolbarItem(v);
		
		// The tagged mail icon is the ImageView expected here; its tag must be an Integer menu id
		// or the unboxing cast fails.
		if(v instanceof ImageView)
		{	int itemId = (Integer)v.getTag();
			handleMenuAction(itemId);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_about);
			
		// The hymn source text is content1 followed by a fixed web address, then content2 and
		// content3, each separated by a blank line.
		String content1 = getString(StringResources.raw_content_retrieved_from_collected_gospel_songs_section_of_apostolic_faith_west_and_central_africa_weca_website);
		String content2 = getString(StringResources.selected_choruses_sourced_from_hymn_book_collected_gospel_songs_1992_);
		String content3 =  getString(StringResources.raw_content_for_yoruba_songs_aoi_sourced_from_circulated_pdf_version);
		((TextView)findViewById(ViewIds.textView_HymnSource)).setText(String.format("%s %s\n\n%s\n\n%s", content1,"http://www.apostolicfaithweca.org/collected-gospel-songs", content2, content3));
		
		
		String content5 = "http://www.smallchurchmusic1.com";
		String content6 = getString(StringResources.extracted_from_hymns_downloaded_from_small_church_music_website);
		String content7 = getString(StringResources.extracted_from_selected_recordings_of_apostolic_faith_church_services);
		((TextView)findViewById(ViewIds.textView_TuneSource)).setText(String.format("%s\n%s\n\n%s", content6, content5, content7));
		
		
		String content8 = getString(StringResources.send_a_mail_to_startnow65_gmail_com);
		String content9 = getString(StringResources.click_the_mail_icon_to_contact_the_developer);
		String content10 = getString(StringResources.visit_afm_cgs_page_on_facebook_or_google_);
		((TextView)findViewById(ViewIds.textView_ContactInstruction)).setText(String.format("%s\n\n%s\n\n%s", content8, content9, content10));
		
		ImageView imBtnMailDeveloper = (ImageView)findViewById(ViewIds.toolbar_Item_MailDeveloper);
		// Tagging the icon with the menu id lets onClick reuse handleMenuAction exactly as the
		// options menu does.
		imBtnMailDeveloper.setTag(ViewIds.menu_MailDeveloper);
		imBtnMailDeveloper.setOnClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuIds.activity_about, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{	trackMenuItem(item);
		// The same id lookup serves both paths; only when handleMenuAction returns false does the
		// superclass get the item.
		int itemId  = item.getItemId();
		//Let us Handle menu item click actions
		
		boolean handled = handleMenuAction(itemId);
		//If not handled, defer responsibility to the superclass implementation
		return handled ? handled : super.onOptionsItemSelected(item);
	}
}
