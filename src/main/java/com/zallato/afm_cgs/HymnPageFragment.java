/*
 * Builds one hymn page: a category title, then for each verse a header and its text, plus a chorus
 * header and chorus text when the verse or the hymn has a chorus. The three factories store either
 * a song number and language, a hymn with a colour theme, or a hymn with verse positions as
 * arguments. onCreate reads them back and loads the hymn by number only when none was passed.
 * onCreateView then turns it into views through populateVerses and addVerseViews, all styled from
 * the shared Settings.
 */
package com.zallato.afm_cgs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.Verse;
import com.zallato.afm_cgs.util.ColorTheme;
import com.zallato.afm_cgs.util.Settings;

import java.util.ArrayList;

public class HymnPageFragment extends Fragment {

    /**
     * The hymn and selected-verse keys are written as the same literal strings in the factories
     * and in onCreate, so both places must change together.
     */
    private static final String ARG_SONG_NUMBER = "ARG_SONG_NUMBER";
    private static final String ARG_SONG_LANGUAGE = "ARG_SONG_LANGUAGE";
    private static final String ARG_SETTINGS = "ARG_SETTINGS";

    /**
     * Set once in onCreate from whether a theme argument exists; read later by onCreateView and
     * addVerseViews.
     */
    private boolean hasTheme;
    private int songNumber;
    private Hymn hymn;
    private Settings settings;
    /**
     * Positions in the hymn's verse list, not verse numbers; null shows every verse in order.
     */
    private ArrayList<Integer> selectedVerses;

    /**
     * Page for a song by number; onCreate reads numbers above 700 as choruses and loads the hymn
     * itself.
     */
    public static Fragment newInstance(int song, int language)
    {
        HymnPageFragment fragment = new HymnPageFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SONG_NUMBER, song);
        args.putInt(ARG_SONG_LANGUAGE, language);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a page for a given hymn and colour theme. The non-null theme sets hasTheme, which
     * applies the theme background and turns off click and context-menu handling on verses.
     */
    public static Fragment newInstanceWithTheme(Hymn hymn, ColorTheme theme){

        HymnPageFragment fragment = new HymnPageFragment();

        Bundle args = new Bundle();
        args.putSerializable("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN", hymn);
        args.putSerializable(ARG_SETTINGS, theme);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Page for a given hymn showing only the verses at the listed positions, in list order.
     */
    public static Fragment newInstanceWithVerses(Hymn hymn, ArrayList<Integer> selectedVerses){

        HymnPageFragment fragment = new HymnPageFragment();

        Bundle args = new Bundle();
        args.putSerializable("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN", hymn);
        args.putIntegerArrayList("com.zallato.afm_cgs.constants.BUNDLEKEY_SELECTED_VERSES", selectedVerses);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads whatever the chosen factory stored; missing values come back as -1, null or the
     * settings language. An exception anywhere in the block is caught and dropped, so fields after
     * the failing line keep their defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            songNumber = getArguments().getInt(ARG_SONG_NUMBER, -1);
            selectedVerses = getArguments().getIntegerArrayList("com.zallato.afm_cgs.constants.BUNDLEKEY_SELECTED_VERSES");
            hymn = (Hymn) getArguments().getSerializable("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN");
            ColorTheme colors = (ColorTheme) getArguments().getSerializable(ARG_SETTINGS);
            hasTheme = (colors != null);

            settings = Settings.get(getActivity());


            // Saving the theme must come before onCreateView, because every colour and size used
            // there is read from settings.
            if (colors != null) {
                colors.saveTo(settings);
            }
            // The settings language is only a fallback for pages made without a language argument,
            // such as the two hymn-based factories.
            int songLanguage = getArguments().getInt(ARG_SONG_LANGUAGE, settings.getSongLanguage());
            if (hymn == null)
            {
                // Numbers above 700 are choruses offset by 700: 705 loads chorus 5, while 700
                // itself loads hymn 700.
                hymn = songNumber > 700 ? HymnApplication.getChorusForLanguage(songNumber - 700, getActivity(), songLanguage) : HymnApplication.getHymnForLanguage(songNumber, getActivity(), songLanguage);
            }

        }catch (Exception e){
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout resource that'll be returned
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.fragment_song_screen_page, container, false);

        if (hasTheme)
        {
            RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(ViewIds.content);

            if (settings.isBackgroundIsDefault())
            {
                contentLayout.setBackgroundResource(DrawableIds.back_img);
            }else
            {
                // Clearing the resource first drops the background image so only the colour shows.
                contentLayout.setBackgroundResource(0);
                contentLayout.setBackgroundColor(settings.getBackgroundColor());
            }
        }

        populateVerses(rootView);
        return rootView;
    }

    /**
     * Sets the category title, clears the container, builds the general chorus text once, then
     * adds each verse in hymn order or in selectedVerses order. An exception, such as a position
     * past the end of the verse list, is caught, keeping the views added before it.
     */
    private void populateVerses(ViewGroup rootView)
    {
        try {
            TextView tv = (TextView) rootView.findViewById(ViewIds.textView_CategoryName);
            tv.setText(hymn.getCategory());
            tv.setTextColor(settings.getTitleFontColor());

            LinearLayout verseContainer = (LinearLayout) rootView.findViewById(ViewIds.layout_HymnContainer);
            verseContainer.removeAllViews();

            // generalChorus stays null when the hymn has no general chorus; addVerseViews reads null as no
            // shared chorus.
            StringBuilder generalChorus = null;
            //check if there is a general_chorus
            if (hymn.getChorus() != null && !hymn.getChorus().isEmpty()) {
                generalChorus = new StringBuilder();
                for (int i = 0; i < hymn.getChorus().size(); i++) {
                    // Each chorus line ends in a newline, so lines A and B become A, newline, B,
                    // newline.
                    generalChorus.append(hymn.getChorus().get(i)).append('\n');
                }
            }



            if (selectedVerses == null) {

                for (int i = 0; i < hymn.getVerses().size(); i++) {
                    Verse verse = hymn.getVerses().get(i);

                    addVerseViews(verse, verseContainer, generalChorus);
                }
            } else {
                for (int i = 0; i < selectedVerses.size(); i++) {
                    // The entry is used as a position in the verse list, so 0 picks the first
                    // verse whatever its number.
                    Verse verse = hymn.getVerses().get(selectedVerses.get(i));

                    addVerseViews(verse, verseContainer, generalChorus);
                }
            }
        }catch(Exception e){
        }
    }

    /**
     * Appends, in order, a verse header, the verse text and, when this verse or the hymn has a
     * chorus, a chorus header and chorus text. A verse's own chorus is shown in place of the
     * general one.
     */
    private void addVerseViews(Verse verse, LinearLayout verseContainer, StringBuilder generalChorus)
    {

        TextView verse_view = new TextView( getActivity() );
        TextView chorus_view = null;
        EditText chorus_header_view = null;

        verse_view.setFocusable( false );
        verse_view.setTextColor(settings.getSongFontColor());
        verse_view.setTextSize(settings.getSongFontSize());
        verse_view.setTextAppearance(getActivity(), android.R.attr.textAppearanceLarge);

        // Only unthemed pages send taps to the hosting activity, which must then be a
        // ViewSongActivity for the cast to succeed.
        if (!hasTheme) {
            verse_view.setOnClickListener((ViewSongActivity) getActivity());
            registerForContextMenu(verse_view);
        }

        EditText verse_header_view = new EditText( getActivity() );
        verse_header_view.setFocusable(false);
        verse_header_view.setEnabled(false);
        verse_header_view.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        verse_header_view.setTextColor(settings.getTitleFontColor());
        verse_header_view.setTextSize(settings.getTitleFontSize());
        verse_header_view.setTextAppearance(getActivity(), android.R.attr.textAppearanceLarge);

        // && binds tighter than ||, so a chorus block is built if a general chorus exists or this
        // verse has a non-empty chorus.
        if (generalChorus != null || verse.getChorus() != null && !verse.getChorus().isEmpty()) {

            chorus_view = new TextView( getActivity() );
            chorus_view.setFocusable(false);
            chorus_view.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            chorus_view.setTextColor(settings.getChorusFontColor());
            chorus_view.setTextSize(settings.getChorusFontSize());
            chorus_view.setTextAppearance(getActivity(), android.R.attr.textAppearanceLarge);

            if (!hasTheme) {

                chorus_view.setOnClickListener( (ViewSongActivity)getActivity() );
                registerForContextMenu( chorus_view );
            }

            chorus_header_view = new EditText( getActivity() );
            // Left padding grows by 5, top becomes left padding minus 3 but not below 0, and
            // bottom grows by 5; a left padding of 10 gives left 15 and top 7.
            chorus_header_view.setPadding( chorus_header_view.getPaddingLeft() + 5, chorus_header_view.getPaddingLeft() - 3 > 0 ? chorus_header_view.getPaddingLeft() - 3 : 0, chorus_header_view.getPaddingRight(), chorus_header_view.getPaddingBottom() + 5 );
            chorus_header_view.setFocusable(false);
            chorus_header_view.setEnabled(false);
            chorus_header_view.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            chorus_header_view.setTextColor(settings.getTitleFontColor());
            chorus_header_view.setTextSize(settings.getTitleFontSize());
            chorus_header_view.setTextAppearance(getActivity(), android.R.attr.textAppearanceLarge);
            chorus_header_view.setText(StringResources.chorus);
        }

        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < verse.getLines().size(); j++) {
            sb.append(verse.getLines().get(j)).append('\n');
        }
        verse_view.setText(sb);

        // The verse view is tagged with the verse number and its chorus view with the negative, so
        // verse 3 is tagged 3 and its chorus -3.
        verse_view.setTag(verse.getNumber());

        verse_header_view.setText( new StringBuilder( getActivity().getString( StringResources.verse ) ).append( ' ' ).append( verse.getNumber() ) );
        verseContainer.addView(verse_header_view);
        verseContainer.addView(verse_view);

        if (verse.getChorus() != null && !verse.getChorus().isEmpty()) {

            StringBuilder chorusStringBuilder = new StringBuilder();
            for (int k = 0; k < verse.getChorus().size(); k++) {
                chorusStringBuilder.append(verse.getChorus().get(k)).append('\n');
            }
            chorus_view.setText(chorusStringBuilder);
            chorus_view.setTag(-1 * verse.getNumber());
        }else if (generalChorus != null) {
            chorus_view.setText(generalChorus);
            chorus_view.setTag(-1 * verse.getNumber());
        }
        // chorus_header_view is non-null exactly when chorus_view was created, so both are always
        // added together.
        if ( chorus_header_view != null) {

            LinearLayout.LayoutParams chorusHeaderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chorusHeaderParams.setMargins(0, 0, 0, 0);
            verseContainer.addView(chorus_header_view, chorusHeaderParams);

            LinearLayout.LayoutParams chorusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chorusParams.setMargins(0, 0, 0, 50);
            verseContainer.addView(chorus_view, chorusParams);
        }
    }
}
