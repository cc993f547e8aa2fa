package com.CyveFen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.test.inAppDemo.BillingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android does, from its manifest, with a fresh copy of the kit database, and
 * drives its screens as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.AssetSoundPool.class, qualifiers = "land")
public abstract class AppTestBase {

	static final String DB_FILE = "/data/data/com.CyveFen/databases/rhythmpad3db.sqlite";

	protected Application app;
	private List<ActivityController<MainActivity>> launched = new ArrayList<ActivityController<MainActivity>>();

	/**
	 * Tells where each SoundPool sound was loaded from: a file's path, or "@" and the offset of
	 * an asset in the package. As a device does, a load tells the pool's listener when it is done.
	 */
	@Implements(SoundPool.class)
	public static class AssetSoundPool extends ShadowSoundPool {
		static Map<Integer, String> loaded = new HashMap<Integer, String>();
		static List<Integer> played = new ArrayList<Integer>();
		static List<Float> volumes = new ArrayList<Float>();
		static List<SoundPool> playedBy = new ArrayList<SoundPool>();

		@RealObject
		SoundPool realPool;
		SoundPool.OnLoadCompleteListener loadListener;

		@Override
		@Implementation
		protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
			loadListener = listener;
			super.setOnLoadCompleteListener(listener);
		}

		private int loaded(String source) {
			final int id = 1000 + loaded.size();
			loaded.put(id, source);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (loadListener != null)
						loadListener.onLoadComplete(realPool, id, 0);
				}
			});
			return id;
		}

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority) {
			return loaded("@" + offset);
		}

		@Override
		@Implementation
		protected int load(String path, int priority) {
			return loaded(path);
		}

		@Override
		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
			played.add(soundId);
			volumes.add(left);
			playedBy.add(realPool);
			return super._play(soundId, left, right, priority, loop, rate, playerIId);
		}
	}

	@Before
	public void freshStart() throws Exception {
		// Robolectric has created the application already, with the database an earlier test
		// left: the app's start runs again on a fresh copy. The app's statics outlive a test too.
		new File(DB_FILE).delete();
		app = RuntimeEnvironment.getApplication();
		app.onCreate();
		AssetSoundPool.loaded.clear();
		AssetSoundPool.played.clear();
		AssetSoundPool.volumes.clear();
		AssetSoundPool.playedBy.clear();
		MainActivity.nBPMIndex = 60;
		MainActivity.nTimesIndex = 2;
		MainActivity.bSelectedKit = false;
		MainActivity.bSelectedTempo = false;
		MainActivity.bSelectedSong = false;
		MainActivity.bChangePadTone = false;
		KitPadEdit.ChangePadTone = false;
		BillingHelper.setPurchaseAnswer(BillingHelper.CANCELED);
	}

	/** Closes the pad screens, whose beats would go on into the next test. */
	@After
	public void stopBeats() {
		for (ActivityController<MainActivity> controller : launched)
			if (!controller.get().isDestroyed())
				controller.destroy();
	}

	/** Launches the app's launcher activity and lets its first layout build the pads. */
	protected ActivityController<MainActivity> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		launched.add(controller);
		return controller;
	}

	/** Opens the screen that the last click started. */
	protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return controller;
	}

	/** A screen closed: the screen below it regains window focus. */
	protected void refocus(ActivityController<?> below) {
		below.windowFocusChanged(false);
		below.windowFocusChanged(true);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, int nId) {
		activity.findViewById(nId).performClick();
		idle();
	}

	protected static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** Touches the middle of the pad with this tag on a pad screen. */
	protected static void touchPad(Activity activity, int nTag, int action) {
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		View pad = framePad.findViewWithTag(nTag);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pad.getLayoutParams();
		touch(framePad, action, params.leftMargin + params.width / 2, params.topMargin + params.height / 2);
	}

	/** The view with this id among the views that loadPads made for the pad with this tag. */
	protected static View padView(Activity activity, int nTag, int nId) {
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		for (int i = 0; i < framePad.getChildCount(); i++) {
			View view = framePad.getChildAt(i).findViewById(nId);
			if (view != null && view.getTag().equals(nTag))
				return view;
		}
		return null;
	}

	/** A touch event of fingers with these ids, each on the middle of the pad with the tag beside it. */
	protected static void fingers(FrameLayout framePad, int nAction, int nIndex, int[] ids, int[] tags) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = ids[i];
			points[i] = new MotionEvent.PointerCoords();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) framePad.findViewWithTag(tags[i]).getLayoutParams();
			points[i].x = params.leftMargin + params.width / 2;
			points[i].y = params.topMargin + params.height / 2;
		}
		nAction |= nIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		framePad.dispatchTouchEvent(MotionEvent.obtain(0, 0, nAction, ids.length, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
		idle();
	}

	/**
	 * On a pad screen, three fingers hold the pads with tags 0, 3 and 5, the first two lift, and a
	 * new finger lands on tag 6. It takes the free id 0 and comes first, before the finger with id 2.
	 */
	protected static FrameLayout landAfterTwoOfThreeLifted(Activity activity) {
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		touchPad(activity, 0, MotionEvent.ACTION_DOWN);
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 0, 1 }, new int[] { 0, 3 });
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 2, new int[] { 0, 1, 2 }, new int[] { 0, 3, 5 });
		fingers(framePad, MotionEvent.ACTION_POINTER_UP, 0, new int[] { 0, 1, 2 }, new int[] { 0, 3, 5 });
		fingers(framePad, MotionEvent.ACTION_POINTER_UP, 0, new int[] { 1, 2 }, new int[] { 3, 5 });
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 0, new int[] { 0, 2 }, new int[] { 6, 5 });
		return framePad;
	}

	/** A column of the kit's row in the app's database. */
	protected static String column(String column, String kitName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT " + column + " FROM rptable WHERE kitname = ?", new String[] { kitName });
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}

	/** Where the last sound played was loaded from. */
	protected static String lastPlayed() {
		return played(0);
	}

	/** Where the sound played nFromLast sounds before the last was loaded from. */
	protected static String played(int nFromLast) {
		return AssetSoundPool.loaded.get(AssetSoundPool.played.get(AssetSoundPool.played.size() - 1 - nFromLast));
	}

	/** How an asset shows in lastPlayed. */
	protected String asset(String name) throws Exception {
		return "@" + app.getAssets().openFd(name).getStartOffset();
	}
}
