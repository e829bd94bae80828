/*
 * Checks under Robolectric that the application object is App and that languages 0 and 1 each have
 * 47 verse ranges. It then checks that the launcher intent opens MainActivity with its number box
 * and search button showing.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zallato.afm_cgs.allscreen.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application starts with its two built-in languages and the launcher opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appLoadsBuiltInLanguagesAndLauncherOpensHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertArrayEquals(new int[] {0, 1}, HymnApplication.getLanguageIds());
        assertEquals(47, HymnApplication.getVerseRanges(0).length);
        assertEquals(47, HymnApplication.getVerseRanges(1).length);

        // The intent comes from the package manager, so this tests the manifest's launcher entry
        // rather than naming the activity directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume, so the views are attached and laid out and
        // isShown can return true.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(home.findViewById(ViewIds.text_CGSNo).isShown());
        assertTrue(home.findViewById(ViewIds.button_Search).isShown());
    }
}
