/*
 * Lets the user pick a short audio file from the device's external media store as a pad sound. It
 * fills a list from a content query and highlights a row on press. On release it reads the file's
 * length with MediaMetadataRetriever and accepts the file only if its length in whole seconds is 5
 * or less. An accepted pick raises flags on MainActivity and KitPadEdit and closes the screen.
 * KitPadEdit then copies padSongPath into the selected pad when it regains focus.
 */
package com.CyveFen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Artists;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MusicLibraryForPad extends Activity implements OnTouchListener, OnClickListener {

	/**
	 * Read by KitPadEdit after this screen closes. They are written on every release, even when
	 * the length check later rejects the file.
	 */
	public static String padSongPath = "";
	public static String padSongTitle = "";

	CustomListAdapter adapter;

	/**
	 * Query modes for getArtists. nCond stays at COND_SONGS, so the song title and file path
	 * columns are loaded.
	 */
	private final int COND_PLAYLISTS = 0;
	private final int COND_ARTISTS = 1;
	private final int COND_SONGS = 2;
	private final int COND_ALBUMS = 3;

	int nCond = COND_SONGS;

	/**
	 * One row: the media id, the title, and the file path from the DATA column.
	 */
	public class SongData {
		public int nId;
		public String name;
		public String data;
	}

	ArrayList<SongData> mainList = new ArrayList<SongData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.music_library_pad);
		init();
	}

	public void init() {
		getArtists();
		ListView listView = (ListView) findViewById(R.id.listSongs);
		adapter = new CustomListAdapter(this);
		listView.setAdapter(adapter);

		Button btnBack = (Button) findViewById(R.id.btnCancel);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Builds mainList from the chosen table, using audio column names for the index lookups. A
	 * null or empty cursor gives an empty list.
	 */
	public void getArtists() {
		String[] cursorColumns = null;
		Uri uri = null;
		switch (nCond) {
		case COND_PLAYLISTS:
			cursorColumns = new String[] { Playlists._ID, Playlists.NAME };
			uri = Playlists.EXTERNAL_CONTENT_URI;
			break;
		case COND_ARTISTS:
			cursorColumns = new String[] { Artists._ID, Artists.ARTIST };
			uri = Artists.EXTERNAL_CONTENT_URI;
			break;
		case COND_SONGS:
			cursorColumns = new String[] { AudioColumns._ID, AudioColumns.TITLE, AudioColumns.DATA };
			uri = Media.EXTERNAL_CONTENT_URI;
			break;
		case COND_ALBUMS:
			cursorColumns = new String[] { Albums._ID, AlbumColumns.ALBUM };
			uri = Albums.EXTERNAL_CONTENT_URI;
			break;
		}

		ContentResolver mContentResolver = getContentResolver();
		Cursor cursor = mContentResolver.query(uri, cursorColumns, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex(AudioColumns._ID);
			int nameColumn = cursor.getColumnIndex(AudioColumns.TITLE);
			int dataColumn = cursor.getColumnIndex(AudioColumns.DATA);
			do {
				int nId = cursor.getInt(idColumn);
				String name = cursor.getString(nameColumn);
				String data = cursor.getString(dataColumn);
				SongData song = new SongData();
				song.nId = nId;
				song.name = name;
				song.data = data;
				mainList.add(song);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * nSel is the pressed row's index, or -1 before any press. lastView is kept so its highlight
	 * can be cleared on the next press.
	 */
	int nSel = -1;
	private View lastView = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press records the row from the tag set in getView. The release relies on that index.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (lastView != null) {
				lastView.setBackgroundColor(Color.TRANSPARENT);
			}
			nSel = (Integer) v.getTag();
			v.setBackgroundResource(R.drawable.listview_item_background_selected);
			lastView = v;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// These are set before the length check, but a rejected file does not raise the flags,
			// so KitPadEdit ignores the new path.
			padSongPath = mainList.get(nSel).data;
			padSongTitle = mainList.get(nSel).name;

			MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

			String duration = null;
			// Any failure while reading the file is printed and leaves duration null.
			try {
				metaRetriever.setDataSource(padSongPath);
				duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				metaRetriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Whole length in seconds; none when the file can't be read or tells no length
			String seconds = duration == null ? null : String.valueOf(Long.parseLong(duration) / 1000);

			// Division truncates: 5999 ms gives 5 and is accepted, while 6000 ms gives 6 and is
			// rejected, as is a file with no length. On rejection the list stays open.
			if (seconds == null || Long.parseLong(seconds) > 5) {
				Toast.makeText(getBaseContext(), "Please select only less than 5 second's mp3/wav", Toast.LENGTH_LONG).show();
			} else {
				// Both flags are static and are consumed by the other screens when they regain
				// focus.
				MainActivity.bChangePadTone = true;
				KitPadEdit.ChangePadTone = true;
				back();
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCancel) {
			back();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Cancel, the back key and an accepted pick all close the screen here.
	 */
	public void back() {
		finish();
	}

	/**
	 * The adapter draws rows straight from mainList. getItem returns null and getItemId returns 0,
	 * so only getCount and getView carry data.
	 */
	private class CustomListAdapter extends BaseAdapter {

		Context _context = null;

		public CustomListAdapter(Context context) {
			_context = context;
		}

		@Override
		public int getCount() {
			return mainList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView newCell;
			// The listener is attached once per inflated view. The tag and background are reset on
			// every bind, because a recycled row may carry another position and its highlight.
			if (convertView == null) {
				newCell = (TextView) ((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_item, null);
				convertView = newCell;
				convertView.setOnTouchListener(MusicLibraryForPad.this);
			} else {
				newCell = (TextView) convertView;
			}

			newCell.setTag(position);
			if (nSel == position) {
				newCell.setBackgroundResource(R.drawable.listview_item_background_selected);
			} else {
				newCell.setBackgroundColor(Color.TRANSPARENT);
			}
			newCell.setTextColor(Color.WHITE);
			newCell.setText(mainList.get(position).name);
			return convertView;
		}
	}

}
