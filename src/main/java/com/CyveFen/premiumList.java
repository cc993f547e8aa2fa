/*
 * Lists the file names passed in "fileNames" for the asset folder "kitname"; tapping a row
 * highlights it and plays that asset through a SoundPool. The button label comes from
 * "buttonName". With "Select" the button stays hidden until a selected row is drawn, and pressing
 * it stores the chosen asset path in padSongPath and raises KitPadEdit.ChangePadTone before going
 * back. Any other label just goes back. The SoundPool is made in init() and released in
 * onDestroy().
 */
package com.CyveFen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class premiumList extends Activity implements View.OnClickListener{

	/**
	 * Selected row position; -1 means nothing is selected, so no row matches it in getView.
	 */
	int nSel = -1;
	ListView fileList;
	Button select;
	int nSound;
	private CustomListAdapter adapter;
	private TextView title;
	private String[] fileNames; 
	private View lastView=null;
	private String kitname;
	private String buttonName;
	private SoundPool soundPool;
	/**
	 * Last chosen asset path relative to the assets root, e.g. kit "Drums" and file "kick.wav"
	 * give "Drums/kick.wav".
	 */
	public static String padSongPath="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.premiyum_list);
		
		Bundle b = getIntent().getExtras();
		fileNames = b.getStringArray("fileNames");
		kitname = b.getString("kitname");
		buttonName = b.getString("buttonName");
		
		init();
		
		// Set after init() because fileList is assigned there.
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int positon,
					long id) {
				AssetFileDescriptor afd=null;
				try {
					// Assets are found as kitname/fileName, matching the folder that was listed to
					// fill fileNames.
					afd = getAssets().openFd(kitname+"/"+fileNames[positon]);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// The row is highlighted even when its file could not be opened.
				nSel=positon;
				adapter.notifyDataSetChanged();	
				// A file that can't be opened is selected but not heard.
				if (afd != null) {
					loadSound(afd);
					try {
						// The descriptor is closed once load() has been given it.
						afd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Volume is the music stream's current level over its maximum, e.g. 6 of 15 gives 0.4 for both
	 * channels. The listener is set before load() so the completion is caught, and it plays
	 * whichever sample id nSound holds at that moment, once, at normal rate.
	 */
	public void loadSound(AssetFileDescriptor afd)
    {
    	AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool sl, int Id, int status) {
				sl.play(nSound, volume, volume, 1, 0, 1.0f);
			}

    	});
		nSound = soundPool.load(afd, 1);
	}
	
	void init(){
		select = (Button) findViewById(R.id.btnSelect);
		select.setOnClickListener(this);
		select.setText(buttonName);
		
		// With the "Select" label the button is hidden until getView draws the selected row.
		if(buttonName.equalsIgnoreCase("Select")){
			select.setVisibility(View.INVISIBLE);
		}
		
		title = (TextView) findViewById(R.id.kitTitle);
		title.setText(kitname);
		
		fileList = (ListView) findViewById(R.id.fileList);
		adapter = new CustomListAdapter(this);
		fileList.setAdapter(adapter);
		
		// At most 20 sounds play at once, all on the music stream.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool's loaded samples when the screen goes away.
		soundPool.release();
	}
	
	class CustomListAdapter extends BaseAdapter {
		Context _context = null;
		private LayoutInflater mInflater;
		public CustomListAdapter(Context context) {
			_context = context;
			mInflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return fileNames.length;
		}
		
		public Object getItem(int nPos) {
			return null;
		}
		
		public long getItemId(int nPos) {
			return 0;
		}
		
		/**
		 * Row views are reused through the holder in their tag, so the background is set on every
		 * call; a reused view would otherwise keep an old highlight.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;	
			if(convertView==null)
			 {
				 convertView = mInflater.inflate(R.layout.kit_lists_cell, parent, false);
				 holder = new ViewHolder(); 
				 holder.kitName = (TextView)convertView.findViewById(R.id.fileName);
				 convertView.setTag(holder);
			 }
			 else
			 {
				 holder = (ViewHolder)convertView.getTag();
			 }
			
			if (nSel == position) {
				// Drawing the selected row is what reveals the Select button.
				select.setVisibility(View.VISIBLE);
				lastView = holder.kitName;
				holder.kitName.setBackgroundColor(Color.rgb(0x66, 0x66, 0xff));
			}		
			else {
				holder.kitName.setBackgroundColor(Color.alpha(0));
			}
			holder.kitName.setTag(position);
			holder.kitName.setText(fileNames[position]);
			 return convertView;
		 }
		
		 class ViewHolder{
			 public TextView kitName;
		 }
	}

	@Override
	public void onClick(View v) {
		// Under the "Select" label the button is visible only after a row was selected, so nSel is
		// set when the path is built.
		if (v.getId()==R.id.btnSelect) {
			if(buttonName.equalsIgnoreCase("Select"))
			{
				premiumList.padSongPath=kitname+"/"+fileNames[nSel];
				KitPadEdit.ChangePadTone=true;
			}
			// Both labels end by going back, as the system Back button does.
			onBackPressed();
		}		
	}	
	
}
