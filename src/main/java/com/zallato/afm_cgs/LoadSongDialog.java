/*
 * Inflates fragment_load_song and hands itself as host to a SongLoadController, then reports the
 * chosen song to a caller-supplied HymnCallback instead of opening it. newInstance stores the
 * listener in a static field and the load source in the arguments; onCreate reads the source back
 * before onCreateView builds the controller with it. Any startActivity call carrying a hymn extra
 * becomes one listener callback and a dismiss. The listener is cleared after use and again in
 * onDestroyView and onDetach.
 */
package com.zallato.afm_cgs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.HymnCallback;
import com.zallato.afm_cgs.util.SongLoadController;
import com.zallato.afm_cgs.util.SongLoadHost;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;

import java.util.ArrayList;

public class LoadSongDialog extends TrackedFragmentActivity implements SongLoadHost {
/**
 * Static, so it is shared by every instance: each newInstance call overwrites it, and whichever
 * instance clears it clears it for all.
 */
private static HymnCallback songSelectionListener = null;
/**
 * The listener goes into a static field rather than the Bundle; only the source is saved, as the
 * int from getValue().
 */
public static LoadSongDialog newInstance(HymnCallback listener, SongLoadSource loaderSource) {
        LoadSongDialog.songSelectionListener = listener;

        Bundle args = new Bundle();
        // This key must match the one read back in onCreate(Bundle).
        args.putInt("ARG_LOADER_SOURCE", loaderSource.getValue());

        LoadSongDialog dialog = new LoadSongDialog();
        dialog.setArguments(args);

        return dialog;
    }

    private ViewGroup rootView;
    private SongLoadController songLoader;
    private SongLoadSource loaderSource;

    @Override
    protected String getScreenName() {
        return "Load Song Dialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached for the framework to add to
        // container.
        rootView = (ViewGroup)inflater.inflate(LayoutIds.fragment_load_song, container, false);
        // The controller takes loaderSource as it stands at this point. That field is assigned
        // only in onCreate(Bundle).
        songLoader = new SongLoadController(this, loaderSource);
        getDialog().setTitle(StringResources.switch_to_another_song);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set in newInstance; fromValue turns the stored int back into the
        // SongLoadSource.
        loaderSource = SongLoadSource.fromValue(getArguments().getInt("ARG_LOADER_SOURCE"));
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public View findViewById2(int id) {
        // Searches only the inflated dialog layout, so ids outside fragment_load_song return null.
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so the caller's listener is not held after the view goes;
        // onDetach repeats this for the detach path.
        songSelectionListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        songSelectionListener = null;
    }
    // Intercepts the song-view intent and hands the chosen song back to the listener instead
    @Override
    public void startActivity(Intent intent) {
        // The hymn extra decides the route: with it the intent is consumed here; without it, or
        // when intent is null, the normal launch runs.
        if (intent != null && intent.hasExtra("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN")) {
            try {
                Hymn selectedHymn = (Hymn) intent.getExtras().getSerializable("com.zallato.afm_cgs.constants.BUNDLEKEY_CGS_HYMN");
                ArrayList<Integer> selectedVerses = intent.getExtras().getIntegerArrayList("com.zallato.afm_cgs.constants.BUNDLEKEY_SELECTED_VERSES");

                // 1. Pass the selected song information to the calling activity and
                // 2. Dismiss this dialog
                if (songSelectionListener != null) {
                    // Cleared right after the call so a second selection before dismissal cannot
                    // report twice.
                    songSelectionListener.onResult(selectedHymn, selectedVerses);
                    songSelectionListener = null;
                }
                // Runs whether or not a listener was set, so the dialog closes even with no one to
                // receive the song.
                dismiss(); // Dismiss this dialog
            } catch (Exception e) {
                // A ClassCastException from an extra of the wrong type lands here; it is only
                // logged, and since it is thrown before dismiss the dialog stays open.
                HymnApplication.getLogger().error(e);
            }
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void trackClick(View view) {
        trackToolbarItem(view);
    }
}
