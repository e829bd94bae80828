/*
 * Abstract Binder that exposes tune playback operations and holds one settable PlaybackCallback
 * for implementations to use.
 */
package com.zallato.afm_cgs.util;

import android.os.Binder;

public abstract class MediaServiceBinder extends Binder {
	
	private PlaybackCallback callback;
	
	public abstract boolean playTune(int tuneNumber);
	public abstract void release();
	public abstract boolean isPlaying();

	public PlaybackCallback getCallback() {
		return callback;
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

}
