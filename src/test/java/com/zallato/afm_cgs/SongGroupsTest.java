package com.zallato.afm_cgs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SongGroupsTest {
    @Test
    public void explore() {
        SongGroup a = Robolectric.buildActivity(SongGroup.class).setup().get();
        ExpandableListView list = a.findViewById(ViewIds.expandableListView1);
        System.out.println("groups " + list.getExpandableListAdapter().getGroupCount() + " children " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) System.out.println(((TextView) list.getChildAt(i)).getText());
        list.getChildAt(0).performClick();
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after expand children " + list.getChildCount());
        list.getChildAt(1).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        ShadowAlertDialog sd = shadowOf((android.app.AlertDialog) d);
        System.out.println("items " + sd.getItems().length + " " + sd.getItems()[0]);
        sd.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent in = shadowOf(a).getNextStartedActivity();
        System.out.println("started " + in + " " + in.getExtras());
    }
}
