/*
 * Abstract expandable-list adapter that shows groups of hymns, with each group's children being
 * its hymns. Subclasses supply the groups through getGroups, which is called again on each lookup,
 * so group and child positions index straight into that array. Rows are built in code: a group is
 * one TextView, and a child is a vertical layout holding a title line and a number line. Recycled
 * views of the same kind are refilled rather than rebuilt. The song language is read from Settings
 * once, in the constructor.
 */
package com.zallato.afm_cgs.util;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallato.afm_cgs.ColorIds;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.language.Language;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.songlist.BaseSongList;
import com.zallato.afm_cgs.util.songlist.Identifiable;

public abstract class HymnListAdapter2<T extends Identifiable>
        implements ExpandableListAdapter {

    protected Activity activity;
    protected Language language;
    /**
     * The language and its id are fixed at construction, so a later change of song language needs
     * a new adapter.
     */
    protected int languageId;

    protected boolean loaded;

    public HymnListAdapter2(Activity activity){
        this.activity = activity;
        languageId = Settings.get(activity).getSongLanguage();
        language = HymnApplication.getLanguagePack(languageId);
    }

    public Context getContext(){
        return activity;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public abstract BaseSongList<T>[] getGroups();

    public Object getChild(int groupPosition, int childPosition) {
        return getGroups()[groupPosition].getHymn(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Plain child position, unlike getCombinedChildId, which returns the song id.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View viewInput,
                             ViewGroup viewGroup) {
        Hymn hymn = getGroups()[groupPosition].getHymn(childPosition);

        LinearLayout layout = null;
        // A recycled view is reused only if it is a LinearLayout, whose children 0 and 1 are taken
        // to be the title and number TextViews built in the else branch.
        if(viewInput != null && viewInput instanceof LinearLayout) {
            layout = (LinearLayout)viewInput;
            TextView titleView = (TextView) layout.getChildAt(0);
            titleView.setText(hymn.getTitle());
            TextView displayView = (TextView) layout.getChildAt(1);
            // On reuse, the number line is the chorus word for choruses, otherwise the language
            // code, followed by a space and the hymn number.
            displayView.setText(String.format("%s %s", hymn.isChorus() ? language.getSelectedChorusWord() : language.getCode(), hymn.getNumber()));
        }
        else {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            layout = new LinearLayout(activity);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView titleView = new TextView(activity);
            titleView.setTextColor(activity.getResources().getColor(ColorIds.foreground_verseText));
            titleView.setTextSize(18);
            titleView.setPadding(15, 5, 5, 5);
            titleView.setText(hymn.getTitle());
            layout.addView(titleView);

            TextView displayView = new TextView(activity);
            displayView.setTextSize(18);
            // New rows take the number line from the hymn's display name.
            displayView.setTextColor(Color.rgb(170, 255, 238));
            displayView.setPadding(15, 5, 5, 5);
            displayView.setText(hymn.getDisplayName());
            layout.addView(displayView);
        }

        return layout;
    }

    public int getChildrenCount(int groupPosition) {
        // The child count is the number of song ids in the group, so positions passed to getHymn
        // and getCombinedChildId run from 0 to that count minus one.
        return getGroups()[groupPosition].getSongIds().length;
    }

    public long getCombinedChildId(long groupId, long childId) {
        // Casting groupId back to an index works because getGroupId returns the plain group
        // position; the result is the song id at that child position.
        return getGroups()[(int)groupId].getSongIds()[(int)childId];
    }

    public long getCombinedGroupId(long groupId) {
        // Offsets the group id by 10000, so group 2 gives 10002.
        return 10000 + groupId;
    }

    public Object getGroup(int groupPosition) {
        return getGroups()[groupPosition];
    }

    public int getGroupCount() {
        return getGroups().length;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View viewInput, ViewGroup viewGroup) {
        TextView groupTextView = null;
        // The background is set on every bind because a reused view may still carry the expanded
        // colour. Collapsed groups are transparent.
        if(viewInput != null && viewInput instanceof TextView)
        {
            groupTextView = (TextView)viewInput;
            groupTextView.setText(getGroups()[groupPosition].toString());
            groupTextView.setBackgroundColor(isExpanded ? Color.rgb(70, 155, 87) : Color.TRANSPARENT);
        }
        else {
            groupTextView = new TextView(activity);
            groupTextView.setBackgroundColor(isExpanded ? Color.rgb(70, 155, 87) : Color.TRANSPARENT);
            groupTextView.setTextColor(Color.rgb(170, 255, 187));
            groupTextView.setTextSize(20);
            groupTextView.setText(getGroups()[groupPosition].toString());
            groupTextView.setPadding(10, 20, 10, 20);
        }

        return groupTextView;
    }

    public boolean hasStableIds() {
        // Stable ids rest on getCombinedChildId returning song ids rather than positions.
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isEmpty() {
        // Reports non-empty even when getGroups returns an empty array.
        return false;
    }

    public void onGroupCollapsed(int groupPosition) {
    }

    public void onGroupExpanded(int groupPosition) {
    }

    /**
     * Observers are not kept, so nothing here notifies the list when the groups change.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

}
