/*
 * Turns user input into song launches. The song and chorus number boxes each get a
 * HymnNumberWatcher that calls back setHymn with the loaded hymn, and both load buttons and the
 * keyboard Go action route here. A blank box runs the configured default action, either a group
 * screen or a random pick. A filled box opens the stored hymn with only its checked verses. After
 * a launch both boxes are emptied, which makes the watchers clear their titles and verse lists.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallato.afm_cgs.AutoSongGroupActivity;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.MainActivity;
import com.zallato.afm_cgs.MySongGroupActivity;
import com.zallato.afm_cgs.SongGroup;
import com.zallato.afm_cgs.StringResources;
import com.zallato.afm_cgs.ViewIds;
import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.util.analytics.SongLoadSource;

import java.util.ArrayList;

/**
 * Wires the song and chorus number boxes and their load buttons. It also receives the hymn loaded
 * by each box's watcher and keeps it for that box.
 */
public class SongLoadController implements View.OnClickListener, TextView.OnEditorActionListener, HymnReceiver {
    private SongLoadHost host;
    private SongLoadSource loadSource;
    /**
     * Last song and chorus reported by the watchers; each stays null until its watcher has loaded
     * one.
     */
    private Hymn hymn, chorus;
    /**
     * If this is still null, the load methods read it again before use.
     */
    private Settings settings;

    public SongLoadController(SongLoadHost host, SongLoadSource loadSource) {
        this.host = host;
        // host must already be assigned here, since getContext() reads it.
        settings = Settings.get(getContext());
        this.loadSource = loadSource;

        ((Button) findView(ViewIds.button_Load)).setOnClickListener(this);
        ((Button) findView(ViewIds.button_LoadChorus)).setOnClickListener(this);

        EditText number = (EditText) findView(ViewIds.text_CGSNo);
        // Both watchers report back to this object, and setHymn tells their results apart.
        number.addTextChangedListener(new HymnNumberWatcher<SongLoadController>(ViewIds.text_Main_SongTitle, ViewIds.layout_VerseListContainer, this, false));
        number.setImeActionLabel("Load", EditorInfo.IME_ACTION_GO);
        number.setOnEditorActionListener(this);
        number = (EditText) findView(ViewIds.text_ChorusNo);
        number.addTextChangedListener(new HymnNumberWatcher<SongLoadController>(ViewIds.text_Main_ChorusTitle, ViewIds.layout_ChorusVerseListContainer, this, true));
        number.setImeActionLabel("Load", EditorInfo.IME_ACTION_GO);
        number.setOnEditorActionListener(this);
    }

    private void launch(Intent intent) {
        host.startActivity(intent);
    }

    public View findView(int resId) {
        return findViewById2(resId);
    }

    @Override
    public void setHymn(Hymn hymn) {
        // Routing uses the hymn's own isChorus flag, not which box loaded it.
        if (hymn.isChorus()) chorus = hymn; else this.hymn = hymn;
    }

    @Override
    public Context getContext() {
        return host.getContext();
    }

    @Override
    public View findViewById2(int resId) {
        return host.findViewById2(resId);
    }


    /**
     * random is passed on to openSong, and no verse list is given, unlike in loadCheckedVerses.
     */
    private void loadHymn(Hymn hymn, boolean random) {
        HymnApplication.openSong(host, hymn, random, loadSource, null);
        clearInputs();
    }

    public void loadRandomSong() {
        // nextInt(700) gives 0..699, so adding 1 covers songs 1..700, the same range the watcher
        // accepts.
        loadHymn(HymnApplication.getHymn(MainActivity.random.nextInt(700) + 1, getContext()), true);
    }

    void loadRandomChorus() {
        // Likewise nextInt(100) + 1 picks a chorus from 1..100.
        loadHymn(HymnApplication.getChorus(MainActivity.random.nextInt(100) + 1, getContext()), true);
    }

    /**
     * Needs the box's hymn set by its watcher. Child 0 of the container is not a verse, so verse i
     * (0-based) is the checkbox at child i + 1. The list passed on is 0-based.
     */
    private void loadCheckedVerses(int containerId) {
        LinearLayout lytVerses = (LinearLayout) findView(containerId);
        ArrayList<Integer> verses = new ArrayList<Integer>();
        // The container id decides whether the chorus or the song is used.
        Hymn hymn = containerId == ViewIds.layout_ChorusVerseListContainer ? chorus : this.hymn;
        // The loop walks the verse count and reads the box for each verse; for example, with boxes
        // 1 and 3 of three ticked, verses becomes [0, 2].
        for (int i = 0; i < hymn.getVerses().size(); i++) {
            CheckBox chkVerse = (CheckBox) lytVerses.getChildAt(i + 1);
            if (chkVerse.isChecked())
                verses.add(i);
        }
        // When no verse is ticked, nothing is launched and the boxes keep their text.
        if (verses.isEmpty()) {
            Toast.makeText(getContext(), StringResources.please_select_at_least_one_verse, Toast.LENGTH_LONG).show();
        } else {
            HymnApplication.openSong(host, hymn, false, loadSource, verses, null);
            clearInputs();
        }
    }

    private void loadSongNumber() {
        EditText txtCGSNo = (EditText) findView(ViewIds.text_CGSNo);
        if (settings == null)
            settings = Settings.get(getContext());
        if (StringUtils.isBlank(txtCGSNo.getText())) {
            // LOAD_RANDOM_SONG and any other value both lead to a random song.
            switch (settings.getDefaultSongLoadAction()) {
                case OPEN_SONG_GROUPS:
                    Intent groups = new Intent(getContext(), SongGroup.class);
                    launch(groups);
                    break;
                case OPEN_MY_SONG_GROUPS:
                    Intent mySongGroups = new Intent(getContext(), MySongGroupActivity.class);
                    launch(mySongGroups);
                    break;
                case OPEN_AUTO_SONG_GROUPS:
                    Intent autoSongGroups = new Intent(getContext(), AutoSongGroupActivity.class);
                    launch(autoSongGroups);
                    break;
                case LOAD_RANDOM_SONG:
                    loadRandomSong();
                    break;
                default:
                    loadRandomSong();
                    break;
            }
        } else {
            loadCheckedSongVerses();
        }
    }

    private void loadChorusNumber() {
        EditText txtChorusNo = (EditText) findView(ViewIds.text_ChorusNo);
        if (settings == null)
            settings = Settings.get(getContext());
        if (StringUtils.isBlank(txtChorusNo.getText())) {
            switch (settings.getDefaultSongLoadAction()) {
                case OPEN_SONG_GROUPS:
                    Intent groups = new Intent(getContext(), SongGroup.class);
                    // Only the song-groups screen is told it was opened for choruses; the other
                    // screens get the same intent as from the song box.
                    groups.putExtra("INTENT_KEY_IS_CHORUS", true);
                    launch(groups);
                    break;
                case OPEN_MY_SONG_GROUPS:
                    Intent mySongGroups = new Intent(getContext(), MySongGroupActivity.class);
                    launch(mySongGroups);
                    break;
                case OPEN_AUTO_SONG_GROUPS:
                    Intent autoSongGroups = new Intent(getContext(), AutoSongGroupActivity.class);
                    launch(autoSongGroups);
                    break;
                case LOAD_RANDOM_SONG:
                    loadRandomChorus();
                    break;
                default:
                    loadRandomChorus();
                    break;
            }
        } else {
            loadCheckedChorusVerses();
        }
    }

    @Override
    public void onClick(View v) {
        host.trackClick(v);
        try {
            int id = v.getId();
            if (id == ViewIds.button_Load) {
                // A tagged button carries a hymn number and skips the number box.
                if (v.getTag() == null) {
                    loadSongNumber();
                } else {
                    loadHymn(HymnApplication.getHymn((Integer) v.getTag(), getContext()), false);
                }
            } else if (id == ViewIds.button_LoadChorus) {
                // An untagged chorus button reads the chorus box; a tagged one holds 700 plus the
                // chorus number, so a tag of 705 loads chorus 5.
                if (v.getTag() == null) {
                    loadChorusNumber();
                } else {
                    // Chorus tags are offset by the number of songs
                    loadHymn(HymnApplication.getChorus((Integer) v.getTag() - 700, getContext()), false);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and nothing is shown to the user here.
            HymnApplication.getLogger().error(e);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Go action on the two number boxes is consumed; other actions return false so
        // default handling runs.
        if (v.getId() == ViewIds.text_CGSNo && actionId == EditorInfo.IME_ACTION_GO) {
            loadSongNumber();
            handled = true;
        } else if (v.getId() == ViewIds.text_ChorusNo && actionId == EditorInfo.IME_ACTION_GO) {
            loadChorusNumber();
            handled = true;
        }
        return handled;
    }

    private void loadCheckedSongVerses() {
        loadCheckedVerses(ViewIds.layout_VerseListContainer);
    }

    private void loadCheckedChorusVerses() {
        loadCheckedVerses(ViewIds.layout_ChorusVerseListContainer);
    }

    /**
     * Emptying the boxes fires the empty-text branch of both watchers.
     */
    private void clearInputs() {
        ((EditText) findView(ViewIds.text_CGSNo)).setText("");
        ((EditText) findView(ViewIds.text_ChorusNo)).setText("");
    }
}
