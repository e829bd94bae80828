/*
 * Lets the user add one hymn to a personal song group, either a newly named group or one picked
 * from a spinner. newInstance packs the hymn into the arguments bundle, onCreate reads it back
 * into the hymn field, and onCreateView fills in the intro text, title, button listeners and
 * spinner adapter only when that hymn is present. onClick branches on the clicked button's id. A
 * new group is saved with a callback that receives this dialog and the group. An existing group
 * gets an entry saved directly, followed by a toast, dismissal and an analytics event.
 */
package com.zallato.afm_cgs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.models.MySongGroupEntry;
import com.zallato.afm_cgs.util.SongGroupSpinnerAdapter;
import com.zallato.afm_cgs.util.StringUtils;
import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;

/**
 * This Dialog contains a Spinner and two buttons.
 * The first button creates a new group for the Song.
 * The Spinner allows the user to select an existing group to add the song to.
 */
public class AddToMySongGroupDialog extends TrackedFragmentActivity implements
View.OnClickListener {

	
	//Hymn Model
		//Requires serialization
		Hymn hymn;
	
	/**
	 * Use this factory rather than the bare constructor, because onCreate reads the hymn only from
	 * the arguments bundle, under the same key string used here; a different key would leave hymn
	 * null.
	 */
	public static AddToMySongGroupDialog newInstance(Hymn hymn) {
		Bundle args = new Bundle();
		//Stored as a Fragment argument
		args.putSerializable("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN", hymn);
		AddToMySongGroupDialog dialog = new AddToMySongGroupDialog();
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	protected String getScreenName() {
		return "Add to My Song Groups Dialog";
	}

	//Creates the dialog's view
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup root = (ViewGroup)  inflater.inflate(LayoutIds.fragment_add_to_my_song_group, container, false);
		
		// Without a hymn the inflated layout is returned unbound: neither button gets a listener
		// and the spinner gets no adapter, so clicks do nothing.
		if(hymn != null){
			TextView tv_IntroText = (TextView) root.findViewById(ViewIds.textView_IntroText);
			final String you_can_add = getActivity().getString(StringResources.you_can_add);
			final String to_an_existing_song_group_or_create_a_new_group_to_add_it_to = getActivity().getString(StringResources.to_an_existing_song_group_or_create_a_new_group_to_add_it_to);
			// The hymn's display name sits between the two localized phrases, and the three parts
			// are joined by single spaces.
			tv_IntroText.setText(String.format("%s %s %s", you_can_add, hymn.getDisplayName(), to_an_existing_song_group_or_create_a_new_group_to_add_it_to));
			root.findViewById(ViewIds.button_Add_To_New).setOnClickListener(this);
			root.findViewById(ViewIds.button_Add_To_Existing).setOnClickListener(this);

			final String add = getActivity().getString(StringResources.add);
			final String to_my_group = getActivity().getString(StringResources.to_my_group);
			getDialog().setTitle(String.format("%s %s %s", add, hymn.getDisplayName(), to_my_group));
	
			((Spinner) root.findViewById(ViewIds.spinner_MySongGroups)).setAdapter(new SongGroupSpinnerAdapter(getActivity()));
		}
		   
		return root;
	}
	
	//Reads the hymn from the arguments
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
	        // If there are no arguments, or the key holds something that is not a Hymn, the
	        // exception is swallowed and hymn stays null, which onCreateView then checks.
	        hymn=  (Hymn) getArguments().getSerializable("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN");
		} catch(Exception ex){
			//No hymn passed to this Dialog
		}
	}
	
	@Override
	public void onClick(View view) {
		// A single try covers both branches, so any exception, such as a missing view or a failed
		// save, ends in the one generic failure toast at the bottom.
		try{
		if(view.getId() == ViewIds.button_Add_To_New){
			//Create the new group
			final EditText groupNameField = (EditText) getView().findViewById(ViewIds.editText_NewGroupName);
			// A name that StringUtils.isBlank rejects only shows a toast; no group is created and
			// the dialog stays open.
			if(StringUtils.isBlank(groupNameField.getText())){
				Toast.makeText(getActivity(), StringResources.please_specify_the_name_of_the_new_song_group, Toast.LENGTH_LONG).show();
			} else {
				//Attach callback
				MySongGroup group = new MySongGroup(groupNameField.getText().toString());
				// Unlike the existing-group branch, this branch saves no entry and does not
				// dismiss here. Anything after the save happens through AddToGroupCallback, which
				// is given this dialog and the new group.
				group.save(new AddToGroupCallback(this, group));
			}
			
		} else if(view.getId() == ViewIds.button_Add_To_Existing){
			//Add to existing group
			final Spinner spinner = ((Spinner) getView().findViewById(ViewIds.spinner_MySongGroups));
			
			// A null selection has two causes: an empty spinner means no groups exist yet,
			// otherwise the user has not picked one.
			if(spinner.getSelectedItem() == null){
				if(spinner.getCount() == 0){
					Toast.makeText(getActivity(), StringResources.you_have_not_created_any_groups, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), StringResources.please_select_the_group_to_add_the_song_to, Toast.LENGTH_LONG).show();
				}
			} else {
				final MySongGroup group = (MySongGroup) spinner.getSelectedItem();
				// The entry links the group's id with the hymn's display number, not its plain
				// number.
				final MySongGroupEntry entry = new MySongGroupEntry(group.getId(),hymn.getDisplayNumber());
				entry.save(getActivity());
				
				Toast.makeText(getActivity(), getString(StringResources.song_added_to) + " " + group.getName(), Toast.LENGTH_LONG).show();
				// The dialog is dismissed before the analytics call, which still reads the hymn
				// field.
				dismiss();
				AnalyticsLogger.logMySongGroupChange(true, hymn.getDisplayNumber());
			}
		}
		} catch(Exception ex){
			Toast.makeText(getActivity(), StringResources.could_not_add_song_to_group, Toast.LENGTH_LONG).show();
		}
	}


}
