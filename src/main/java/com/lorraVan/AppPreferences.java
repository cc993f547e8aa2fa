/*
 * Keeps two string settings in the app's private preferences file, "AddKit" (default "0") and
 * "ratting" (default "3"), read directly and written through one shared editor.
 */
package com.lorraVan;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	private static final String APP_SHARED_PREFS = "com.lorraVan";
 
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;

	public AppPreferences(Context context){
	    this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
	    // Both save methods reuse this editor and commit synchronously before returning.
	    this.prefsEditor = appSharedPrefs.edit();
	}

	public String getAddKit() {
	    return appSharedPrefs.getString("AddKit", "0");
	}

	public void saveAddKit(String text){
	    prefsEditor.putString("AddKit", text);
	    prefsEditor.commit();
	}

	public String checkRatting() {
	    return appSharedPrefs.getString("ratting", "3");
	}

	public void saveRatting(String text){
    prefsEditor.putString("ratting", text);
    prefsEditor.commit();
	}

}
