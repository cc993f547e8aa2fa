/*
 * Checks the pad screen right after launch: the database file is created, the first kit and
 * default tempo are shown, and the pad frame holds eight image buttons. A touch on a pad switches
 * its background between pad_s and pad_n and plays a kit sound, whether the pad is touched by the
 * first finger, a second finger, or a finger landing after others have lifted.
 */
package com.CyveFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

public class StartTest extends AppTestBase {

	@Test
	public void launchShowsFirstKitAndTempoWithEightPads() {
		MainActivity activity = launch().get();

		assertTrue(new File(DB_FILE).exists());
		assertEquals("HipHop", ((TextView) activity.findViewById(R.id.textKitName)).getText().toString());
		assertEquals("120 BPM  4/4", ((TextView) activity.findViewById(R.id.textTempoName)).getText().toString());
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		int nPads = 0;
		// Only ImageButton children of the frame are counted as pads.
		for (int i = 0; i < framePad.getChildCount(); i++)
			if (framePad.getChildAt(i) instanceof ImageButton)
				nPads++;
		assertEquals(8, nPads);
	}

	@Test
	public void touchingPadLightsItAndPlaysItsKitSound() throws Exception {
		MainActivity activity = launch().get();
		// The tag is the Integer 1, which is the same key touchPad uses for the pad.
		ImageButton pad = (ImageButton) ((FrameLayout) activity.findViewById(R.id.framePad)).findViewWithTag(1);

		touchPad(activity, 1, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.pad_s, shadowOf(pad.getBackground()).getCreatedFromResId());
		// tag 1 plays kit pad (1 + 4) % 8 = 5, the sixth sound
		assertEquals(asset("HipHop/crash.wav"), lastPlayed());

		touchPad(activity, 1, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.pad_n, shadowOf(pad.getBackground()).getCreatedFromResId());
	}

	@Test
	public void secondFingerLightsAndPlaysItsPadToo() throws Exception {
		MainActivity activity = launch().get();
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		touchPad(activity, 0, MotionEvent.ACTION_DOWN);
		// The second pointer goes down on pad 7 while the first is still held on pad 0.
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 0, 1 }, new int[] { 0, 7 });

		ImageButton second = (ImageButton) framePad.findViewWithTag(7);
		assertEquals(R.drawable.pad_s, shadowOf(second.getBackground()).getCreatedFromResId());
		// tag 7 plays kit pad 3; the first finger's pad, still held, isn't played again
		assertEquals(asset("HipHop/clap.wav"), lastPlayed());
		// The first finger's pad, tag 0, played kit pad (0 + 4) % 8 = 4, the tom.
		assertEquals(asset("HipHop/tom.wav"), played(1));
		assertEquals(2, AssetSoundPool.played.size());

		fingers(framePad, MotionEvent.ACTION_POINTER_UP, 1, new int[] { 0, 1 }, new int[] { 0, 7 });
		assertEquals(R.drawable.pad_n, shadowOf(second.getBackground()).getCreatedFromResId());
	}

	@Test
	public void fingerLandingAfterTwoOfThreeLiftedLightsAndPlaysItsPad() throws Exception {
		FrameLayout framePad = landAfterTwoOfThreeLifted(launch().get());

		assertEquals(R.drawable.pad_s, shadowOf(framePad.findViewWithTag(6).getBackground()).getCreatedFromResId());
		// tag 6 plays kit pad 2, and only it: each of the four fingers played its pad once
		assertEquals(asset("HipHop/hihat.wav"), lastPlayed());
		// The count of four shows that no lifted or still-held finger replayed its pad.
		assertEquals(4, AssetSoundPool.played.size());
	}
}
