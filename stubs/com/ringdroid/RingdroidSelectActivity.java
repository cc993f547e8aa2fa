/*
 * Stand-in for the audio editor app's select screen. The editor itself is another maker's whole
 * app and is not rebuilt: this screen only lists the titles of the device's audio and edits
 * nothing.
 */
package com.ringdroid;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class RingdroidSelectActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> titles = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext())
				titles.add(cursor.getString(0));
			cursor.close();
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		setContentView(listView);
	}
}
