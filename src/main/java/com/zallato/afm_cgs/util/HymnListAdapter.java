/*
 * Presents hymns as an expandable list: each HymnRange for the song language chosen in Settings
 * becomes a group, and one extra group of selected choruses follows them. Every per-position
 * method treats position groups.length as that extra group and any lower position as an index into
 * groups, so there are always groups.length + 1 groups. A child row is two stacked TextViews: the
 * title above, a label and the number below. The static findGroupIndex maps a hymn number to a
 * group index without needing an adapter instance.
 */
package com.zallato.afm_cgs.util;

import android.app.Activity;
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
import com.zallato.afm_cgs.util.songlist.HymnRange;

@SuppressWarnings("NullableProblems")
public class HymnListAdapter implements ExpandableListAdapter {

    Activity activity;
    private final HymnRange[] groups;
    public final HymnRange extraGroup;
    private Language language;
    /**
     * Reads the song language once, so groups, the language pack and extraGroup stay fixed for
     * this adapter's life; a later language change needs a new adapter.
     */
    public HymnListAdapter(Activity activity) {
        super();
        this.activity = activity;
        int langId = Settings.get(activity).getSongLanguage();
        groups = HymnApplication.getVerseRanges(langId);
        language = HymnApplication.getLanguagePack(langId);
        // The extra group takes the language's selected-choruses word as its name, and 1 and 100
        // are passed to HymnRange.
        extraGroup = new HymnRange(language.getSelectedChorusesWord(), 1, 100, langId);
    }
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (groupPosition == groups.length) ? extraGroup.getHymn(childPosition, activity) : groups[groupPosition].getHymn(childPosition, activity);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        Hymn hymn = (groupPosition == groups.length) ? extraGroup.getHymn(childPosition, activity) : groups[groupPosition].getHymn(childPosition, activity);
        LinearLayout tv;

            // A reused row is taken to be one built by the else branch, with the title TextView at
            // index 0 and the label TextView at index 1.
            if(convertView != null && convertView instanceof LinearLayout) {
                tv = (LinearLayout)convertView;
                ((TextView)tv.getChildAt(0)).setText(hymn.getTitle());
                ((TextView)tv.getChildAt(1)).setText(String.format("%s %s", groupPosition == groups.length ? language.getSelectedChorusWord() : language.getCode(), hymn.getNumber()));
            }else{
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv = new LinearLayout(activity);
                tv.setLayoutParams(params);
                tv.setOrientation(LinearLayout.VERTICAL);
                TextView top = new TextView(activity);
                top.setTextColor(activity.getResources().getColor(ColorIds.foreground_verseText));
                top.setTextSize(18);
                top.setPadding(15, 5, 5, 5);
                top.setText(hymn.getTitle());
                tv.addView(top);
                TextView bottom = new TextView(activity);
                bottom.setTextSize(18);
                bottom.setTextColor(Color.rgb(170, 255, 238));
                bottom.setPadding(15, 5, 5, 5);
                // Extra-group rows show the selected-chorus word and other rows the language code,
                // each followed by one space and the hymn number.
                bottom.setText(String.format("%s %s", groupPosition == groups.length ? language.getSelectedChorusWord() : language.getCode(), hymn.getNumber()));
                tv.addView(bottom);
            }

        return tv;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (groupPosition == groups.length) ? extraGroup.getNumbers().length : groups[groupPosition].getNumbers().length;
    }

    @Override
    public long getCombinedChildId(long groupPosition, long childPosition) {
        // Ordinary children use their hymn number as id, and extra-group children add 700, so
        // chorus 5 gets 705. Group ids start at 10000 in getCombinedGroupId.
        return (groupPosition == groups.length) ? extraGroup.getNumbers()[(int) childPosition] + 700 : groups[(int) groupPosition].getNumbers()[(int) childPosition];
    }

    @Override
    public long getCombinedGroupId(long groupPosition) {
        return 10000 + groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (groupPosition == groups.length) ? extraGroup : groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // One more than the ranges, for the trailing extra group.
        return groups.length + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        TextView tv;
            if(convertView != null && convertView instanceof TextView) {
                tv = (TextView)convertView;
                tv.setText((groupPosition == groups.length) ? extraGroup.toString() : groups[groupPosition].toString());
                tv.setBackgroundColor(isExpanded ? Color.rgb(70, 155, 87) : Color.TRANSPARENT);
            }else{
                tv = new TextView(activity);
                tv.setBackgroundColor(isExpanded ? Color.rgb(70, 155, 87) : Color.TRANSPARENT);
                tv.setTextColor(Color.rgb(170, 255, 187));
                tv.setTextSize(20);
                tv.setText((groupPosition == groups.length) ? extraGroup.toString() : groups[groupPosition].toString());
                tv.setPadding(5, 5, 5, 5);
            }

        return tv;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // The extra group always exists, so the count is at least 1 even when no ranges load.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    /**
     * Observers are not kept, so the list is never told of changes; the contents are fixed at
     * construction.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    /**
     * This is a constant index that does not depend on any adapter's group count; findGroupIndex
     * returns it for numbers above 700.
     */
    public static int getChorusGroupIndex() {
        return 47;
    }

    public static int findGroupIndex(int number, int langId) {
        //Special case
        if(number > 700) {
            return getChorusGroupIndex();
        }
        // Loads the ranges for the given language, not an adapter's own. It scans them in order
        // and returns the first range whose first and last numbers enclose the number; with ranges
        // 1 to 50 and 51 to 100, number 60 gives 1.
        HymnRange[] ranges = HymnApplication.getVerseRanges(langId);
        for(int cursor = 0; cursor < ranges.length; cursor++) {
            if(ranges[cursor].getNumbers()[0] <= number && ranges[cursor].getNumbers()[ranges[cursor].getNumbers().length - 1] >= number) return cursor;
        }
        // A number in no range, such as 0, falls back to the first group.
        return 0;
    }
}
