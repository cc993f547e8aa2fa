/*
 * Stand-in for the ad service's banner view. No ad service is reached: the view stays empty,
 * so the banner row of the pad screen simply holds nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
