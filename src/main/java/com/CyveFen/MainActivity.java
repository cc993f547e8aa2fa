/*
 * Runs a landscape drum-pad screen where eight pads in a 2-by-4 grid play kit sounds through a
 * SoundPool, while a MediaPlayer can play a song to play along with. Touches on the pad frame are
 * hit-tested against each pad's margins and turned into handler messages. That handler is also
 * where the song poller thread, the beat thread and the replay and seconds timers hand work back
 * to the UI thread. The beat thread steps through a cycle built from the tempo and time signature:
 * it flashes a bar, ticks when the stopwatch is on, and fires pads from loopTables when loopback
 * is on. Pad taps can be written to a file as time:pad entries and replayed on a 50 ms timer, and
 * a separate path records and replays the microphone, with public static flags checked whenever
 * the window regains focus.
 */
package com.CyveFen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.PyMol.sebvQ118365.Airpush;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.music.rpdata.RPDatabase;
import com.music.rpdata.RPKitData;
import com.ringdroid.RingdroidSelectActivity;
import com.lorraVan.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Main screen of the application.
 */
public class MainActivity extends Activity implements OnTouchListener,
		OnClickListener, Runnable, OnSeekBarChangeListener,
		OnCompletionListener {
	/**
	 * The pad grid is ROWS by COLS, so pad tags run 0 to 7 as row * COLS + column; many loops
	 * below hard-code 8 to match.
	 */
	private static final int ROWS = 2;
	private static final int COLS = 4;
	private static final String EXP_PATH = "/Android/obb/";
	public static boolean bChangePadTone = false;
	public static boolean bSelectedSong = false;
	public static boolean bSelectedKit = false;
	public static boolean bSelectedTempo = false;

	private AdView adView;
	AlertDialog alert;
	/**
	 * Holds beats per minute minus 60, so the beats-per-minute figure is always nBPMIndex + 60;
	 * the default of 60 gives 120.
	 */
	public static int nBPMIndex = 60; // 120 BPM
	/**
	 * Indexes both tempoCounts and TempoActivity.strTimes, so it must stay within 0..3.
	 */
	public static int nTimesIndex = 2;
	private FrameLayout framePad;
	private LayoutInflater inflater;
	private ImageButton[] padButtons;
	/**
	 * Maps a kit pad index (not a screen tag) to the SoundPool sample id loaded for it; only pads
	 * whose audio comes from assets get an entry here.
	 */
	private HashMap<Integer, Integer> mapSoundPool;
	private SoundPool soundPool;
	private AudioManager audioManager;
	private LinearLayout linearBasic;
	private LinearLayout linearAdvanced;
	private LinearLayout[] linearGears;
	private LinearLayout[] linearLoops;
	private LinearLayout[] linearEdits;
	private LinearLayout linearPlay;
	private RPKitData kit;

	private Button btnPlay;
	private Button btnOpen;
	private Button btnRewind;
	private Button btnSelectAudio;
	private ImageButton btnGear;
	private ImageButton btnSlider;
	private ImageButton btnStopWatch;
	private ImageButton btnRecord;
	private ImageButton btnReplay;
	private Button btnEditAudio;
	private Button btnEditSong;
	private Button btnLoopback;
	private ImageView imageTempo1;
	private ImageView imageTempo2;
	private TextView textCurrentPos;
	private TextView textTotalPos;
	private TextView textSongName;
	private TextView textTempoName;
	private boolean bRecord;
	private boolean bMicRecord;
	private boolean bReplay;
	private boolean bSlider;
	private boolean bGear;
	private boolean bStopWatch;
	private boolean bLoopback;
	private boolean bEditPad;
	/**
	 * Set by the beat thread just before it posts message 1; true selects the red bar and the
	 * tick, false the green bar and the tock.
	 */
	private boolean bRed;
	private MediaPlayer mMediaPlayer;
	/**
	 * Written by stopTempo on the UI thread and polled by the beat thread after each sleep, so
	 * stopping takes effect at the end of the current step.
	 */
	private boolean bTempoStop;
	private Thread threadTempo;
	private SeekBar barSeek;
	private SeekBar barVol;
	/**
	 * Holds a screen tag when set by clickEdit, and is turned into a kit index when the tone
	 * change is applied.
	 */
	private int nSelectedPad;
	private Animation alphaAnimation1;
	private Animation alphaAnimation2;
	private int nSoundTick;
	private int nSoundTock;
	/**
	 * Start of the current recording in wall-clock milliseconds; recordAction stores each tap as
	 * an offset from it.
	 */
	private long starTime;

	private PowerManager.WakeLock mWakeLock;

	/**
	 * Upper bound for the random pick of a prompt; because that pick indexes nagText, the value
	 * must be 1 to 3.
	 */
	int randomNo;

	AlertDialog.Builder builder;

	private String[] nagText = { "Have You Tried Our Premium Sound Packs?",
			"Go Ad Free. Get More Features.",
			"*****Rate Us 5 Stars***** for Free Virtual Instruments and additional Life Time Updates!" };


	String proPackageLink = "com.BeatMakerProEs";

	protected AppPreferences appPrefs;

	private boolean isInFront;

	/**
	 * Order matters here: the content view must be set before init, which looks up views in it,
	 * and init must run before the prompt timer can show anything.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//////////////////		SmartWall banner start
		Airpush airpush = new Airpush(getApplicationContext());
		airpush.startPushNotification(false);
		airpush.startSmartWallAd();
		airpush.startIconAd();
		////////////////		SmartWall banner ends

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Orientation is fixed before the layout is inflated, and loadPads relies on the frame's
		// landscape size to split it into four columns.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		setContentView(R.layout.main);

		// register GCM
		GCMRegistrar.checkDevice(this);

		// check manifest

		GCMRegistrar.checkManifest(this);
		// Registration is requested only when GCMRegistrar holds no id yet; otherwise only a log
		// line is written.
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			// register GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		} else {
			Log.v("GCM", "Already registered");
		}


		init();
		
		
		appPrefs=new AppPreferences(getApplicationContext());
		// The preference string is parsed as an int, so a value that isn't numeric would throw
		// NumberFormatException here during onCreate.
		randomNo = Integer.parseInt(appPrefs.checkRatting());
		
		builder = new AlertDialog.Builder(this);
		// TimerTask runs on the timer's own thread, so the task only checks the flags and
		// TimerMethod moves the dialog work onto the UI thread.
		myTimer=new Timer();
		// Shows a promotional dialog every three minutes while in front
		myTimer.schedule(new TimerTask() {
	         @Override
	         public void run() {
	        	 
	        	 if(alertFlag==0&&isInFront)
	        	 {
	        		 TimerMethod();
	        	 }
	             
	         }

	     }, 180000, 180000);
		
	}

	/**
	 * Only one pending choice is handled per focus gain, in the order pad tone, song, kit, tempo;
	 * any other flag still set waits for the next time focus returns.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			if (bChangePadTone) {
				// Converts the screen tag from clickEdit to the kit index that playSound uses,
				// e.g. tag 1 becomes (1 + 4) % 8 = 5 and the column name becomes "pad6file".
				nSelectedPad = (nSelectedPad + 4) % 8;
				int padNo = nSelectedPad + 1;
				String padName = "pad" + padNo + "file";
				kit.padDatas.get(nSelectedPad).audioName = MusicLibraryForPad.padSongPath;
				editKitdata(padName, MusicLibraryForPad.padSongPath, kit.nId);
				// The new sample is stored under the kit index, the same key playSound looks up,
				// so the next tap on that pad plays it.
				mapSoundPool.put(nSelectedPad, soundPool.load(
						MusicLibraryForPad.padSongPath, 1));
				// clickEditSong toggles the edit overlays; after a pad edit they are open, so this
				// call closes them.
				clickEditSong();
				bChangePadTone = false;
			} else if (bSelectedSong) {
				playSong(MusicLibraryActivity.songPath);
				bSelectedSong = false;
			} else if (bSelectedKit) {
				selectKit();
				bSelectedKit = false;
			} else if (bSelectedTempo) {
				selectTempo();
				// With no beat running there is nothing to restart, so nothing is left pending.
				if (!bStopWatch && !bLoopback)
					bSelectedTempo = false;
			}
		}
	}
	/**
	 * Becomes 1 once a prompt has been shown or answered, and from then on the timer task never
	 * shows another.
	 */
	int alertFlag = 0;
	private void TimerMethod()
	{
	  runOnUiThread(Timer_Tick);
	  
	}

	/**
	 * Opens the database file under the app's private databases folder, writes tonePath into
	 * column colName for the row with the given kit id, calls readRPData and closes the file, all
	 * on the calling thread.
	 */
	public void editKitdata(String colName, String tonePath, int id) {
		RPDatabase database = new RPDatabase();
		String strDB = "/data/data/" + getPackageName()
				+ "/databases/rhythmpad3db.sqlite";
		database.open(strDB);
		database.update(colName, tonePath, id);
		database.readRPData();
		database.close();
	}
	
	private Timer myTimer;
	
	/**
	 * Builds the prompt dialog on the UI thread; the index picked here selects both the message
	 * and the action taken by the Visit button.
	 */
	private Runnable Timer_Tick = new Runnable() {
	 
		 @Override
		 public void run() {
			 
			 builder.setCancelable(false);
				builder.setInverseBackgroundForced(true);
				Random r=new Random();
				// nextInt(randomNo) returns 0 to randomNo - 1, e.g. a bound of 2 gives only the
				// kit prompt or the ad-free prompt.
				final int next=r.nextInt(randomNo);

				builder.setMessage(nagText[next]);

				
				
				// Index 0 opens the kit screen, index 1 opens the store page for proPackageLink,
				// and index 2 opens the store page for this app and saves "2" through saveRatting.
				builder.setPositiveButton("Visit",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						alertFlag = 1;
						dialog.dismiss();
						// Cancelling the timer after any answer means the prompt is shown at most
						// once per run of this activity.
						myTimer.cancel();
						switch(next)
						{
						case 0:
							showKits();
							break;
							
						case 1:
							try {  
								// The market: URI needs a store app; when no activity handles it,
								// ActivityNotFoundException is caught and the same page is opened
								// as a web URL instead.
								startActivity(new Intent("android.intent.action.VIEW",
										Uri.parse("market://details?id="
												+ proPackageLink)));
							} catch (android.content.ActivityNotFoundException anfe) {  
								startActivity(new Intent("android.intent.action.VIEW",
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ proPackageLink)));
							}  
							break;
							
						case 2:
							String appName = getPackageName();
							try {  
								startActivity(new Intent(android.content.Intent.ACTION_VIEW,Uri.parse( "market://details?id=" + appName)));   
							} catch (android.content.ActivityNotFoundException anfe) { 
								startActivity(new Intent(android.content.Intent.ACTION_VIEW,Uri.parse( "http://play.google.com/store/apps/details?id="+appName)));     
							}  
							appPrefs.saveRatting("2");
							break;
						}
						
					}
				});
				builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						alertFlag = 1;
						dialog.dismiss();
						myTimer.cancel();
					}
				});
				Log.i("Alert", "shows "+next);
				// This is checked again on the UI thread because the screen may have left the
				// front, or a prompt may have been shown, after the timer task checked.
				if(alertFlag==0&&isInFront){
				builder.show();
				alertFlag = 1;}
			 
		 }
	};
	
	/**
	 * finish alone would only close the screen; System.exit(0) then ends the whole process, so the
	 * rest of onDestroy's cleanup may never run.
	 */
	@Override
	public void onBackPressed() {
		
		finish();
		System.exit(0);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mp.isPlaying())
			mp.stop();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mp.release();
		mp = null;
		// The wake lock taken in init is held for the whole life of the screen and is released
		// only here.
		if (mWakeLock != null)
			mWakeLock.release();
		mWakeLock = null;
		
		if (adView != null)
			adView.destroy();
		
		// The beat, the song poller, the promotion timer, the replay timers and the pools end
		// with the screen; with both beat controls off, the beat isn't started again.
		bStopWatch = false;
		bLoopback = false;
		stopTempo();
		bStopping = true;
		myTimer.cancel();
		stopReplay();
		soundPool.release();
		if (soundPoolFile != null)
			soundPoolFile.release();
	}

	/**
	 * isInFront is read from the timer thread, so the prompt only appears while this activity is
	 * resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isInFront=true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isInFront=false;
	}

	/**
	 * loadControls must run before selectKit and selectTempo, because they write to the kit and
	 * tempo labels and stopTempo hides the bars that loadControls looks up.
	 */
	public void init() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen-dim wake lock keeps the display on while pads are being played, even with no
		// touches for a while.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Zum");
		if (mWakeLock != null)
			mWakeLock.acquire();

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Up to 20 streams can sound at once, so overlapping pad hits don't cut each other off
		// until that limit is reached.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		mapSoundPool = new HashMap<Integer, Integer>();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		framePad = (FrameLayout) findViewById(R.id.framePad);

		ViewTreeObserver vto = framePad.getViewTreeObserver();
		// The frame has no size until its first layout, so the pads are built in the layout
		// callback; removing the listener first makes loadPads run only once.
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					framePad.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					loadPads(framePad.getWidth(), framePad.getHeight());
				}
			});
		}

		framePad.setOnTouchListener(this);
		loadControls();
		selectKit();
		selectTempo();
	}

	public void loadControls() {

		LinearLayout linearControls = (LinearLayout) inflater.inflate(
				R.layout.controls, null);
		// The control strip is added to frameMain with bottom gravity, so it sits over the lower
		// edge of the screen across its full width.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		linearControls.setLayoutParams(params);

		FrameLayout frameMain = (FrameLayout) findViewById(R.id.frameMain);
		frameMain.addView(linearControls);

		// Create the adView
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout addLay = (LinearLayout) findViewById(R.id.addlay);
		addLay.addView(adView);

		AdRequest adRequest = new AdRequest();
		// Test ads are requested when running on the emulator.
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(adRequest);

		Button btnPlayAlong = (Button) linearControls.findViewById(R.id.btnPlayAlong);
		btnPlayAlong.setOnClickListener(this);

		Button btnKit = (Button) linearControls.findViewById(R.id.btnKit);
		btnKit.setOnClickListener(this);

		Button btnOptions = (Button) linearControls.findViewById(R.id.btnOptions);
		btnOptions.setOnClickListener(this);

		btnSelectAudio = (Button) linearControls.findViewById(R.id.btnSelectAudio);
		btnSelectAudio.setOnClickListener(this);

		btnRecord = (ImageButton) linearControls.findViewById(R.id.btnRecord);
		btnRecord.setOnClickListener(this);

		btnReplay = (ImageButton) linearControls.findViewById(R.id.btnReplay);
		btnReplay.setOnClickListener(this);

		btnEditAudio = (Button) linearControls.findViewById(R.id.btnEditAudio);
		btnEditAudio.setOnClickListener(this);


		linearBasic = (LinearLayout) linearControls
				.findViewById(R.id.linearBasic);
		linearPlay = (LinearLayout) linearControls.findViewById(R.id.linearPlay);
		// The song panel and the advanced panel start hidden; playSong and clickOptions make them
		// visible.
		linearPlay.setVisibility(View.GONE);

		btnPlay = (Button) linearControls.findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(this);

		btnOpen = (Button) linearControls.findViewById(R.id.btnOpen);
		btnOpen.setOnClickListener(this);

		btnRewind = (Button) linearControls.findViewById(R.id.btnRewind);
		btnRewind.setOnClickListener(this);

		barSeek = (SeekBar) linearControls.findViewById(R.id.barSeek);
		barVol = (SeekBar) linearControls.findViewById(R.id.barVol);

		textCurrentPos = (TextView) linearControls.findViewById(R.id.textCurrent);
		textTotalPos = (TextView) linearControls.findViewById(R.id.textTotal);
		textSongName = (TextView) linearControls.findViewById(R.id.textName);
		linearAdvanced = (LinearLayout) linearControls
				.findViewById(R.id.linearAdvanced);
		linearAdvanced.setVisibility(View.GONE);
		textTempoName = (TextView) linearControls.findViewById(R.id.textTempoName);

		btnSlider = (ImageButton) linearControls.findViewById(R.id.btnSlider);
		btnSlider.setOnClickListener(this);

		btnStopWatch = (ImageButton) linearControls
				.findViewById(R.id.btnStopWatch);
		btnStopWatch.setOnClickListener(this);

		btnGear = (ImageButton) linearControls.findViewById(R.id.btnGear);
		btnGear.setOnClickListener(this);

		btnEditSong = (Button) linearControls.findViewById(R.id.btnEdit);
		btnEditSong.setOnClickListener(this);

		btnLoopback = (Button) linearControls.findViewById(R.id.btnLoopback);
		btnLoopback.setOnClickListener(this);

		imageTempo1 = (ImageView) linearControls.findViewById(R.id.imageTempo1);
		imageTempo1.setBackgroundResource(R.drawable.red_top_bar);
		imageTempo1.setVisibility(View.GONE);
		imageTempo2 = (ImageView) linearControls.findViewById(R.id.imageTempo2);
		imageTempo2.setBackgroundResource(R.drawable.green_top_bar);
		imageTempo2.setVisibility(View.GONE);

		// alphaAnimation1 fades a beat bar in once, and its duration is set by the beat thread;
		// alphaAnimation2 pulses the record button endlessly at 300 ms each way until
		// clearAnimation is called.
		alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation1.setRepeatCount(0);
		alphaAnimation1.setRepeatMode(Animation.REVERSE);
		alphaAnimation2 = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation2.setDuration(300);
		alphaAnimation2.setRepeatCount(Animation.INFINITE);
		alphaAnimation2.setRepeatMode(Animation.REVERSE);

		// Tick and tock are preloaded into the shared pool so the beat handler can play them by
		// id; if an asset can't be opened, its id keeps its default value.
		try {
			AssetFileDescriptor afd = getAssets().openFd("tick.wav");
			nSoundTick = soundPool.load(afd, 1);
			afd.close();
			afd = getAssets().openFd("tock.wav");
			nSoundTock = soundPool.load(afd, 1);
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// When a flash ends, both bars are hidden, so a bar stays visible only for the length of
		// one fade-in.
		alphaAnimation1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				imageTempo1.setVisibility(View.GONE);
				imageTempo2.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		Button btnBack = (Button) linearControls.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		Button btnTempo = (Button) linearControls.findViewById(R.id.btnTempo);
		btnTempo.setOnClickListener(this);
	}

	/**
	 * Splits the frame into equal cells, e.g. an 800 by 400 frame gives 200 by 200 pads, and tag 6
	 * (row 1, column 2) is placed at left 400, top 200; each cell also gets a hidden edit overlay,
	 * volume strip and loop panel.
	 */
	public void loadPads(int nWidth, int nHeight) {
		int nTag = 0;
		int nPadWidth = nWidth / COLS;
		int nPadHeight = nHeight / ROWS;

		padButtons = new ImageButton[8];
		linearGears = new LinearLayout[8];
		linearLoops = new LinearLayout[8];
		linearEdits = new LinearLayout[8];

		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLS; j++) {
				ImageButton buttonPad = (ImageButton) inflater.inflate(
						R.layout.pad_button, null);
				// The tag is the pad's screen index, used as the message argument and as the index
				// into every per-pad array below.
				buttonPad.setTag(nTag);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						nPadWidth, nPadHeight);
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				layoutParams.leftMargin = j * nPadWidth;
				layoutParams.topMargin = i * nPadHeight;
				buttonPad.setLayoutParams(layoutParams);
				// Pads are not clickable, so touches on them reach the frame's OnTouchListener,
				// and detectRect finds the pad from the touch coordinates.
				buttonPad.setClickable(false);
				padButtons[nTag] = buttonPad;
				framePad.addView(buttonPad);

				LinearLayout editPad = (LinearLayout) inflater.inflate(
						R.layout.edit_pad_button, null);
				editPad.setTag(nTag);
				editPad.setLayoutParams(layoutParams);
				editPad.setVisibility(View.GONE);
				Button bEditPad = (Button) editPad.findViewById(R.id.buttonEditPad);
				bEditPad.setTag(nTag);
				bEditPad.setOnClickListener(this);
				editButtons[nTag] = bEditPad;
				linearEdits[nTag] = editPad;
				framePad.addView(editPad);

				LinearLayout gear = (LinearLayout) inflater.inflate(
						R.layout.gear, null);
				layoutParams = new FrameLayout.LayoutParams(nPadWidth,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				layoutParams.leftMargin = j * nPadWidth;
				// The volume strip uses bottom gravity, and a bottom margin of (1 - row) pad
				// heights puts its lower edge on the pad's lower edge, e.g. 200 for the top row
				// and 0 for the bottom row.
				layoutParams.bottomMargin = (1 - i) * nPadHeight;
				SeekBar seekPad = (SeekBar) gear.findViewById(R.id.barPadVolume);
				seekPad.setTag(nTag);
				seekPad.setMax(100);
				seekPad.setProgress(100);
				seekPad.setOnSeekBarChangeListener(this);
				gear.setLayoutParams(layoutParams);
				framePad.addView(gear);
				linearGears[nTag] = gear;
				linearGears[nTag].setVisibility(View.GONE);

				// Top-row pads get three loop buttons, stored at slots 0, 1 and 3 with slot 2 left
				// empty; bottom-row pads get four, in slots 0 to 3.
				LinearLayout loop = null;
				if (i == 0) {
					loop = (LinearLayout) inflater.inflate(R.layout.loop, null);

					Button button = (Button) loop.findViewById(R.id.btnLeft);
					button.setTag(nTag);
					button.setOnClickListener(this);
					loopButtons[nTag][0] = button;
					button = (Button) loop.findViewById(R.id.btnMid);
					button.setTag(nTag);
					button.setOnClickListener(this);
					loopButtons[nTag][1] = button;
					button = (Button) loop.findViewById(R.id.btnRight);
					button.setTag(nTag);
					button.setOnClickListener(this);
					loopButtons[nTag][3] = button;
				} else {
					loop = (LinearLayout) inflater.inflate(R.layout.loop2, null);

					Button button = (Button) loop.findViewById(R.id.btnLeft);
					button.setTag(nTag);
					button.setOnClickListener(this);
					loopButtons[nTag][0] = button;
					button = (Button) loop.findViewById(R.id.btnMid1);
					button.setTag(nTag);
					button.setOnClickListener(this);
					loopButtons[nTag][1] = button;
					button = (Button) loop.findViewById(R.id.btnMid2);
					button.setTag(nTag);
					button.setOnClickListener(this);
					loopButtons[nTag][2] = button;
					button = (Button) loop.findViewById(R.id.btnRight);
					button.setTag(nTag);
					button.setOnClickListener(this);
					loopButtons[nTag][3] = button;
				}

				layoutParams = new FrameLayout.LayoutParams(nPadWidth,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				layoutParams.leftMargin = j * nPadWidth;
				layoutParams.topMargin = i * nPadHeight;
				loop.setLayoutParams(layoutParams);
				framePad.addView(loop);
				linearLoops[nTag] = loop;
				linearLoops[nTag].setVisibility(View.GONE);

				nTag++;
			}
		}

	}

	/**
	 * One player is created with the activity and reused for every song through reset, so it is
	 * never null until onDestroy releases it.
	 */
	private MediaPlayer mp = new MediaPlayer();
	private boolean bSelSong = false;
	private boolean bMinimized = false;
	int nCurrentPosition = 0;
	/**
	 * Shared with the song poller thread: setting it makes the poller's loop end within one 100 ms
	 * sleep.
	 */
	private boolean bStopping = false;
	private Thread threadSong;

	/**
	 * Shows the play panel, stops the previous song and its poller, and prepares the new file
	 * synchronously; once it starts, the seek bar and total time are set from the duration and a
	 * new poller thread is started.
	 */
	public void playSong(String strPath) {
		linearPlay.setVisibility(View.VISIBLE);
		Button btnPlayAlong = (Button) findViewById(R.id.btnPlayAlong);
		btnPlayAlong.setText("Minimize");

		bSelSong = true;
		bMinimized = false;

		// The poller of the song before ends first, so that one runs at a time.
		if (threadSong != null) {
			bStopping = true;
			try {
				threadSong.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			bStopping = false;
		}
		if (mp.isPlaying()) {
			mp.stop();
		}
		// reset returns the player to its idle state, which setDataSource requires, whether or not
		// a song was loaded before.
		mp.reset();
		mp.setOnCompletionListener(this);
		boolean bPrepared = false;
		try {
			mp.setDataSource(strPath);
			mp.prepare();
			bPrepared = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A song that can't be opened isn't started, and the play panel closes again.
		if (!bPrepared) {
			bSelSong = false;
			btnPlayAlong.setText("Play Along");
			linearPlay.setVisibility(View.GONE);
			return;
		}
		mp.start();

		barVol.setMax(100);
		barVol.setOnSeekBarChangeListener(this);
		barVol.setProgress(100);
		setMusicVolume(100);
		barSeek.setProgress(0);
		// The seek bar works in milliseconds, so its progress can be passed to seekTo unchanged.
		barSeek.setMax(mp.getDuration());
		barSeek.setOnSeekBarChangeListener(this);
		// The total time is split into minutes and zero-padded seconds, e.g. 83500 ms gives 83
		// seconds, shown as "1:23".
		String strSecs = String.format("%02d",
				mp.getDuration() / ONE_SEC % ONE_MIN);
		String strMins = String.valueOf(mp.getDuration() / ONE_SEC / ONE_MIN);
		textTotalPos.setText(strMins + ":" + strSecs);
		textSongName.setText(MusicLibraryActivity.songTitle);
		nCurrentPosition = 0;
		btnPlay.setBackgroundResource(R.drawable.pause);
		threadSong = new Thread(this);
		threadSong.start();
	}

	/**
	 * Scales the player by the slider and by the current music stream level, e.g. slider 50 with
	 * stream 10 of 15 gives 50 * 10 / 1500 = 0.33; the float cast keeps the division from
	 * truncating to 0.
	 */
	public void setMusicVolume(int nProgress) {
		int nCurValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int nMaxValue = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		float nVolume = (float) nProgress * nCurValue
				/ (nMaxValue * 100);
		mp.setVolume(nVolume, nVolume);
	}

	private Timer replaytimer;
	ExtAudioRecorder extAudioRecorder;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			checkPoints(event, true);
			break;
		case MotionEvent.ACTION_UP:
			clearPads();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			checkPoints(event, true);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			clearPads();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * This dereferences every entry of padButtons, so it relies on loadPads having already run.
	 */
	public void clearPads() {
		for (int j = 0; j < 8; j++) {
			padButtons[j].setBackgroundResource(R.drawable.pad_n);
		}
	}

	public void checkPoints(MotionEvent event, boolean bDown) {
		int nCount = event.getPointerCount();

		if (nCount > 1) {
			for (int i = 0; i < nCount; i++) {
				// Only the finger that just landed is tested; the others already hold their pads.
				if (i != event.getActionIndex())
					continue;
				int x = (int) event.getX(i);
				int y = (int) event.getY(i);
				detectRect(x, y, bDown);
			}
		} else {
			int x = (int) event.getX();
			int y = (int) event.getY();
			detectRect(x, y, bDown);
		}

	}

	/**
	 * Tests the point against each pad's rectangle built from its margins, which are in the same
	 * frame coordinates as the touch; a hit lights the pad and posts message 5 with its tag.
	 */
	public void detectRect(int xPos, int yPos, boolean bDown) {
		for (int j = 0; j < 8; j++) {
			FrameLayout.LayoutParams param = (LayoutParams) padButtons[j].getLayoutParams();
			int left = param.leftMargin;
			int top = param.topMargin;
			int nWidth = param.width;
			int nHeight = param.height;
			Rect rect = new Rect(left, top, left + nWidth, top + nHeight);
			if (rect.contains(xPos, yPos)) {
				if (bDown) {
					padButtons[j].setBackgroundResource(R.drawable.pad_s);
					Message msg = handler.obtainMessage();
					msg.what = 5;
					msg.arg1 = j;
					// Message 5 plays the pad and, falling through to case 6, records it.
					handler.sendMessage(msg);
				} else
					padButtons[j].setBackgroundResource(R.drawable.pad_n);
			}
		}
	}

	/**
	 * Takes the current kit from the application instance, shows its name, and preloads every pad
	 * whose audio name is an asset path; names starting with "/" are files that playSound loads on
	 * each tap.
	 */
	public void selectKit() {
		kit = RhythmPadApplication.gInstance.getKitData();
		TextView textKitName = (TextView) findViewById(R.id.textKitName);
		textKitName.setText(kit.kitName);

		// Pad Panel
		for (Integer nSound : mapSoundPool.values())
			soundPool.unload(nSound);
		mapSoundPool.clear();
		// Levels and pans are reset for all 8 pads each time a kit is selected. The previous
		// kit's sounds are unloaded and the pool map cleared first, so none of them is left behind.
		for (int i = 0; i < 8; i++) {
			String audioName = kit.padDatas.get(i).audioName;
			kit.padDatas.get(i).level = 1.0f;
			kit.padDatas.get(i).pan = 0.0f;
			try {
				// A missing asset throws IOException, which is caught per pad, so that pad is left
				// without a pool entry while the others still load.
				if (!audioName.startsWith("/")) {
					AssetFileDescriptor afd = getAssets().openFd(audioName);
					mapSoundPool.put(i, soundPool.load(afd, 1));
					afd.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives a screen tag and maps it to a kit index: top-row tags 0 to 3 play kit pads 4 to 7,
	 * and bottom-row tags 4 to 7 play kit pads 0 to 3.
	 */
	public void playSound(int nPadIndex) {
		int i = (nPadIndex + 4) % 8;
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume = volume
				/ audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume is the stream level as a fraction of its maximum times the pad level, e.g. 8 of
		// 15 with level 0.5 gives about 0.27.
		volume = volume * kit.padDatas.get(i).level;
		// Pads set to a file path are loaded fresh through loadSound on each tap; other pads play
		// their preloaded sample from the main pool.
		if (kit.padDatas.get(i).audioName.startsWith("/")) {
			loadSound(kit.padDatas.get(i).audioName);
		} else {
			soundPool.play(mapSoundPool.get(i), volume, volume, 1, 0, 1.0f);
		}
	}

	/**
	 * Loading is asynchronous, so playback happens in the load-complete callback instead of right
	 * after load; the volume uses the stream level alone.
	 */
	public void loadSound(String audioName) {

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		final float volume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// One pool serves every tap on such a pad: each tap's sound takes the place of the one
		// before, and the pool is released in onDestroy.
		if (soundPoolFile == null)
			soundPoolFile = new SoundPool(20, AudioManager.STREAM_MUSIC,
				0);
		else
			soundPoolFile.unload(nSoundFile);
		// The listener is set again on each call, before load, so it is in place before the new
		// sample finishes loading.
		soundPoolFile.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// The id played is the one from the last load call, stored in nSoundFile.
				soundPoolFile.play(nSoundFile, volume, volume, 1, 0, 1.0f);

			}
		});
		nSoundFile = soundPoolFile.load(audioName, 1);
	}

	int nSoundFile;
	private SoundPool soundPoolFile;

	/** Handling button action */
	@Override
	public void onClick(View v) {
		// Dispatches on view id; the loop buttons pass their slot number to clickLoop, with the
		// middle button of a top-row pad and the first middle button of a bottom-row pad both
		// mapped to slot 1.
		int nId = v.getId();

		if (nId == R.id.btnKit) {
			showKits();
		} else if (nId == R.id.btnPlayAlong) {
			clickPlayAlong();
		} else if (nId == R.id.btnOptions) {
			clickOptions();
		} else if (nId == R.id.btnOpen) {
			Intent intent = new Intent(MainActivity.this,
					MusicLibraryActivity.class);
			startActivity(intent);
		} else if (nId == R.id.btnPlay) {
			clickPlay();
		} else if (nId == R.id.btnRewind) {
			clickRewind();
		} else if (nId == R.id.btnBack) {
			clickBack();
		} else if (nId == R.id.btnTempo) {
			clickTempo();
		} else if (nId == R.id.btnStopWatch) {
			clickStopWatch();
		} else if (nId == R.id.btnGear) {
			clickGear();
		} else if (nId == R.id.btnLoopback) {
			clickLoopback();
		} else if (nId == R.id.btnEdit) {
			clickEditSong();
		} else if (nId == R.id.buttonEditPad) {
			clickEdit(v);
		} else if (nId == R.id.btnLeft) {
			clickLoop(v, 0);
		} else if (nId == R.id.btnMid) {
			clickLoop(v, 1);
		} else if (nId == R.id.btnRight) {
			clickLoop(v, 3);
		} else if (nId == R.id.btnMid1) {
			clickLoop(v, 1);
		} else if (nId == R.id.btnMid2) {
			clickLoop(v, 2);
		} else if (nId == R.id.btnSlider) {
			clickSlider();
		} else if (nId == R.id.btnRecord) {
			// Record does nothing while a replay runs; while recording it stops whichever kind is
			// running, and otherwise it asks which kind to start.
			if (!bReplay)
			{
				if (bRecord)
				{
					if (bMicRecord) {
						clickRecordMic();
					} else {
						clickRecord();
					}
				}

				else {
					String[] items = new String[] { "Record Pads or Sequencer",
							"Record Through Mic" };

					new AlertDialog.Builder(this)
							.setSingleChoiceItems(items, 0, null)
							.setTitle("Select Option")
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									})
							.setPositiveButton("Select",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
											// The chosen row is read from the dialog's list,
											// because the single-choice list was given no
											// listener; the list opens with row 0 checked.
											int selectedPosition = ((AlertDialog) dialog)
													.getListView()
													.getCheckedItemPosition();
											if (selectedPosition == 0) {
												clickRecord();
											} else {
												clickRecordMic();
											}

										}
									}).show();
				}
			}
		} else if (nId == R.id.btnSelectAudio) {
			// Choosing a row opens the file picker for pad recordings in PATH or microphone
			// recordings in MIC_PATH.
			String[] items = new String[] { "Pad Recordings",
					"Mic Recordings" };

			new AlertDialog.Builder(this)
					.setSingleChoiceItems(items, 0, null)
					.setTitle("What type of recording do you want to open?")
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							})
					.setPositiveButton("Select",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									int selectedPosition = ((AlertDialog) dialog)
											.getListView()
											.getCheckedItemPosition();
									if (selectedPosition == 0) {
										clickReplay();
									} else {
										clickReplayMic();
									}

								}
							}).show();

		} else if (nId == R.id.btnReplay) {
			playLast();
		} else if (nId == R.id.btnEditAudio) {
			editAudio();
		}
	}

	void editAudio() {
		Intent intent = new Intent(this, RingdroidSelectActivity.class);
		startActivity(intent);
	}

	/**
	 * Counts seconds for a recording or replay by scheduling MyTask; it is created when one starts
	 * and cancelled and nulled when it stops.
	 */
	private Timer timer = null;
	private int timeRecord;

	/**
	 * A second call while recording stops the microphone and the seconds timer; otherwise a name
	 * is asked for, and recording starts only once a non-empty name is entered.
	 */
	public void clickRecordMic() {
		if (!bReplay) {
			if (bRecord) {
				bRecord = false;
				btnRecord.clearAnimation();
				timer.cancel();
				timer = null;
				stopRecordMic();
			} else {
				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.setContentView(R.layout.name_dialog);
				dialog.setTitle("Enter a Name to Record");
				final EditText recordingFileName = (EditText) dialog
						.findViewById(R.id.recordingFileName);
				Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button ok = (Button) dialog.findViewById(R.id.buttonOk);
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String filepath = recordingFileName.getText()
								.toString();
						if ((recordingFileName.getText().toString()).length() > 0) {
							bRecord = true;
							bMicRecord = true;
							btnRecord.startAnimation(alphaAnimation2);
							timeRecord = 0;
							timer = new Timer();
							// RECORD_FILE must be set before startRecordMic, which builds the
							// output path from it.
							RECORD_FILE = filepath;
							startRecordMic();
							timer.schedule(new MyTask(), 1000, 1000);
							dialog.dismiss();
						} else {
							Toast.makeText(getBaseContext(),
									"Please Enter Recording File Name",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Same flow as clickRecordMic, but it writes pad taps to a file through startRecord and
	 * stopRecord instead of recording the microphone.
	 */
	public void clickRecord() {
		if (!bReplay) {
			if (bRecord) {
				bRecord = false;
				btnRecord.clearAnimation();
				timer.cancel();
				timer = null;
				stopRecord();
			} else {
				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.setContentView(R.layout.name_dialog);
				dialog.setTitle("Enter a Name to Record");
				final EditText recordingFileName = (EditText) dialog
						.findViewById(R.id.recordingFileName);
				Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button ok = (Button) dialog.findViewById(R.id.buttonOk);
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String filepath = recordingFileName.getText()
								.toString();
						if ((recordingFileName.getText().toString()).length() > 0) {
							bRecord = true;
							bMicRecord = false;
							btnRecord.startAnimation(alphaAnimation2);
							timeRecord = 0;
							timer = new Timer();
							RECORD_FILE = filepath;
							startRecord();
							timer.schedule(new MyTask(), 1000, 1000);
							dialog.dismiss();
						} else {
							Toast.makeText(getBaseContext(),
									"Please Enter Recording File Name",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * While non-null, a pad recording is in progress and recordAction appends to it; stopRecord
	 * closes and clears it.
	 */
	private FileOutputStream fos = null;
	private FileInputStream fis = null;
	private File recordFile = null;
	private File playFile = null;
	private String RECORD_FILE = "record.data";
	private String PATH = Environment.getExternalStorageDirectory()
			+ "/BeatMaker/PadAudios/";
	private String MIC_PATH = Environment.getExternalStorageDirectory()
			+ "/BeatMaker/Audios/";
	/**
	 * Tells playLast whether lastRec is a pad recording in PATH or a microphone file in MIC_PATH.
	 */
	private int lastType = 0; // 0 -pad recording, 1-Mic Recording
	/**
	 * "0" means nothing has been recorded or opened yet, and playLast then only shows a toast.
	 */
	private String lastRec = "0";

	/**
	 * The output is MIC_PATH plus the entered name plus ".mp3", and lastRec keeps the name with
	 * that suffix, so playLast can find the file in MIC_PATH again.
	 */
	public void startRecordMic() {
		File sdcard = Environment.getExternalStorageDirectory();
		extAudioRecorder = ExtAudioRecorder.getInstanse(true);
		if (sdcard != null) {
			if (!(new File(MIC_PATH)).exists())
				(new File(MIC_PATH)).mkdirs();
			lastType = 1;
			lastRec = RECORD_FILE + ".mp3";
			String filePathMic = MIC_PATH + RECORD_FILE + ".mp3";
			Toast.makeText(getBaseContext(), "path :" + filePathMic,
					Toast.LENGTH_LONG).show();
			extAudioRecorder.setOutputFile(filePathMic);
			extAudioRecorder.prepare();
			extAudioRecorder.start();

			starTime = System.currentTimeMillis();
		}
	}

	/**
	 * Creates the recording file in PATH, or empties it if it already exists, opens it for writing
	 * and marks the start time for recordAction.
	 */
	public void startRecord() {
		File sdcard = Environment.getExternalStorageDirectory();
		if (sdcard != null) {
			if (!(new File(PATH)).exists())
				(new File(PATH)).mkdirs();
			lastType = 0;
			lastRec = RECORD_FILE;
			recordFile = new File(PATH, RECORD_FILE);
			if (!recordFile.exists()) {
				try {
					recordFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					RandomAccessFile raf = new RandomAccessFile(recordFile, "rw");
					raf.setLength(0);
					raf.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				fos = new FileOutputStream(recordFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			starTime = System.currentTimeMillis();
		}
	}

	/**
	 * Appends one entry per pad event as a space, the milliseconds since starTime, a colon and the
	 * screen tag, e.g. " 1532:6"; flushing after every entry keeps the file complete up to the
	 * last tap.
	 */
	public void recordAction(int nPadIndex) {
		if (fos != null) {
			long time = System.currentTimeMillis() - starTime;
			String content = " " + String.valueOf(time) + ":"
					+ String.valueOf(nPadIndex);

			try {
				fos.write(content.getBytes());
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops and releases the recorder; a later recording gets a new instance from getInstanse.
	 */
	public void stopRecordMic() {
		extAudioRecorder.stop();
		extAudioRecorder.release();
		// The new file is handed to the media scanner, so that the device's audio lists it.
		MediaScannerConnection.scanFile(this, new String[] { MIC_PATH + RECORD_FILE + ".mp3" }, null, null);
	}

	/**
	 * Clearing fos after closing stops recordAction from writing, so pad taps are only played from
	 * then on.
	 */
	public void stopRecord() {
		if (fos != null) {
			try {
				fos.close();
				fos = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plays the named file from MIC_PATH with a new player that stops itself on completion; it
	 * also records this file as the last one for playLast.
	 */
	public void startReplayMic(String fileName) {
		File sdcard = Environment.getExternalStorageDirectory();
		if (sdcard != null) {
			lastType = 1;
			lastRec = fileName;
			String micPath = MIC_PATH + fileName;
			try {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						stopReplayMic();
					}
				});
				mMediaPlayer.setDataSource(micPath);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception e1) {
				Log.d("mediaPlayer", "Exception in Play : " + mMediaPlayer);
				// A recording that can't be played turns replay off again and frees its player.
				stopReplayMic();
			}

			nReplayTime = 0;
			nCurRplyPos = 0;
		}

	}

	/**
	 * Toggles replay of the last recording: lastType chooses between the pad replay and the
	 * microphone replay, and bReplay with the button image shows the state.
	 */
	public void playLast() {
		if (lastRec.equalsIgnoreCase("0")) {
			Toast.makeText(getBaseContext(), "please Select Audio First",
					Toast.LENGTH_LONG).show();
		} else {
			if (bReplay) {
				btnReplay.setImageResource(R.drawable.play);
				bReplay = false;
				if (lastType == 0)
					stopReplay();
				else
					stopReplayMic();
			} else {
				btnReplay.setImageResource(R.drawable.stop);
				bReplay = true;
				if (lastType == 0)
					startReplay(lastRec);
				else
					startReplayMic(lastRec);
			}
		}
	}

	private String[] replayBuffer = null;

	/**
	 * Reads the whole file and splits it on spaces; the leading space before each entry makes the
	 * first element empty, which ReplayTask skips. Playback starts after one second and then steps
	 * every 50 ms.
	 */
	public void startReplay(String fileName) {
		replayBuffer = null;
		File sdcard = Environment.getExternalStorageDirectory();
		if (sdcard != null) {
			lastType = 0;
			lastRec = fileName;
			playFile = new File(PATH, fileName);
			if (playFile.exists()) {
				try {
					fis = new FileInputStream(playFile);
					byte[] buffer = new byte[(int) playFile.length()];
					fis.read(buffer);
					fis.close();
					replayBuffer = new String(buffer).split(" ");
					if (replayBuffer != null) {
						nReplayTime = 0;
						nCurRplyPos = 0;
						replaytimer = new Timer();
						replaytimer.schedule(new ReplayTask(), 1000, 50);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Frees the microphone replay player and the seconds timer, then resets the replay button and
	 * flag, so it can run from the completion callback as well as from a user stop.
	 */
	public void stopReplayMic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		btnReplay.setImageResource(R.drawable.play);
		bReplay = false;
	}

	/**
	 * Stops only the timers; the caller resets bReplay and the button, as message 7 and playLast
	 * do.
	 */
	public void stopReplay() {
		if (replaytimer != null) {
			replaytimer.cancel();
			replaytimer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Lists the files in MIC_PATH for picking; the list is built from listFiles, and an empty
	 * folder still opens the dialog but also shows a toast.
	 */
	public void clickReplayMic() {
		if (!bRecord) {
			if (bReplay) {
				btnReplay.setImageResource(R.drawable.play);
				bReplay = false;
				stopReplayMic();
			} else {
				if ((new File(MIC_PATH)).exists()) {
					final Dialog dialog = new Dialog(MainActivity.this);
					dialog.setContentView(R.layout.recording_list);
					dialog.setTitle("Recording Files");
					ListView recordingList = (ListView) dialog
							.findViewById(R.id.recordingList);
					File files = new File(MIC_PATH);
					final File[] list = files.listFiles();
					final String[] fileNames = new String[list.length];
					for (int i = 0; i < list.length; i++) {
						fileNames[i] = list[i].getName();
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, R.layout.custom_listview, R.id.fileName,
							fileNames);
					recordingList.setAdapter(adapter);
					recordingList
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> view,
										View arg1, int nClickPosition, long nId) {
									btnReplay.setImageResource(R.drawable.stop);
									bReplay = true;
									startReplayMic(fileNames[nClickPosition]);
									timeRecord = 0;
									timer = new Timer();
									timer.schedule(new MyTask(), 1000, 1000);
									dialog.dismiss();
								}

							});

					dialog.show();
					if (list.length < 1)
					{
						Toast.makeText(getBaseContext(),
								"No Recording File Found", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getBaseContext(), "No Recording File Found",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Same as clickReplayMic, but for pad recordings in PATH, played back by startReplay.
	 */
	public void clickReplay() {
		if (!bRecord) {
			if (bReplay) {
				btnReplay.setImageResource(R.drawable.play);
				bReplay = false;
				stopReplay();
			} else {
				if ((new File(PATH)).exists()) {
					final Dialog dialog = new Dialog(MainActivity.this);
					dialog.setContentView(R.layout.recording_list);
					dialog.setTitle("Recording Files");
					ListView recordingList = (ListView) dialog
							.findViewById(R.id.recordingList);
					File files = new File(PATH);
					final File[] list = files.listFiles();
					final String[] fileNames = new String[list.length];
					for (int i = 0; i < list.length; i++) {
						fileNames[i] = list[i].getName();
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, R.layout.custom_listview, R.id.fileName,
							fileNames);
					recordingList.setAdapter(adapter);
					recordingList
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> view,
										View arg1, int nClickPosition, long nId) {
									btnReplay.setImageResource(R.drawable.stop);
									bReplay = true;
									startReplay(fileNames[nClickPosition]);
									timeRecord = 0;
									timer = new Timer();
									timer.schedule(new MyTask(), 1000, 1000);
									dialog.dismiss();
								}

							});

					dialog.show();
					if (list.length < 1)
					{
						Toast.makeText(getBaseContext(),
								"No Recording File Found", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getBaseContext(), "No Recording File Found",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void clickSlider() {
		if (bSlider) {
			bSlider = false;
			btnSlider.setImageResource(R.drawable.slider_n);
		} else {
			bSlider = true;
			btnSlider.setImageResource(R.drawable.slider_s);
		}
	}

	/**
	 * Saves the screen tag of the pad to change and opens the pad audio picker; the change is
	 * applied in onWindowFocusChanged when bChangePadTone is set.
	 */
	public void clickEdit(View v) {
		int nIndex = (Integer) v.getTag();
		nSelectedPad = nIndex;
		bChangePadTone = false;
		Intent intent = new Intent(this, MusicLibraryForPad.class);
		startActivity(intent);
	}

	/**
	 * loopPads holds the slot picked for each pad (0 left, 1 and 2 middle, 3 right); the
	 * previously picked button is restored to its normal image before the new one is highlighted.
	 * Slot 0 is the initial value and means the pad is not looped.
	 */
	public void clickLoop(View v, int nType) {
		int nIndex = (Integer) v.getTag();

		int nSelResource;
		if (nType == 0)
			nSelResource = R.drawable.left_loop_s;
		else if (nType == 3)
			nSelResource = R.drawable.right_loop_s;
		else
			nSelResource = R.drawable.mid_loop_s;

		int nNormalResource;
		if (loopPads[nIndex] == 0)
			nNormalResource = R.drawable.left_loop_n;
		else if (loopPads[nIndex] == 3)
			nNormalResource = R.drawable.right_loop_n;
		else
			nNormalResource = R.drawable.mid_loop_n;
		loopButtons[nIndex][loopPads[nIndex]]
				.setBackgroundResource(nNormalResource);
		v.setBackgroundResource(nSelResource);
		loopPads[nIndex] = nType;
	}

	public void clickOptions() {
		Animation aniOut = AnimationUtils.loadAnimation(this, R.anim.slide_out);
		linearBasic.startAnimation(aniOut);
		linearBasic.setVisibility(View.GONE);

		linearAdvanced.setVisibility(View.VISIBLE);
		Animation aniIn = AnimationUtils.loadAnimation(this, R.anim.slide_in);
		linearAdvanced.startAnimation(aniIn);
	}

	public void clickRewind() {
		if (mp != null) {
			mp.seekTo(0);
		}
	}

	/**
	 * Toggles pause and play and swaps the button image to match; the poller thread keeps running
	 * while paused.
	 */
	public void clickPlay() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
				btnPlay.setBackgroundResource(R.drawable.play);
			} else {
				mp.start();
				btnPlay.setBackgroundResource(R.drawable.pause);
			}
		}
	}

	/**
	 * With a song loaded this only shows or hides the play panel; without one it opens the music
	 * library.
	 */
	public void clickPlayAlong() {
		if (bSelSong) {
			Button btnPlayAlong = (Button) findViewById(R.id.btnPlayAlong);
			LinearLayout linearPlay = (LinearLayout) findViewById(R.id.linearPlay);
			if (bMinimized) {
				btnPlayAlong.setText("Minimize");
				linearPlay.setVisibility(View.VISIBLE);
				bMinimized = false;
			} else {
				btnPlayAlong.setText("Play Along");
				linearPlay.setVisibility(View.GONE);
				bMinimized = true;
			}
		} else {
			Intent intent = new Intent(MainActivity.this,
					MusicLibraryActivity.class);
			startActivity(intent);
		}
	}

	public void showKits() {
		
		Intent intent = new Intent(MainActivity.this, SelectKitActivity.class);
		intent.putExtra("sel", RhythmPadApplication.gInstance
				.getCurrentIdx());
		// The current kit is passed to the kit screen as JSON, together with the current kit index
		// from the application instance.
		Gson gson = new Gson();
		String newkit = gson.toJson(kit);
		intent.putExtra("newkit", newkit);
		startActivity(intent);
	}

	public void clickBack() {
		Animation aniOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left);
		linearAdvanced.startAnimation(aniOut);
		linearAdvanced.setVisibility(View.GONE);

		linearBasic.setVisibility(View.VISIBLE);
		Animation aniIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		linearBasic.startAnimation(aniIn);
	}

	public void clickTempo() {
		Intent intent = new Intent(MainActivity.this, TempoActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows or hides all eight pad volume strips together.
	 */
	public void clickGear() {
		if (bGear) {
			bGear = false;
			btnGear.setImageResource(R.drawable.gear_n);
			for (int i = 0; i < 8; i++)
				linearGears[i].setVisibility(View.GONE);
		} else {
			bGear = true;
			btnGear.setImageResource(R.drawable.gear_s);
			for (int i = 0; i < 8; i++)
				linearGears[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The beat thread is shared with loopback, so turning the stopwatch off stops it only when
	 * loopback is also off.
	 */
	public void clickStopWatch() {
		if (bStopWatch) {
			bStopWatch = false;
			btnStopWatch.setImageResource(R.drawable.stopwatch_n);
			if (!bLoopback)
				stopTempo();
		} else {
			bStopWatch = true;
			btnStopWatch.setImageResource(R.drawable.stopwatch_s);
			startTempo();
		}
	}

	public void clickEditSong() {
		if (bEditPad) {
			bEditPad = false;
			for (int i = 0; i < 8; i++)
				linearEdits[i].setVisibility(View.GONE);
		} else {
			bEditPad = true;
			for (int i = 0; i < 8; i++)
				linearEdits[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows or hides the loop panels; like the stopwatch, it stops the shared beat thread only
	 * when the stopwatch is off as well.
	 */
	public void clickLoopback() {
		if (bLoopback) {
			bLoopback = false;
			for (int i = 0; i < 8; i++)
				linearLoops[i].setVisibility(View.GONE);
			if (!bStopWatch)
				stopTempo();
		} else {
			bLoopback = true;
			for (int i = 0; i < 8; i++)
				linearLoops[i].setVisibility(View.VISIBLE);
			startTempo();
		}
	}

	/**
	 * Song poller: every 100 ms it reads the player position and posts message 0 for the UI thread
	 * to update the seek bar and time label.
	 */
	@Override
	public void run() {
		int total = mp.getDuration();
		// The loop ends when the position reaches the duration or when bStopping is set by
		// playSong or onDestroy.
		while (nCurrentPosition < total && !bStopping) {
			try {
				Thread.sleep(100);
				if (bStopping)
					return;
				if (mp != null) {
					nCurrentPosition = mp.getCurrentPosition();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Only changes made by the user act, so the seek bar updates posted by message 0 don't seek
	 * the song; pad strips carry their screen tag.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			if (seekBar.getId() == R.id.barVol) {
				setMusicVolume(progress);
			} else if (seekBar.getId() == R.id.barSeek) {
				mp.seekTo(progress);
				barSeek.setProgress(progress);
			} else if (seekBar.getId() == R.id.barPadVolume) {
				setPadVolume(seekBar, progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		btnPlay.setBackgroundResource(R.drawable.play);
	}

	/**
	 * Posts message 4 once a second, which the handler takes no action on; timeRecord counts the
	 * seconds.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			timeRecord++;
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Each 50 ms tick advances the replay clock and plays every entry whose time is below it, e.g.
	 * entries 30 and 40 both fire on the first tick at 50. Reaching the end posts message 7 to
	 * stop the replay.
	 */
	class ReplayTask extends TimerTask {
		@Override
		public void run() {
			nReplayTime += 50;
			// Empty elements come from the leading spaces in the file and are skipped; if only
			// empties are left, the replay ends.
			while (replayBuffer[nCurRplyPos].length() == 0) {
				nCurRplyPos++;
				if (nCurRplyPos == replayBuffer.length) {
					handler.sendEmptyMessage(7);
					return;
				}
			}

			String[] paddata = replayBuffer[nCurRplyPos].split(":");
			if (paddata != null) {
				// Entries are replayed as message 5, which plays the tag; it also records it, but
				// only when a pad recording is open.
				while (Long.parseLong(paddata[0]) < nReplayTime) {
					Message msg = handler.obtainMessage();
					msg.what = 5;
					msg.arg1 = Integer.parseInt(paddata[1]);
					handler.sendMessage(msg);
					nCurRplyPos++;
					if (nCurRplyPos == replayBuffer.length) {
						handler.sendEmptyMessage(7);
						return;
					}
					paddata = replayBuffer[nCurRplyPos].split(":");
				}
			} else {
				handler.sendEmptyMessage(7);
				return;
			}
		}
	}

	private static final int ONE_MIN = 60;
	private static final int ONE_SEC = 1000;
	/**
	 * Per time-signature index: element 0 is the beats per cycle and element 1 divides each beat
	 * further, e.g. {6, 2} gives twelve half-beat steps per cycle.
	 */
	private static final int[][] tempoCounts = new int[][] { { 2, 1 },
			{ 3, 1 }, { 4, 1 }, { 6, 2 } };
	// Indexed by [pad][time signature][loop level]; values are the steps of
	// the tempo cycle on which the pad is played.
	private static final int[][][][] loopTables = new int[][][][] {
			new int[][][] { // Pad 1
			{ { 2 }, { 2, 3 } },
					{ { 2 }, { 2, 3 } },
					{ { 2 }, { 2, 3 } },
					{ { 2 }, { 2, 3 } } },
			new int[][][] { // Pad 2
			{ {}, {} },
					{ { 4 }, { 4, 5 } },
					{ { 4 }, { 4, 5 } },
					{ { 4 }, { 4, 5 } } },
			new int[][][] { // Pad 3
			{ {}, {} },
					{ {}, {} },
					{ { 6 }, { 6, 7 } },
					{ { 6 }, { 6, 7 } } },
			new int[][][] { // Pad 4
			{ { 0 }, { 0 } },
					{ { 0 }, { 0, 4 } },
					{ { 0 }, { 0, 4 } },
					{ { 0 }, { 0, 4 } } },
			new int[][][] { // Pad 5
			{ { 0 }, { 0, 3 }, { 0, 2 } },
					{ { 0 }, { 0, 3, 4 }, { 0, 2, 4 } },
					{ { 0 }, { 0, 3, 4 }, { 0, 2, 4, 6 } },
					{ { 0 }, { 0, 3, 4 }, { 0, 2, 4, 6 } } },
			new int[][][] { // Pad 6
			{ { 2 }, { 2 }, { 2, 3 } },
					{ { 2 }, { 2 }, { 2, 3 } },
					{ { 2 }, { 2, 6 }, { 2, 3, 6 } },
					{ { 2 }, { 2, 6 }, { 2, 3, 6 } } },
			new int[][][] { // Pad 7
			{ { 0 }, { 2 }, { 0, 1, 2, 3 } },
					{ { 0, 4 }, { 2 }, { 0, 1, 2, 3, 4, 5 } },
					{ { 0, 4 }, { 2, 6 }, { 0, 1, 2, 3, 4, 5, 6, 7 } },
					{ { 0, 4 }, { 2, 6, 10 }, { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 } } },
			new int[][][] { // Pad 8
			{ {}, { 2 }, { 0, 2 } },
					{ {}, { 2 }, { 0, 2, 4 } },
					{ { 6 }, { 2, 6 }, { 0, 2, 4, 6 } },
					{ { 6 }, { 2, 6 }, { 0, 2, 4, 6, 8, 10 } } }
	};

	/**
	 * Per screen tag, the loop buttons by slot; top-row pads leave slot 2 empty.
	 */
	private Button[][] loopButtons = new Button[8][4];
	private Button[] editButtons = new Button[8];
	private int[] loopPads = new int[8];
	/**
	 * Created on the main thread, so every message below runs on the UI thread: 0 updates the song
	 * position, 1 flashes a beat, 2 ends a beat thread, 3 plays a pad, 5 plays and records a pad,
	 * 6 records, 7 ends a pad replay.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				barSeek.setProgress(nCurrentPosition);
				// The position is shown as minutes and zero-padded seconds, e.g. 65000 ms becomes
				// "1:05".
				String strSecs = String.format("%02d", nCurrentPosition
						/ ONE_SEC % ONE_MIN);
				String strMins = String.valueOf(nCurrentPosition / ONE_SEC
						/ ONE_MIN);
				textCurrentPos.setText(strMins + ":" + strSecs);
				break;
			case 1:
				if (bRed) {
					imageTempo2.setVisibility(View.GONE);
					imageTempo1.setVisibility(View.VISIBLE);
					imageTempo1.startAnimation(alphaAnimation1);
					float volume;
					// The tick sounds only with the stopwatch on; with loopback alone the bar
					// still flashes but stays silent.
					if (bStopWatch) {
						volume = audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						volume = volume
								/ audioManager
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						soundPool.play(nSoundTick, volume, volume, 1, 0, 1.0f);
					}
				} else {
					imageTempo1.setVisibility(View.GONE);
					imageTempo2.setVisibility(View.VISIBLE);
					imageTempo2.startAnimation(alphaAnimation1);
					float volume;
					if (bStopWatch) {
						volume = audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						volume = volume
								/ audioManager
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						soundPool.play(nSoundTock, volume, volume, 1, 0, 1.0f);
					}
				}
				break;
			// Clearing threadTempo lets startTempo create a new thread. While the stopwatch or
			// loopback is still on (a tempo was just chosen, or one was switched off and on
			// again before the thread ended), the beat restarts here with the newest values,
			// which is why bSelectedTempo is reset here and not in onWindowFocusChanged.
			case 2:
				imageTempo1.setVisibility(View.GONE);
				imageTempo2.setVisibility(View.GONE);
				threadTempo = null;
				if (bStopWatch || bLoopback)
					startTempo();
				bSelectedTempo = false;
				break;
			case 3: {
				int nIndex = msg.arg1;
				playSound(nIndex);
			}
				break;
			case 4:
				break;
			// Case 5 has no break, so after playing the pad it runs case 6 as well.
			case 5: {
				int nIndex = msg.arg1;
				playSound(nIndex);
			}
			case 6: {
				int nIndex = msg.arg1;
				recordAction(nIndex);
			}
				break;
			case 7:
				stopReplay();
				bReplay = false;
				btnReplay.setImageResource(R.drawable.play);
				break;
			}

		}

	};
	/**
	 * Replay clock in milliseconds, advanced by 50 on each ReplayTask tick and compared with the
	 * recorded offsets.
	 */
	private long nReplayTime = 0;
	private int nCurRplyPos;
	
	/**
	 * Maps the strip's screen tag to a kit index as playSound does, and stores the 0 to 100 value
	 * as a 0.0 to 1.0 level, e.g. 40 becomes 0.4.
	 */
	public void setPadVolume(SeekBar seekBar, int nProgress) {
		int nIndex = (Integer) seekBar.getTag();
		nIndex = (nIndex + 4) % 8;
		kit.padDatas.get(nIndex).level = nProgress / 100.0f;
	}

	public void selectTempo() {
		// Stopping here makes the running thread end and post message 2, which restarts it with
		// the new values while the stopwatch or loopback is on.
		stopTempo();

		// The label shows nBPMIndex + 60 as beats per minute followed by the time signature name
		// for nTimesIndex.
		String tempo = String.valueOf(nBPMIndex + 60) + " BPM";
		String time = TempoActivity.strTimes[nTimesIndex];
		textTempoName.setText(tempo + "  " + time);
	}

	/**
	 * Does nothing while a beat thread exists, so only one runs at a time; message 2 clears
	 * threadTempo when the thread ends, which lets a later call start a new one.
	 */
	public void startTempo() {
		if (threadTempo == null) {
			bTempoStop = false;
			threadTempo = new Thread(new Runnable() {
				@Override
				public void run() {
					// The tempo values are read once when the thread starts, which is why a tempo
					// change needs the thread restarted.
					int nInterval = (ONE_MIN * ONE_SEC) / (nBPMIndex + 60);
					// Step length is one beat divided by the subdivision and then halved, e.g. 120
					// BPM with {4, 1} gives 500 / 1 / 2 = 250 ms, so eight steps make one cycle.
					nInterval = nInterval / tempoCounts[nTimesIndex][1];
					int nCount = tempoCounts[nTimesIndex][0];
					alphaAnimation1.setDuration(200);
					nInterval = nInterval / 2;

					int i = 0;
					while (!bTempoStop) {
						try {
							Thread.sleep(nInterval);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (bTempoStop)
							break;
						// Only even steps flash, once per subdivided beat, and step 0 is the red
						// accent that starts each cycle.
						if (i % 2 == 0) {
							if (i == 0)
								showTempo(true);
							else
								showTempo(false);
						}
						if (bLoopback) {
							for (int j = 0; j < 8; j++) {
								// The loop slot is turned into a table level: top-row pads map
								// slot 1 to 0 and slot 3 to 1, and bottom-row pads map slots 1, 2
								// and 3 to 0, 1 and 2. This matches the two levels in the tables
								// for pads 1 to 4 and three for pads 5 to 8.
								if (loopPads[j] != 0) {
									int level = loopPads[j];
									if (j <= 3 && level == 3)
										level--;
									level--;
									int nSize = loopTables[j][nTimesIndex][level].length;
									if (nSize == 0)
										continue;
									for (int k = 0; k < nSize; k++) {
										if (loopTables[j][nTimesIndex][level][k] == i) {
											Message msg = handler.obtainMessage();
											// While recording, loop hits use message 5, so they
											// are written to the file as well as played.
											if (bRecord)
												msg.what = 5;
											else
												msg.what = 3;
											msg.arg1 = j;
											handler.sendMessage(msg);
										}
									}
								}
							}
						}

						// The step wraps after nCount * 2 steps, so table entries must lie from 0
						// to nCount * 2 - 1, e.g. 0 to 11 for {6, 2}.
						i++;
						if (i == nCount * 2)
							i = 0;
					}
					// Posted once the loop exits, so the UI thread can clear threadTempo and
					// restart the beat if it is still wanted.
					handler.sendEmptyMessage(2);
				}
			});
			threadTempo.start();
		}
	}

	/**
	 * Runs on the beat thread and passes the colour through a field, since message 1 carries no
	 * argument.
	 */
	public void showTempo(boolean bRed) {
		this.bRed = bRed;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Only raises the stop flag and hides the bars; the thread itself ends after its current sleep
	 * and then posts message 2.
	 */
	public void stopTempo() {
		bTempoStop = true;
		imageTempo1.setVisibility(View.GONE);
		imageTempo2.setVisibility(View.GONE);
	}

	/**
	 * Builds paths of the form external storage, then /Android/obb/, the package name and
	 * main.<version>.<package>.obb (or patch.), and returns only those that exist as files, main
	 * first. A version of 0 or less skips that file.
	 */
	static String[] getAPKExpansionFiles(Context ctx, int mainVersion,
			int patchVersion) {
		String packageName = ctx.getPackageName();
		Vector<String> ret = new Vector<String>();
		// When external storage isn't mounted, no paths are checked and an empty array is
		// returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Build the full path to the app's expansion files
			File root = Environment.getExternalStorageDirectory();
			File expPath = new File(root.toString() + EXP_PATH + packageName);

			if (expPath.exists()) {
				if (mainVersion > 0) {
					String strMainPath = expPath + File.separator + "main."
							+ mainVersion + "." + packageName + ".obb";
					File main = new File(strMainPath);
					if (main.isFile()) {
						ret.add(strMainPath);
					}
				}
				if (patchVersion > 0) {
					String strPatchPath = expPath + File.separator + "patch."
							+ patchVersion + "." + packageName + ".obb";
					File patch = new File(strPatchPath);
					if (patch.isFile()) {
						ret.add(strPatchPath);
					}
				}
			}
		}
		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);
		return retArray;
	}

}
