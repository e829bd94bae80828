/*
 * Supplies song groups to a spinner. The constructor starts MySongGroup.loadAll with this adapter
 * as the callback, and onResult stores the list and wakes any waiting threads. Until then,
 * getCount, getItem and getItemId block the calling thread on this object's monitor, and getView
 * and getDropDownView block too through getItem. Views are reused when they are TextViews,
 * otherwise inflated from a layout, and show the group's name.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallato.afm_cgs.LayoutIds;
import com.zallato.afm_cgs.models.MySongGroup;

import java.util.List;

public class SongGroupSpinnerAdapter extends BaseAdapter implements ListCallback<MySongGroup> {

    private Context context;
    /**
     * volatile lets the unsynchronized fast-path checks see the flag set by the loading thread.
     */
    private volatile boolean loaded;

    private List<MySongGroup> groups;

    public SongGroupSpinnerAdapter(Context context) {
        this.context = context;
        this.loaded = false;
        MySongGroup.loadAll(this, false);
    }

    @Override
    public void onResult(List<MySongGroup> results) {
        try {
            // groups is assigned before loaded is set, both under the lock, so a woken reader
            // always finds the list.
            synchronized (this) {
                this.groups = results;
                this.loaded = true;
                notifyAll();
            }
        } catch (Exception e) {
            // Nothing to do.
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // Waits until loaded, and an interrupt reports zero items.
        if (!loaded) {
            try {
                synchronized (this) {
                    while (!loaded) {
                        wait();
                    }
                }
            } catch (InterruptedException exception) {
                return 0;
            }
        }

        return this.groups.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; anything else is replaced by the platform's spinner
        // dropdown layout.
        if (convertView != null && convertView instanceof TextView) {
            ((TextView) convertView).setText(((MySongGroup) getItem(position)).getName());
        } else {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, null);
            ((TextView) convertView).setText(((MySongGroup) getItem(position)).getName());
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // This is the same wait as in getCount, but on interrupt the result is 0 rather than a
        // group.
        if (!loaded) {
            try {
                synchronized (this) {
                    while (!loaded) {
                        wait();
                    }
                }
            } catch (InterruptedException exception) {
                return 0;
            }
        }

        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An interrupt during the wait yields id 0.
        if (!loaded) {
            try {
                synchronized (this) {
                    while (!loaded) {
                        wait();
                    }
                }
            } catch (InterruptedException exception) {
                return 0;
            }
        }

        return groups.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Follows the same reuse rule as the dropdown, but the collapsed view is inflated from the
        // app's spinner layout.
        if (convertView != null && convertView instanceof TextView) {
            ((TextView) convertView).setText(((MySongGroup) getItem(position)).getName());
        } else {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.textview_spinner_view, null);
            ((TextView) convertView).setText(((MySongGroup) getItem(position)).getName());
        }

        return convertView;
    }
}
