/*
 * Backs the expandable list of GetMoreLanguagesActivity with a list of LanguageInfo. Group and
 * child views are built anew on every call, ignoring convertView, with colours, sizes and padding
 * set in code. Group and child both return the same LanguageInfo, and the download button keeps it
 * as its tag. That lets onClick read the language straight from the clicked view, tell the
 * activity about it, and then open the store page.
 */
package com.zallato.afm_cgs.util;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallato.afm_cgs.GetMoreLanguagesActivity;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.language.models.LanguageInfo;

import java.text.DateFormat;
import java.util.List;

/**
 * Lists the languages that can be added, one group per language. Its single child shows the
 * description, date added and size, and a button that opens the language pack's store page.
 */
public class LanguageListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private final GetMoreLanguagesActivity activity;
    private final List<LanguageInfo> languages;

    public LanguageListAdapter(GetMoreLanguagesActivity activity, List<LanguageInfo> languages) {
        this.activity = activity;
        this.languages = languages;
    }

    @Override
    public int getGroupCount() {
        return languages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every language has exactly one child, its details panel.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return languages.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the same object as its group, since the details belong to that language.
        return languages.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = new TextView(activity);
        // An expanded group gets a green band so the open language stands out.
        view.setBackgroundColor(isExpanded ? Color.rgb(70, 155, 87) : Color.TRANSPARENT);
        view.setTextColor(Color.rgb(170, 255, 187));
        view.setTextSize(20);
        view.setPadding(10, 20, 10, 20);
        view.setText(languages.get(groupPosition).getLanguageName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LanguageInfo info = languages.get(groupPosition);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        addLine(layout, StringResources.description, info.getLanguageDescription());
        // Formatted in the device's default locale and default date style.
        addLine(layout, StringResources.date_added, DateFormat.getDateInstance().format(info.getDateAdded()));
        addLine(layout, StringResources.size, info.getPackageSize());

        Button button = new Button(activity);
        button.setText(StringResources.download);
        // The info itself is the tag, so one listener serves every button.
        button.setTag(info);
        button.setOnClickListener(this);
        layout.addView(button);
        return layout;
    }

    private void addLine(LinearLayout layout, int label, String value) {
        TextView view = new TextView(activity);
        view.setTextSize(18);
        view.setPadding(15, 5, 5, 5);
        // Each line reads "label: value", with the label taken from the string resources.
        view.setText(activity.getString(label) + ": " + value);
        layout.addView(view);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; the button inside them takes the click.
        return false;
    }

    /**
     * The download button: language packs are apps, so their store page is opened.
     */
    @Override
    public void onClick(View v) {
        LanguageInfo info = (LanguageInfo) v.getTag();
        // The activity is told first, with the id as a string, so this happens even if the store
        // page cannot be opened.
        activity.onLanguageDownloadClicked(Integer.toString(info.getLanguageId()));
        try {
            // If nothing can handle the market link, startActivity throws and the error is only
            // logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.getPackageName())));
        } catch (Exception ex) {
            HymnApplication.getLogger().error(ex);
        }
    }
}
