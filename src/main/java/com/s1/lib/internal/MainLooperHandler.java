/*
 * Runs on the looper it is given and ends the current process when message 0 arrives; other
 * messages are ignored.
 */
package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of SkynetCache. Message 0, posted by destroyActivitiesAndExit, ends the process.
 */
class MainLooperHandler extends Handler {

	MainLooperHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
