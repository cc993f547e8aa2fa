/*
 * Stand-in for the push and smart wall ad service. No ads are shown and no server is reached.
 */
package com.PyMol.sebvQ118365;

import android.content.Context;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
	}

	public void startSmartWallAd() {
	}

	public void startIconAd() {
	}
}
