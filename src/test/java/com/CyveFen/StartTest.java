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
		for (int i = 0; i < framePad.getChildCount(); i++)
			if (framePad.getChildAt(i) instanceof ImageButton)
				nPads++;
		assertEquals(8, nPads);
	}

	@Test
	public void touchingPadLightsItAndPlaysItsKitSound() throws Exception {
		MainActivity activity = launch().get();
		ImageButton pad = (ImageButton) ((FrameLayout) activity.findViewById(R.id.framePad)).findViewWithTag(1);

		touchPad(activity, 1, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.pad_s, shadowOf(pad.getBackground()).getCreatedFromResId());
		// tag 1 plays kit pad (1 + 4) % 8 = 5, the sixth sound
		assertEquals(asset("HipHop/crash.wav"), lastPlayed());

		touchPad(activity, 1, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.pad_n, shadowOf(pad.getBackground()).getCreatedFromResId());
	}

	/** A touch event of fingers with these ids, each on the middle of the pad with the tag beside it. */
	private static void fingers(FrameLayout framePad, int nAction, int nIndex, int[] ids, int[] tags) {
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

	@Test
	public void secondFingerLightsAndPlaysItsPadToo() throws Exception {
		MainActivity activity = launch().get();
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		touchPad(activity, 0, MotionEvent.ACTION_DOWN);
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 0, 1 }, new int[] { 0, 7 });

		ImageButton second = (ImageButton) framePad.findViewWithTag(7);
		assertEquals(R.drawable.pad_s, shadowOf(second.getBackground()).getCreatedFromResId());
		// tag 7 plays kit pad 3, after the first finger's pad again
		assertEquals(asset("HipHop/clap.wav"), lastPlayed());
		assertEquals(asset("HipHop/tom.wav"), played(1));

		fingers(framePad, MotionEvent.ACTION_POINTER_UP, 1, new int[] { 0, 1 }, new int[] { 0, 7 });
		assertEquals(R.drawable.pad_n, shadowOf(second.getBackground()).getCreatedFromResId());
	}

	@Test
	public void fingerLandingAfterTwoOfThreeLiftedLightsAndPlaysItsPad() throws Exception {
		MainActivity activity = launch().get();
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		touchPad(activity, 0, MotionEvent.ACTION_DOWN);
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 0, 1 }, new int[] { 0, 3 });
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 2, new int[] { 0, 1, 2 }, new int[] { 0, 3, 5 });
		fingers(framePad, MotionEvent.ACTION_POINTER_UP, 0, new int[] { 0, 1, 2 }, new int[] { 0, 3, 5 });
		fingers(framePad, MotionEvent.ACTION_POINTER_UP, 0, new int[] { 1, 2 }, new int[] { 3, 5 });
		// the new finger takes the free id 0 and comes first, before the finger with id 2
		fingers(framePad, MotionEvent.ACTION_POINTER_DOWN, 0, new int[] { 0, 2 }, new int[] { 6, 5 });

		assertEquals(R.drawable.pad_s, shadowOf(framePad.findViewWithTag(6).getBackground()).getCreatedFromResId());
		// tag 6 plays kit pad 2, then the held tag 5 plays kit pad 1 again
		assertEquals(asset("HipHop/hihat.wav"), played(1));
		assertEquals(asset("HipHop/snare.wav"), lastPlayed());
	}
}
