/*
 * Drives the settings screen as an expandable list. Its groups are the category strings from
 * resources, and its rows are built in code: groups 0 to 2 hold font size and colour, 3 the
 * background, 4 tune options, 5 language options and 6 general switches. The adapter also listens
 * to each spinner, checkbox and clickable view it creates, and reads the view's tag to pick which
 * Settings value to write or which activity chooser to open. Rows are created once, cached by
 * combined child id and refreshed from Settings on every later request. Language names are loaded
 * once, when the class initialises.
 */
package com.zallato.afm_cgs.util;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallato.afm_cgs.ArrayIds;
import com.zallato.afm_cgs.ColorIds;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.LayoutIds;
import com.zallato.afm_cgs.SettingsActivity;
import com.zallato.afm_cgs.StringResources;

import java.util.HashMap;

@SuppressWarnings("NullableProblems")
public class SettingsListAdapter implements ExpandableListAdapter, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * This is the String tag of the more-languages button; onClick uses it to tell the button
     * apart from views with Integer tags.
     */
    private static String moreLanguagesTag = "TAG_BUTTON_GET_MORE_LANGUAGES";
    /**
     * Shared by all instances. Position i holds the name for HymnApplication.getLanguageIds()[i],
     * and both the language spinner and onItemSelected rely on that order.
     */
    private static CharSequence[] languageNames;
    private SettingsActivity activity;
    private Settings settings;
    private final String[] categories;
    /**
     * Keyed by getCombinedChildId. Each row is built once, then refreshed in place by
     * getOrRefreshRow, so convertView is never reused.
     */
    private HashMap<Long, LinearLayout> layoutCache = new HashMap<>();
    private int labelWidth;
    public SettingsListAdapter(SettingsActivity activity, Settings settings) {
        this.activity = activity;
        this.settings = settings;
        Resources res = activity.getResources();
        categories = res.getStringArray(ArrayIds.Settings_Categories);
        // The label width for checkbox rows grows by 120 pixels per unit of density above 1,
        // truncated to int: density 1.0 gives 240, 1.5 gives 300 and 2.0 gives 360.
        labelWidth = (int) ((settings.getScreenDensity() - 1.0) * 120.0) + 240;
        HymnApplication.getLogger().info("Settings CB Label Width: " + labelWidth);
    }
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return settings;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    /**
     * Maps groups 0, 1 and 2 to the song, chorus and title font colours; any other value gives
     * white.
     */
    private int getLabelColor(int type) {
        if(type == 0) {
            return settings.getSongFontColor();
        } else if(type == 1) {
            return settings.getChorusFontColor();
        } else if(type == 2) {
            return settings.getTitleFontColor();
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Uses the same group mapping for font sizes and returns -1 for any other group. Callers
     * subtract 18 from the result to get a spinner position.
     */
    private int getSpinnerSetting(int type) {
        if(type == 0) {
            return settings.getSongFontSize();
        } else if(type == 1) {
            return settings.getChorusFontSize();
        } else if(type == 2) {
            return settings.getTitleFontSize();
        } else {
            return -1;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The convertView passed in never decides the result, because getOrRefreshRow returns the
        // cached row for this id. Any failure is logged and replaced by an empty TextView, so the
        // list keeps drawing.
        try {
            View view = convertView;
            Long id = getCombinedChildId(getGroupId(groupPosition), getChildId(groupPosition, childPosition));
            view = getOrRefreshRow(id, groupPosition, childPosition, view);
            return view;
        } catch(Exception e) {
            HymnApplication.getLogger().error(e);
            return new TextView(activity);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Must match the rows createRow can build: group 3 has 1 row, groups 5 and 6 have 3, and
        // every other group has 2.
        return groupPosition == 3 ? 1 : (groupPosition == 6 || groupPosition == 5) ? 3 : 2;
    }

    @Override
    public long getCombinedChildId(long groupPosition, long childPosition) {
        // Encodes the pair as group*10 + child, so group 6 child 2 gives 62. Ids stay distinct
        // while each group has fewer than 10 children, and layoutCache is keyed on them.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public long getCombinedGroupId(long groupPosition) {
        // Group ids are multiples of 1000.
        return groupPosition * 1000l;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return settings;
    }

    @Override
    public int getGroupCount() {
        return categories.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        TextView tv;

        // A reused TextView only needs its text and expanded highlight updated; a new one also
        // gets colour, size and padding. Any failure, such as a position outside categories,
        // yields a blank TextView.
        try {
            if(convertView != null && convertView instanceof TextView) {
                tv = (TextView)convertView;
                tv.setText(categories[groupPosition]);
                tv.setBackgroundColor(isExpanded ? Color.rgb(70, 155, 87) : Color.TRANSPARENT);
            }else{
                tv = new TextView(activity);
                tv.setBackgroundColor(Color.argb(125,70,155,87));
                tv.setTextColor(activity.getResources().getColor(ColorIds.foreground_verseText));
                tv.setTextSize(20);
                tv.setText(categories[groupPosition]);
                tv.setBackgroundColor(isExpanded ? Color.rgb(70, 155, 87) : Color.TRANSPARENT);
                tv.setPadding(20, 20, 20, 20);
            }
        } catch(Exception e) {
            tv = new TextView(activity);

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
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try{
        // Checkbox tags 4 (loop tune) and 5 (search only the current language) are group
        // positions, which works because groups 4 and 5 each have one checkbox. Group 6 uses 60
        // and 61 to tell its two checkboxes apart. Any other tag is ignored.
        if (buttonView.getTag() != null && buttonView.getTag() instanceof Integer)
        {
            int setting = (Integer)buttonView.getTag();
            if(setting == 4) {
                settings.setLoopTune(isChecked);
            }else if(setting == 5) {
                settings.setSearchOnlyCurrentLanguage(isChecked);
            }else if(setting == 60) {
                settings.setKeepSongScreenOn(isChecked);
            }else if(setting == 61) {
                settings.setDownloadOverWifiOnly(isChecked);
            }
        }
        } catch(Exception e) {
            HymnApplication.getLogger().error(e);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try{
            // Spinner tags are group positions: 0 to 2 font size, 3 background type, 4 tune level,
            // 5 language and 6 the default load action.
            if(parent.getTag() != null && parent.getTag() instanceof Integer) {
                Integer settingType = (Integer) parent.getTag();

                    if(settingType == 3) {
                        // Position 0 selects the default background. Any other position turns the
                        // default off and opens the colour chooser with code 4 and the current
                        // background colour.
                        if(position == 0) {
                            settings.setBackgroundIsDefault(true);
                            // Refreshing group 3 hides the preview and colour window through
                            // getOrRefreshRow.
                            activity.refreshGroup(3);
                        } else {
                            settings.setBackgroundIsDefault(false);
                            activity.openColourChooser(4, settings.getBackgroundColor());
                        }
                    }else if(settingType == 4) {
                        settings.setSongTuneLevel(position);
                    }else if(settingType == 5) {
                        // The position indexes the language id array in the same order used to
                        // fill languageNames.
                        settings.setSongLanguage(HymnApplication.getLanguageIds()[position]);
                    }else if(settingType == 6) {
                        settings.setDefaultSongLoadAction(position);
                    }else if (settingType <= 2){
                        applySetting(settingType, position);
                    }
            }
        } catch (Exception e) {
            // Failures in this handler are dropped without logging.
            return;
        }
    }

    /**
     * Spinner position p stores font size p + 18, the inverse of the - 18 used in createRow and
     * getOrRefreshRow; position 4 stores size 22.
     */
    private void applySetting(int type, int position) {
        if(type == 0) {
            settings.setSongFontSize(position + 18);
        } else if(type == 1) {
            settings.setChorusFontSize(position + 18);
        } else if(type == 2) {
            settings.setTitleFontSize(position + 18);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onClick(View v) {
        try {
            // Integer tags 0 to 3 open the colour chooser with code tag + 1 and the matching
            // current colour: song, chorus and title font, then background. The group 3 colour
            // window carries tag 3. A String tag is compared with moreLanguagesTag, and any error
            // is swallowed.
            Object tag = v.getTag();
            if (tag == null) return;
            if (tag instanceof Integer) {
               int setting = (Integer) v.getTag();
               if (setting == 0)
               {
                   activity.openColourChooser(1, settings.getSongFontColor());
               }
               else if (setting == 1)
               {
                   activity.openColourChooser(2, settings.getChorusFontColor());
               }
                else if (setting == 2)
               {
                   activity.openColourChooser(3, settings.getTitleFontColor());
               }
                else if(setting == 3)
                {
                    activity.openColourChooser(4, settings.getBackgroundColor());
                }
           }
            else if(tag instanceof String)
            {
                if(((String)tag).equals(moreLanguagesTag ))
                    activity.openGetMoreLanguages();
            }
        } catch (Exception ignored) {}
    }

    public static void initLanguageNames() {
        // Sizes the array to the current number of language ids and fills it in id order, so ids
        // {3, 7} put the names of packs 3 and 7 at positions 0 and 1. Because it is public, it can
        // be called again to rebuild the shared array.
        languageNames = new String[HymnApplication.getLanguageIds().length];
        int start = 0;
        for (int i : HymnApplication.getLanguageIds()) {
            languageNames[start++] = HymnApplication.getLanguagePack(i).getLanguageName();
        }
    }

    static {
        // Fills languageNames when the class is first loaded, before any adapter is constructed.
        initLanguageNames();
    }

    /**
     * Builds one row and stores it under id. The label is always child 0 of the row, except for
     * the more-languages button row. getOrRefreshRow relies on the control sitting at index 1.
     */
    private LinearLayout createRow(int groupPosition, int childPosition, Long id) {
        // Boxed so that every tag set from it is an Integer, which the listeners test with
        // instanceof Integer.
        Integer groupPos = groupPosition;

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout llt = new LinearLayout(activity);
        llt.setLayoutParams(params);
        llt.setPadding(20, 20, 5, 20);
        llt.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(activity);
        label.setTextSize(20);
        label.setTextColor(activity.getResources().getColor(ColorIds.foreground_labelText));
        // Groups 0 to 2 share one layout: row 0 is a size spinner, and row 1 shows click-to-change
        // text drawn in the group's current colour.
        if(groupPosition < 3) {
            label.setText(childPosition == 0 ? StringResources.font_size : StringResources.font_colour);
            llt.addView(label);
            if(childPosition == 0) {
                Spinner s = new Spinner(activity);
                ArrayAdapter<CharSequence> fontSizeAdapter = ArrayAdapter.createFromResource(activity, ArrayIds.Song_Font_Sizes, LayoutIds.textview_spinner_view);
                fontSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s.setAdapter(fontSizeAdapter);
                // The stored size minus 18 is the spinner position, so size 22 selects entry 4.
                s.setSelection(getSpinnerSetting(groupPosition) - 18, true);
                s.setTag(groupPos);
                s.setOnItemSelectedListener(this);
                llt.addView(s);
            } else {
                TextView clickToChangeLabel = new TextView(activity);
                clickToChangeLabel.setTextSize(20);
                clickToChangeLabel.setTextColor(getLabelColor(groupPosition));
                clickToChangeLabel.setText(StringResources.click_to_change);
                llt.addView(clickToChangeLabel);
            }
        } else if(groupPosition == 3){
            label.setText(StringResources.song_background);
            llt.addView(label);
            if(childPosition == 0) {
                Spinner s = new Spinner(activity);
                ArrayAdapter<CharSequence> backgroundTypeAdapter = ArrayAdapter.createFromResource(activity, ArrayIds.Song_Background_Types, LayoutIds.textview_spinner_view);
                backgroundTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s.setAdapter(backgroundTypeAdapter);
                // Position 0 means the default background and 1 a custom colour, matching type 3
                // in onItemSelected.
                s.setSelection(settings.isBackgroundIsDefault() ? 0 : 1, true);
                s.setTag(groupPos);
                s.setOnItemSelectedListener(this);
                llt.addView(s);
                // Group 3 children are fixed at label, spinner, preview and colour window (indices
                // 0 to 3). getOrRefreshRow casts by those indices.
                TextView preview = new TextView(activity);
                preview.setTextSize(20);
                preview.setTextColor(activity.getResources().getColor(ColorIds.foreground_labelText));
                preview.setText(StringResources.preview);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,15,0,0);
                preview.setLayoutParams(layoutParams);
                preview.setVisibility(settings.isBackgroundIsDefault() ? View.GONE : View.VISIBLE);
                llt.addView(preview);
                View colorWindow = new View(activity);
                layoutParams = new LinearLayout.LayoutParams(240, 100);
                layoutParams.setMargins(10, 5, 10, 5);
                colorWindow.setLayoutParams(layoutParams);
                colorWindow.setBackgroundColor(settings.getBackgroundColor());
                colorWindow.setVisibility(preview.getVisibility());
                // Tag 3 makes a click on the colour window open the background colour chooser
                // through onClick.
                colorWindow.setTag(groupPos);
                colorWindow.setOnClickListener(this);
                llt.addView(colorWindow);
            }
        } else if(groupPosition == 4) {
            label.setText(activity.getResources().getString(childPosition == 0 ? StringResources.song_tune_level : StringResources.loopTune));
            llt.addView(label);
            if(childPosition == 0){
              Spinner s = new Spinner(activity);
              ArrayAdapter<CharSequence> tuneLevelAdapter = ArrayAdapter.createFromResource(activity, ArrayIds.Song_Tune_Levels, LayoutIds.textview_spinner_view);
              tuneLevelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              s.setAdapter(tuneLevelAdapter);
              // The stored tune level is used directly as the spinner position, since type 4 in
              // onItemSelected stores the position itself.
              s.setSelection(settings.getSongTuneLevel(), true);
              s.setTag(groupPos);
              s.setOnItemSelectedListener(this);
              llt.addView(s);
          } else if(childPosition == 1) {
                // Horizontal, so the checkbox sits to the right of a label of fixed
                // labelWidth.
                llt.setOrientation(LinearLayout.HORIZONTAL);
                label.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                label.setPadding(0, 5, 0, 5);
                CheckBox cb = new CheckBox(activity);
                cb.setChecked(settings.isLoopTune());
                // Tag 4 routes this checkbox to setLoopTune in onCheckedChanged.
                cb.setTag(groupPos);
                cb.setGravity(Gravity.CENTER_HORIZONTAL);
                cb.setOnCheckedChangeListener(this);
                // The checkbox background colour is applied only from API 14 upwards.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) cb.setBackgroundColor(activity.getResources().getColor(ColorIds.foreground_labelText));
                llt.addView(cb);
          }
        } else if(groupPosition == 5) {
            // Only rows 0 and 1 get a label. Row 2 therefore has its button at child 0 and no
            // child 1.
            if(childPosition == 0 || childPosition == 1) {
                label.setText(activity.getResources().getString(childPosition == 0 ? StringResources.song_language : StringResources.search_only_current_language));
                llt.addView(label);
            }
            if(childPosition == 0){
                Spinner s = new Spinner(activity);
                ArrayAdapter<CharSequence> languageAdapter = new ArrayAdapter<CharSequence>(activity, LayoutIds.textview_spinner_view, languageNames);
                languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s.setAdapter(languageAdapter);
                // indexOfLanguage turns the stored language id into its position in languageNames.
                int languagePosition = HymnApplication.indexOfLanguage(settings.getSongLanguage());
                s.setSelection(languagePosition, true);
                s.setTag(groupPos);
                s.setOnItemSelectedListener(this);
                llt.addView(s);
            }else if(childPosition == 1){
                llt.setOrientation(LinearLayout.HORIZONTAL);
                label.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                label.setPadding(0, 5, 0, 5);
                CheckBox cb = new CheckBox(activity);
                cb.setChecked(settings.isSearchOnlyCurrentLanguage());
                cb.setGravity(Gravity.CENTER_HORIZONTAL);
                cb.setTag(groupPos);
                cb.setOnCheckedChangeListener(this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) cb.setBackgroundColor(activity.getResources().getColor(ColorIds.foreground_labelText));
                llt.addView(cb);
            }else if(childPosition == 2) {
                Button button = new Button(activity);
                button.setPadding(3,5,3,5);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(this);
                // A String tag makes onClick open the more-languages screen rather than a colour
                // chooser.
                button.setTag(moreLanguagesTag);
                button.setText(StringResources.get_more_languages);
                button.setTextSize(14f);
                llt.addView(button);
            }

        }else if(groupPosition == 6){
            // Group 6 adds the label first in all three rows, so each row's control ends up at
            // index 1.
            llt.addView(label);
            if(childPosition == 0) {
                label.setText(activity.getResources().getString(StringResources.keep_song_screen_on));
                llt.setOrientation(LinearLayout.HORIZONTAL);
                label.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                label.setPadding(0, 5, 0, 5);
                CheckBox cb = new CheckBox(activity);
                cb.setChecked(settings.isKeepSongScreenOn());
                cb.setGravity(Gravity.CENTER_HORIZONTAL);
                // Tags 60 and 61 are used instead of the group position because onCheckedChanged
                // must tell group 6's two checkboxes apart.
                cb.setTag(60);
                cb.setOnCheckedChangeListener(this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) cb.setBackgroundColor(activity.getResources().getColor(ColorIds.foreground_labelText));
                llt.addView(cb);

            }else if(childPosition == 1) {
                label.setText(activity.getResources().getString(StringResources.download_wifi_only));
                llt.setOrientation(LinearLayout.HORIZONTAL);
                label.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                label.setPadding(0, 5, 0, 5);
                CheckBox cb = new CheckBox(activity);
                cb.setChecked(settings.isDownloadOverWifiOnly());
                cb.setGravity(Gravity.CENTER_HORIZONTAL);
                cb.setTag(61);
                cb.setOnCheckedChangeListener(this);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) cb.setBackgroundColor(activity.getResources().getColor(ColorIds.foreground_labelText));
                llt.addView(cb);
            }else if(childPosition == 2) {
                label.setText(activity.getResources().getString(StringResources.load_Song_Without_Input_Number_Action));
                Spinner s = new Spinner(activity);
                ArrayAdapter<CharSequence> actionTypeAdapter = ArrayAdapter.createFromResource(activity, ArrayIds.Default_Load_Song_Actions, LayoutIds.textview_spinner_view);
                actionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s.setAdapter(actionTypeAdapter);
                // The stored index is used directly as the spinner position, and type 6 in
                // onItemSelected stores the position back.
                s.setSelection(settings.getDefaultSongLoadActionIndex(), true);
                s.setTag(groupPos);
                s.setOnItemSelectedListener(this);
                llt.addView(s);
            }
        }
        // The row itself also carries its group position as its tag.
        llt.setTag(groupPos);
        // Cached under the combined id, so later getChildView calls for this id refresh this same
        // row.
        layoutCache.put(id, llt);
        return llt;
    }

    private View getOrRefreshRow(Long id, int groupPosition, int childPosition, View convertView) {
        // On a cache miss the row is built and cached. On a hit only the row's controls are reset
        // from Settings, so values changed elsewhere show without rebuilding the row.
        LinearLayout row = layoutCache.get(id);
        View result = row;
        if(row == null) {
            result = createRow(groupPosition, childPosition, id);
        } else {
             if(groupPosition < 3) {
                 // Child 1 is the size spinner in row 0 or the colour text in row 1. The Spinner
                 // check comes before the TextView check.
                 View v = row.getChildAt(1);
                 if(v instanceof Spinner) {
                     Spinner spinner = (Spinner)v;
                     spinner.setSelection(getSpinnerSetting(groupPosition) - 18, true);
                 } else if(v instanceof TextView) {
                     ((TextView)v).setTextColor(getLabelColor(groupPosition));
                 }
             }else if(groupPosition == 3) {
                     // Casts by the fixed group 3 indices, so any change to the order createRow
                     // uses for group 3 breaks these casts.
                     Spinner spinner = (Spinner)row.getChildAt(1);
                     spinner.setSelection(settings.isBackgroundIsDefault() ? 0 : 1, true);
                     TextView preview = (TextView)row.getChildAt(2);
                     preview.setVisibility(settings.isBackgroundIsDefault() ? View.GONE : View.VISIBLE);
                     View colourWindow = row.getChildAt(3);
                     colourWindow.setBackgroundColor(settings.getBackgroundColor());
                     // The colour window follows the preview's visibility, so both are hidden
                     // while the default background is in use.
                     colourWindow.setVisibility(preview.getVisibility());
             }else if (groupPosition == 4){
                 View v = row.getChildAt(1);
                 if(v instanceof Spinner) {
                    Spinner spinner = (Spinner)v;
                    spinner.setSelection(settings.getSongTuneLevel(), true);
                }else if (v instanceof CheckBox) {
                    CheckBox cb = (CheckBox)v;
                    cb.setChecked(settings.isLoopTune());
                }
             }else if(groupPosition == 5) {
                // In row 2 the button is child 0 and child 1 is null, so neither branch runs.
                View v = row.getChildAt(1);
                if(v instanceof Spinner) {
                    Spinner spinner = (Spinner)v;
                    spinner.setSelection(HymnApplication.indexOfLanguage(settings.getSongLanguage()), true);
                }else if(v instanceof CheckBox) {
                    CheckBox cb = (CheckBox)v;
                    cb.setChecked(settings.isSearchOnlyCurrentLanguage());
                }


            }else if(groupPosition == 6) {
                View v = row.getChildAt(1);
                if(v instanceof CheckBox) {
                    CheckBox cb = (CheckBox)v;
                    // Row 0 holds the keep-screen-on switch and row 1 the Wi-Fi-only switch.
                    cb.setChecked((childPosition == 0) ? settings.isKeepSongScreenOn() : settings.isDownloadOverWifiOnly());
                }
                else if(v instanceof Spinner) {
                    Spinner s = (Spinner)v;
                    // Row 2 is the only group 6 row whose child 1 is a spinner.
                    s.setSelection(settings.getDefaultSongLoadActionIndex(), true);
                }
            }
        }
        return result;
    }
}
