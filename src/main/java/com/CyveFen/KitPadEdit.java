/*
 * Shows a 2 by 4 grid of pads for one kit and collects one audio path per pad before saving the
 * kit. The pads are built only after the frame has been measured. A touch is hit-tested by
 * coordinates and opens a picker screen: the device music list when "from" is "add", otherwise a
 * list of asset files from the folder named after the kit. The picker reports back through static
 * fields. This screen reads them when it regains focus, and Done writes eight PadData entries into
 * the database by insert or update.
 */
package com.CyveFen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.music.rpdata.PadData;
import com.music.rpdata.RPDatabase;
import com.music.rpdata.RPKitData;

import java.io.IOException;

public class KitPadEdit extends Activity implements OnTouchListener, OnClickListener {

	/**
	 * loadPads splits the frame width by COLS and the height by ROWS, and 2 times 4 gives the
	 * eight pads that every loop here assumes.
	 */
	static final private int ROWS = 2;
	static final private int COLS = 4;

	/**
	 * Filled by loadPads in row-major order, so index = row * 4 + column. It stays null until the
	 * first layout pass has run.
	 */
	private ImageButton[] padButtons;
	private LayoutInflater inflater;
	private FrameLayout framePad;
	private RPKitData kit;

	/**
	 * Static so a picker screen can raise it after a valid choice. detectRect clears it before
	 * opening a picker, and onWindowFocusChanged consumes it.
	 */
	public static boolean ChangePadTone = false;
	private int nSelectedPad;
	/**
	 * Compared case-insensitively with "add": that choice selects the music-library picker and
	 * insert on save, and any other value selects the asset picker and update. It must not be
	 * null, because it is dereferenced.
	 */
	private String from;

	/**
	 * An empty string marks a pad with no audio chosen yet, and onClick tests for exactly that.
	 */
	String[] padDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		kit = new RPKitData();

		padDatas = new String[8];
		for (int i = 0; i < 8; i++) {
			padDatas[i] = "";
		}

		// The intent must carry extras with "kitname" and "from", because both are read here
		// without a null check.
		Bundle b = getIntent().getExtras();
		kit.kitName = b.getString("kitname");
		from = b.getString("from");

		Toast.makeText(getBaseContext(), "kit name :" + kit.kitName, Toast.LENGTH_LONG).show();

		framePad = (FrameLayout) findViewById(R.id.framePad);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout linearControls = (LinearLayout) inflater.inflate(R.layout.bottom, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		linearControls.setLayoutParams(params);

		Button btnCancel = (Button) linearControls.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		Button btnDone = (Button) linearControls.findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);

		FrameLayout frameMain = (FrameLayout) findViewById(R.id.frameMain);
		frameMain.addView(linearControls);

		framePad = (FrameLayout) findViewById(R.id.framePad);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Pads are laid out once the frame knows its size
		ViewTreeObserver viewTreeObserver = framePad.getViewTreeObserver();
		// The listener removes itself so the pads are created once. Before layout the frame
		// reports a width and height of 0.
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					framePad.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					loadPads(framePad.getWidth(), framePad.getHeight());
				}
			});
		}

		// loadPads makes each pad non-clickable, so a touch on a pad is not consumed by it and
		// reaches this listener.
		framePad.setOnTouchListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns when a picker finishes. If the picker raised the flag, its static path is
		// stored for the pad. Otherwise the pad's selected highlight is reset.
		if (hasFocus) {
			Log.i("bChangePadTone", "bChangePadTone : " + ChangePadTone);
			if (ChangePadTone) {
				// Shifts the index by four within 0 to 7: 1 becomes 5 and 6 becomes 2, which is
				// the same column in the other row.
				nSelectedPad = (nSelectedPad + 4) % 8;
				if (from.equalsIgnoreCase("add")) {
					padDatas[nSelectedPad] = MusicLibraryForPad.padSongPath;
				} else {
					padDatas[nSelectedPad] = premiumList.padSongPath;
				}
				ChangePadTone = false;
			} else {
				padButtons[nSelectedPad].setBackgroundResource(R.drawable.pad_n);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking strips the pointer index, so a second finger's ACTION_POINTER_DOWN is
		// recognised. Only down events are acted on. Returning true keeps the rest of the gesture
		// coming here.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			checkPoints(event, true);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			checkPoints(event, true);
			break;
		}
		return true;
	}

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
	 * Rebuilds each pad's rectangle from the margins set in loadPads. With an 800x400 frame the
	 * pads are 200x200, so a touch at (450, 250) lies in (400, 200, 600, 400), which is pad 6.
	 * Right and bottom edges are exclusive, so x = 400 belongs only to column 2.
	 */
	public void detectRect(final int xPos, final int yPos, boolean bDown) {
		FrameLayout.LayoutParams param;
		for (int j = 0; j < 8; j++) {
			param = (FrameLayout.LayoutParams) padButtons[j].getLayoutParams();
			int left = param.leftMargin;
			int top = param.topMargin;
			int nWidth = param.width;
			int nHeight = param.height;

			Rect rect = new Rect(left, top, left + nWidth, top + nHeight);
			if (rect.contains(xPos, yPos)) {
				if (bDown) {
					padButtons[j].setBackgroundResource(R.drawable.pad_s);
					ChangePadTone = false;
					nSelectedPad = j;

					Intent intent;

					if (!from.equalsIgnoreCase("add")) {
						// The file names under the kit's asset folder become the choices shown by
						// premiumList.
						AssetManager aMan = getBaseContext().getAssets();
						String assetsIWant[] = null;
						try {
							assetsIWant = aMan.list(kit.kitName);
						} catch (IOException e) {
							e.printStackTrace();
						}
						for (int i = 0; i < assetsIWant.length; i++) Log.i("assetsIWant", "Premium : " + assetsIWant[i]);

						intent = new Intent(this, premiumList.class);
						intent.putExtra("fileNames", assetsIWant);
						intent.putExtra("kitname", kit.kitName);
						intent.putExtra("buttonName", "Select");
					} else {
						intent = new Intent(this, MusicLibraryForPad.class);
					}
					// No result is returned. The choice comes back through the static fields and
					// onWindowFocusChanged.
					startActivity(intent);

				} else {
					padButtons[j].setBackgroundResource(R.drawable.pad_n);
				}
			}
		}
	}

	public void loadPads(int nWidth, int nHeight) {
		// Integer division leaves any remainder uncovered: an 802 pixel wide frame gives 200 pixel
		// pads with 2 pixels spare on the right.
		int nPadWidth = nWidth / COLS;
		int nPadHeight = nHeight / ROWS;

		padButtons = new ImageButton[8];

		int nTag = 0;
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLS; j++) {
				ImageButton buttonPad = (ImageButton) inflater.inflate(R.layout.pad_button, null);
				// The tag equals the pad's index in padButtons.
				buttonPad.setTag(nTag);

				LayoutParams layoutParams = new FrameLayout.LayoutParams(nPadWidth, nPadHeight);
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				layoutParams.leftMargin = j * nPadWidth;
				layoutParams.topMargin = i * nPadHeight;
				buttonPad.setLayoutParams(layoutParams);
				buttonPad.setClickable(false);

				padButtons[nTag] = buttonPad;
				framePad.addView(buttonPad);

				nTag++;
			}
		}
	}

	@Override
	public void onClick(View view) {
		int nId = view.getId();
		if (nId == R.id.btnCancel) {
			finish();
		} else if (nId == R.id.btnDone) {
			// The check that every path is chosen applies only in "add" mode. Otherwise empty
			// paths are saved as they are.
			boolean flag = true;
			for (int i = 0; i < 8; i++) {
				if (padDatas[i].length() < 1) flag = false;
			}
			if (flag == false && from.equalsIgnoreCase("add")) {
				Toast.makeText(getBaseContext(), "Please select audio for all pad", Toast.LENGTH_LONG).show();
				return;
			}

			// Each pad is appended with pan 0 and level 1, in the same order as padDatas.
			for (int i = 0; i < 8; i++) {
				PadData pad = new PadData();
				pad.audioName = padDatas[i];
				Log.i("pad" + i, "" + pad.audioName);
				pad.pan = 0;
				pad.level = 1;
				kit.padDatas.add(pad);
			}

			RPDatabase database = new RPDatabase();
			// The SQLite file sits in the app's private databases directory.
			String strDB = "/data/data/" + this.getPackageName() + "/databases/rhythmpad3db.sqlite";
			database.open(strDB);

			if (from.equalsIgnoreCase("add")) database.insert(kit);
			else database.update(kit);

			// Reloads the stored data after the write and before the connection is closed.
			database.readRPData();
			database.close();

			finish();
		}
	}

}
