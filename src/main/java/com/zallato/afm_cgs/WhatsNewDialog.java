/*
 * Dialog that lists five new features and offers three buttons: open the home help pages, open
 * settings, or just close. The five strings are joined into one text block set on the welcome
 * message view, and the dialog gets the welcome title.
 */
package com.zallato.afm_cgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallato.afm_cgs.util.help.HomeHelp;

public class WhatsNewDialog extends TrackedFragmentActivity implements View.OnClickListener
{
	/**
	 * Factory taking no arguments, equivalent to calling the constructor.
	 */
	public static WhatsNewDialog newInstance() {
		return new WhatsNewDialog();		
	}
	
	@Override
	protected String getScreenName() {
		return "What's New Dialog";
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(LayoutIds.fragment_welcome_help_message, container, false);		
		// All three buttons share this class's onClick, which tells them apart by view id.
		viewGroup.findViewById(ViewIds.button_Do_It_Now).setOnClickListener(this);
		viewGroup.findViewById(ViewIds.button_Ok).setOnClickListener(this);
		viewGroup.findViewById(ViewIds.button_Settings).setOnClickListener(this);
		
		String whatsNew1 = getActivity().getString(StringResources.song_search_now_10x_faster);
		String whatsNew2 = getActivity().getString(StringResources.tune_download_can_be_disabled_independently);
		String whatsNew3 = getActivity().getString(StringResources.option_to_download_over_wireless_only);		
		String whatsNew4 = getActivity().getString(StringResources.support_for_more_languages);
		String whatsNew5 = getActivity().getString(StringResources.corrections_to_some_songs);
		
		// Each item becomes "> text", and a blank line separates items, so five strings give nine
		// lines.
		String whatsNew = String.format("> %s\n\n> %s\n\n> %s\n\n> %s\n\n> %s", whatsNew1, whatsNew2, whatsNew3, whatsNew4, whatsNew5); 
		
		((TextView) viewGroup.findViewById(ViewIds.TextView_WelcomeMessage)).setText(whatsNew);
		// The title is set on the dialog hosting this view, not on the inflated layout.
		getDialog().setTitle(StringResources.welcome_to_afm_cgs);
	
		return viewGroup;
	}	
	
	@Override
	public void onClick(View v) {
		try
		{
			// Do It Now and Settings open a screen first. Every button, Ok included, then falls
			// through to dismiss().
			if (v.getId() == ViewIds.button_Do_It_Now) {
				final Intent i = new Intent(getActivity(), HelpActivity.class);
				i.putExtra("adaptersourceclassname", HomeHelp.class.getName());
				startActivity(i);
			}	
			else if (v.getId() == ViewIds.button_Settings) {
				startActivity(new Intent(getActivity(), SettingsActivity.class));
			}
			
			dismiss();
		}
		catch (Exception e)
		{
			HymnApplication.getLogger().error(e);
			// If starting a screen throws, dismiss() is skipped, so the dialog stays open after
			// the error is logged and reported.
			HymnApplication.logError(e, getActivity());
		}
	}
}
