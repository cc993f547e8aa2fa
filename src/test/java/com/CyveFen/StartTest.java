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

	@Test
	public void secondFingerLightsAndPlaysItsPadToo() throws Exception {
		MainActivity activity = launch().get();
		FrameLayout framePad = (FrameLayout) activity.findViewById(R.id.framePad);
		touchPad(activity, 0, MotionEvent.ACTION_DOWN);
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] points = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) framePad.findViewWithTag(i * 7).getLayoutParams();
			points[i].x = params.leftMargin + params.width / 2;
			points[i].y = params.topMargin + params.height / 2;
		}
		int nAction = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		framePad.dispatchTouchEvent(MotionEvent.obtain(0, 0, nAction, 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
		idle();

		ImageButton second = (ImageButton) framePad.findViewWithTag(7);
		assertEquals(R.drawable.pad_s, shadowOf(second.getBackground()).getCreatedFromResId());
		// tag 7 plays kit pad 3, after the first finger's pad again
		assertEquals(asset("HipHop/clap.wav"), lastPlayed());
		assertEquals(asset("HipHop/tom.wav"), AssetSoundPool.loaded.get(AssetSoundPool.played.get(AssetSoundPool.played.size() - 2)));

		nAction = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		framePad.dispatchTouchEvent(MotionEvent.obtain(0, 0, nAction, 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(R.drawable.pad_n, shadowOf(second.getBackground()).getCreatedFromResId());
	}
}
