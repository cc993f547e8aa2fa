/*
 * Drives the pad screen's option row with Robolectric and checks what each control changes: row
 * visibility, button images, the tempo label, the sounds played and the intents started. Most
 * tests launch MainActivity, press btnOptions to show the advanced row, then work the stopwatch,
 * tempo wheels, loopback levels, gear bars, slider or promotion timer. Sounds are read back from
 * AssetSoundPool's played list. beats() turns that list into asset names while it handles queued
 * messages, and cycle() cuts the result down to one bar from tick to tick. Beat tests wait in real
 * time, up to six seconds per bar.
 */
package com.CyveFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorraVan.AppPreferences;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PadControlsTest extends AppTestBase {

	/**
	 * Robolectric's shadow records which resource the button's current drawable was made from, so
	 * the selected (_s) and normal (_n) images can be told apart.
	 */
	private static int imageOf(MainActivity activity, int nId) {
		return shadowOf(((ImageButton) activity.findViewById(nId)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Lets the tempo thread run for about nMillis, or until a second tick, handling its messages
	 * as they come, and lists the sounds played, by asset.
	 */
	private List<String> beats(long nMillis) throws Exception {
		List<String> events = new ArrayList<String>();
		String[] assets = { "tick.wav", "tock.wav", "HipHop/kick.wav", "HipHop/tom.wav" };
		// Counting starts from the sounds already played, so only sounds played during this call
		// are listed.
		int nPlayed = AssetSoundPool.played.size();
		// The loop ends when time runs out, or as soon as a second tick is listed, because then
		// the first and last index of "tick.wav" differ.
		for (long end = System.currentTimeMillis() + nMillis; System.currentTimeMillis() < end
				&& events.indexOf("tick.wav") == events.lastIndexOf("tick.wav");) {
			Thread.sleep(10);
			// Runs the messages the tempo thread has posted, so that sounds and bar flashes happen
			// before the played list is read.
			idle();
			// Each new played entry is looked up in loaded to find its asset, and any asset
			// outside the four named ones is dropped.
			for (; nPlayed < AssetSoundPool.played.size(); nPlayed++)
				for (String asset : assets)
					if (AssetSoundPool.loaded.get(AssetSoundPool.played.get(nPlayed)).equals(asset(asset)))
						events.add(asset);
		}
		return events;
	}

	/** The sounds of the first whole cycle: from a tick, played on the red bar, to the next. */
	private static List<String> cycle(List<String> events) {
		int nStart = events.indexOf("tick.wav");
		// The search starts after the first tick. If there is no tick, or no second one, indexOf
		// gives -1 and nEnd comes out no greater than nStart, so the assert fails and shows the
		// events. For example, [tock, tick, tock, tick] gives nStart 1 and nEnd 1 + 1 + 1 = 3,
		// which returns [tick, tock].
		int nEnd = events.subList(nStart + 1, events.size()).indexOf("tick.wav") + nStart + 1;
		assertTrue(events.toString(), nEnd > nStart);
		return events.subList(nStart, nEnd);
	}

	@Test
	public void optionsAndBackSwapTheControlRows() {
		MainActivity activity = launch().get();
		click(activity, R.id.btnOptions);
		assertEquals(View.GONE, activity.findViewById(R.id.linearBasic).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearAdvanced).getVisibility());
		click(activity, R.id.btnBack);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearBasic).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linearAdvanced).getVisibility());
	}

	@Test
	public void tempoWheelsSetTheLabelAndRestartTheBeat() throws Exception {
		ActivityController<MainActivity> main = launch();
		click(main.get(), R.id.btnOptions);
		// The stopwatch is started before the tempo change, so the test also checks that the beat
		// restarts with the new tempo.
		click(main.get(), R.id.btnStopWatch);
		click(main.get(), R.id.btnTempo);
		TempoActivity tempo = follow(main.get(), TempoActivity.class).get();
		WheelView wheelTempo = (WheelView) tempo.findViewById(R.id.wheelTempo);
		WheelView wheelTime = (WheelView) tempo.findViewById(R.id.wheelTime);
		// The wheel shows three rows and the current item is in the middle one, child 1.
		assertEquals("120", ((TextView) wheelTempo.getChildAt(1)).getText().toString());
		assertEquals("4/4", ((TextView) wheelTime.getChildAt(1)).getText().toString());

		// drag the tempo wheel up by 20 rows, tap the row above 4/4
		float nRow = wheelTempo.getHeight() / 3;
		// The drag starts in the middle of the middle row and moves up 20.5 rows. The wheel
		// truncates -20.5 to -20 rows, so the current item moves down the list by 20, from 120 to
		// 140.
		touch(wheelTempo, MotionEvent.ACTION_DOWN, 10, nRow * 1.5f);
		touch(wheelTempo, MotionEvent.ACTION_MOVE, 10, nRow * 1.5f - nRow * 20.5f);
		touch(wheelTempo, MotionEvent.ACTION_UP, 10, nRow * 1.5f - nRow * 20.5f);
		// A tap in the top row gives index current - 1 to the clicking listeners, which here is
		// the item above 4/4.
		touch(wheelTime, MotionEvent.ACTION_DOWN, 10, nRow / 2);
		touch(wheelTime, MotionEvent.ACTION_UP, 10, nRow / 2);
		assertEquals("140", ((TextView) wheelTempo.getChildAt(1)).getText().toString());
		assertEquals("3/4", ((TextView) wheelTime.getChildAt(1)).getText().toString());
		click(tempo, R.id.btnSet);
		assertTrue(tempo.isFinishing());
		refocus(main);

		assertEquals("140 BPM  3/4", ((TextView) main.get().findViewById(R.id.textTempoName)).getText().toString());
		// A 3/4 bar is a tick on the first beat and a tock on each of the other two.
		assertEquals(Arrays.asList("tick.wav", "tock.wav", "tock.wav"), cycle(beats(6000)));
	}

	@Test
	public void stopwatchTicksOnRedAndTocksOnGreenUntilPressedAgain() throws Exception {
		MainActivity activity = launch().get();
		click(activity, R.id.btnOptions);
		click(activity, R.id.btnStopWatch);
		assertEquals(R.drawable.stopwatch_s, imageOf(activity, R.id.btnStopWatch));
		// At 120 BPM 4/4, one bar is a tick and three tocks, about two seconds.
		assertEquals(Arrays.asList("tick.wav", "tock.wav", "tock.wav", "tock.wav"), cycle(beats(6000)));

		click(activity, R.id.btnStopWatch);
		assertEquals(R.drawable.stopwatch_n, imageOf(activity, R.id.btnStopWatch));
		// Lets messages already queued when the stopwatch stopped be handled, so the next call
		// sees only what comes after.
		beats(400);
		assertEquals(View.GONE, activity.findViewById(R.id.imageTempo1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imageTempo2).getVisibility());
		assertEquals(new ArrayList<String>(), beats(1000));
	}

	@Test
	public void tempoSetWhileNothingBeatsLeavesTheNextStopAStop() throws Exception {
		ActivityController<MainActivity> main = launch();
		final MainActivity activity = main.get();
		// counts the layout passes that show a tempo bar: one a flash
		final int[] nFlashes = { 0 };
		activity.findViewById(R.id.framePad).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (activity.findViewById(R.id.imageTempo1).isShown() || activity.findViewById(R.id.imageTempo2).isShown())
					nFlashes[0]++;
			}
		});
		click(activity, R.id.btnOptions);
		click(activity, R.id.btnTempo);
		// Set is pressed without touching the wheels, while nothing is beating.
		click(follow(activity, TempoActivity.class).get(), R.id.btnSet);
		refocus(main);
		click(activity, R.id.btnStopWatch);
		assertTrue(beats(3000).contains("tick.wav"));
		assertTrue(nFlashes[0] > 0);

		click(activity, R.id.btnStopWatch);
		beats(400);
		// The count is cleared after the drain, so only flashes after the stop can fail the check
		// below.
		nFlashes[0] = 0;
		assertEquals(new ArrayList<String>(), beats(1500));
		assertEquals(0, nFlashes[0]);
	}

	@Test
	public void loopLevelsPlayPadsOnTheirTableSteps() throws Exception {
		MainActivity activity = launch().get();
		click(activity, R.id.btnOptions);
		click(activity, R.id.btnLoopback);
		// Loopback shows the level buttons of all eight pads; padView is given each pad's tag.
		for (int nTag = 0; nTag < 8; nTag++)
			assertEquals(View.VISIBLE, ((View) padView(activity, nTag, R.id.btnLeft).getParent()).getVisibility());

		// bottom pad 4 (kick) at its second level: steps 0, 3, 4 of 4/4; top pad 0 (tom) at its
		// right button, the second table level: steps 2, 3. The stopwatch marks the beats (even
		// steps) with tick, then tock.
		padView(activity, 4, R.id.btnMid2).performClick();
		padView(activity, 0, R.id.btnRight).performClick();
		assertEquals(R.drawable.mid_loop_s, shadowOf(padView(activity, 4, R.id.btnMid2).getBackground()).getCreatedFromResId());
		click(activity, R.id.btnStopWatch);
		// The bar has eight steps and the stopwatch sounds before the pads within a step. Step 0
		// is tick and kick, step 2 is tock and tom, step 3 is tom and kick, step 4 is tock and
		// kick, and step 6 is tock.
		assertEquals(Arrays.asList("tick.wav", "HipHop/kick.wav", "tock.wav", "HipHop/tom.wav", "HipHop/tom.wav",
				"HipHop/kick.wav", "tock.wav", "HipHop/kick.wav", "tock.wav"), cycle(beats(6000)));

		// The left button clears pad 4's level, so the bar loses its three kicks and keeps the
		// toms and the stopwatch.
		padView(activity, 4, R.id.btnLeft).performClick();
		assertEquals(Arrays.asList("tick.wav", "tock.wav", "HipHop/tom.wav", "HipHop/tom.wav", "tock.wav", "tock.wav"),
				cycle(beats(6000)));

		click(activity, R.id.btnStopWatch);
		click(activity, R.id.btnLoopback);
		assertEquals(View.GONE, ((View) padView(activity, 0, R.id.btnLeft).getParent()).getVisibility());
		beats(400);
		// Both the stopwatch and loopback are off, so after the drain nothing plays, though pad 0
		// still has a level.
		assertEquals(new ArrayList<String>(), beats(1000));
	}

	@Test
	public void gearBarSetsThatPadsLevel() throws Exception {
		MainActivity activity = launch().get();
		click(activity, R.id.btnOptions);
		click(activity, R.id.btnGear);
		assertEquals(R.drawable.gear_s, imageOf(activity, R.id.btnGear));
		SeekBar bar = (SeekBar) padView(activity, 1, R.id.barPadVolume);
		assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());

		// A tap at 40% of the bar's width sets its progress, but only a bound of strictly between
		// 0 and 100 is checked.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.4f, bar.getHeight() / 2);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.4f, bar.getHeight() / 2);
		int nProgress = bar.getProgress();
		assertTrue(nProgress > 0 && nProgress < 100);

		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		float stream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertTrue(stream > 0);
		touchPad(activity, 1, MotionEvent.ACTION_DOWN);
		assertEquals(asset("HipHop/crash.wav"), lastPlayed());
		// The pad's volume is the stream ratio times its bar level. For example, a progress of 40
		// gives 0.4 times the stream ratio.
		assertEquals(stream * nProgress / 100f, AssetSoundPool.volumes.get(AssetSoundPool.volumes.size() - 1), 0.0001f);
		touchPad(activity, 5, MotionEvent.ACTION_DOWN);
		// Pad 5's bar was not touched, so it plays at the stream ratio itself.
		assertEquals(stream, AssetSoundPool.volumes.get(AssetSoundPool.volumes.size() - 1), 0.0001f);
	}

	@Test
	public void sliderSwitchesItsImage() {
		MainActivity activity = launch().get();
		click(activity, R.id.btnOptions);
		click(activity, R.id.btnSlider);
		assertEquals(R.drawable.slider_s, imageOf(activity, R.id.btnSlider));
		click(activity, R.id.btnSlider);
		assertEquals(R.drawable.slider_n, imageOf(activity, R.id.btnSlider));
	}

	@Test
	public void promotionVisitOpensKitsProPageOrRatingThenOnlyTheFirstTwo() {
		Set<Integer> seen = new HashSet<Integer>();
		boolean bCancelled = false;
		int nAfterRating = 0;
		// Each launch may show any of the three messages. The loop goes on until all three are
		// seen and ten launches have followed the rating, with 100 launches at most.
		for (int i = 0; i < 100 && (seen.size() < 3 || nAfterRating < 10); i++) {
			MainActivity activity = launch().get();
			// The timer's runnable is a private field, so it is read by reflection and run by
			// hand.
			Runnable timerTick = ReflectionHelpers.getField(activity, "Timer_Tick");
			timerTick.run();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			String message = shadowOf(dialog).getMessage().toString();
			timerTick.run();
			// A second tick must not replace the dialog that is already showing.
			assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());
			// Only the first launch cancels: the negative button closes the dialog without
			// starting anything.
			if (!bCancelled) {
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				idle();
				assertFalse(dialog.isShowing());
				assertNull(shadowOf(activity).getNextStartedActivity());
				bCancelled = true;
				continue;
			}
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (message.startsWith("Have You Tried")) {
				assertEquals(SelectKitActivity.class.getName(), intent.getComponent().getClassName());
				seen.add(0);
			} else if (message.startsWith("Go Ad Free")) {
				assertEquals("market://details?id=com.BeatMakerProEs", intent.getData().toString());
				seen.add(1);
			} else {
				// Once chosen, the rating message must never come back, and the preference then
				// holds "2".
				assertFalse(seen.contains(2));
				assertEquals("market://details?id=com.CyveFen", intent.getData().toString());
				assertEquals("2", new AppPreferences(app).checkRatting());
				seen.add(2);
			}
			// Counts the launches after the rating, which the loop needs ten of to show that the
			// rating stays gone.
			if (seen.contains(2))
				nAfterRating++;
		}
		assertEquals(3, seen.size());
	}
}
