/*
 * Tests the kit list screen that the pad screen's kit button opens: choosing a kit, viewing and
 * buying locked kits, adding a kit, editing a kit's pads, and reopening the kit database. Each
 * test starts from the fresh app and database that AppTestBase prepares; openKits stores the pad
 * screen's controller in main, and done later uses it to hand window focus back to that screen.
 * Rows are found by the kit name they show, saved values are read back from the database file with
 * column, and sounds are checked by where AssetSoundPool says the played sound was loaded from.
 */
package com.CyveFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.music.rpdata.RPDatabase;
import com.test.inAppDemo.BillingHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class KitScreensTest extends AppTestBase {

	/**
	 * Set only by openKits, so done and any check on the pad screen need openKits to have run
	 * first in the same test.
	 */
	private ActivityController<MainActivity> main;

	/**
	 * follow fails the test unless the kit button started SelectKitActivity; the built screen has
	 * been idled, so its list rows are laid out.
	 */
	private SelectKitActivity openKits() {
		main = launch();
		click(main.get(), R.id.btnKit);
		return follow(main.get(), SelectKitActivity.class).get();
	}

	/** The row of the kit list that shows this kit's name. */
	private static View row(SelectKitActivity screen, String kitName) {
		// Only the rows the ListView has laid out as children are searched, so a kit without a
		// laid-out row gives null and the caller's findViewById throws.
		ListView listKits = (ListView) screen.findViewById(R.id.listKits);
		for (int i = 0; i < listKits.getChildCount(); i++) {
			// A row whose layout has no fileName view gives null here and is passed over.
			TextView name = (TextView) listKits.getChildAt(i).findViewById(R.id.fileName);
			if (name != null && name.getText().toString().equals(kitName))
				return listKits.getChildAt(i);
		}
		// No laid-out row showed this name.
		return null;
	}

	private static void touchKit(SelectKitActivity screen, String kitName) {
		// The kit is chosen by a down and then an up at point (1, 1) on its name view, not by a
		// click; each touch idles the main looper before the next.
		touch(row(screen, kitName).findViewById(R.id.fileName), MotionEvent.ACTION_DOWN, 1, 1);
		touch(row(screen, kitName).findViewById(R.id.fileName), MotionEvent.ACTION_UP, 1, 1);
	}

	private void done(SelectKitActivity screen) {
		// Done must finish the list; refocus then sends the pad screen the lost-then-regained
		// focus it would get when the list closes, so its reaction to the choice runs before the
		// test looks.
		click(screen, R.id.btnDone);
		assertTrue(screen.isFinishing());
		refocus(main);
	}

	@Test
	public void chosenKitIsLoadedOnThePadScreen() throws Exception {
		SelectKitActivity screen = openKits();
		ListView listKits = (ListView) screen.findViewById(R.id.listKits);
		// A fresh database lists five kits, and the third laid-out row carries the Premium header.
		assertEquals(5, listKits.getAdapter().getCount());
		assertNotNull(row(screen, "Scratch"));
		assertEquals("Premium", ((TextView) listKits.getChildAt(2).findViewById(R.id.tvHeader)).getText().toString());

		// Scratch is still locked here, so touching it leaves Done hidden, while the free Rock
		// shows it.
		touchKit(screen, "Scratch");
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btnDone).getVisibility());
		touchKit(screen, "Rock");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnDone).getVisibility());
		done(screen);

		assertEquals("Rock", ((TextView) main.get().findViewById(R.id.textKitName)).getText().toString());
		// The pad tagged 4 then plays Rock's kick, compared by the asset's offset in the package,
		// as AssetSoundPool records it.
		touchPad(main.get(), 4, MotionEvent.ACTION_DOWN);
		assertEquals(asset("Rock/kick.wav"), lastPlayed());
	}

	@Test
	public void viewListsALockedKitsSoundsAndPlaysThem() throws Exception {
		SelectKitActivity screen = openKits();
		// Only locked kits show a View button; it opens premiumList on that kit's sounds.
		assertEquals(View.INVISIBLE, row(screen, "Rock").findViewById(R.id.btnView).getVisibility());
		row(screen, "Scratch").findViewById(R.id.btnView).performClick();
		ActivityController<premiumList> list = follow(screen, premiumList.class);

		ListView fileList = (ListView) list.get().findViewById(R.id.fileList);
		// The sound list has one row for each file in the kit's asset folder.
		assertEquals(Arrays.asList(app.getAssets().list("Scratch")).size(), fileList.getAdapter().getCount());
		fileList.performItemClick(fileList.getChildAt(2), 2, 0);
		idle();
		// The expected sound is built from the name shown in the clicked row, so the check holds
		// whatever order the files are listed in.
		String file = ((TextView) fileList.getChildAt(2).findViewById(R.id.fileName)).getText().toString();
		assertEquals(asset("Scratch/" + file), lastPlayed());

		click(list.get(), R.id.btnSelect);
		assertTrue(list.get().isFinishing());
	}

	@Test
	public void buyUnlocksOnlyThePaidKit() {
		SelectKitActivity screen = openKits();
		// freshStart set the billing answer to CANCELED, so this first purchase leaves the status
		// at 0 and Buy still showing.
		row(screen, "Electro").findViewById(R.id.btnBuy).performClick();
		idle();
		assertEquals("0", column("status", "Electro"));
		assertEquals(View.VISIBLE, row(screen, "Electro").findViewById(R.id.btnBuy).getVisibility());

		// With PURCHASED, only Electro's status becomes 1; Scratch stays locked and keeps its Buy
		// button.
		BillingHelper.setPurchaseAnswer(BillingHelper.PURCHASED);
		row(screen, "Electro").findViewById(R.id.btnBuy).performClick();
		idle();
		assertEquals("1", column("status", "Electro"));
		assertEquals("0", column("status", "Scratch"));
		assertEquals(View.INVISIBLE, row(screen, "Electro").findViewById(R.id.btnBuy).getVisibility());
		assertEquals(View.VISIBLE, row(screen, "Scratch").findViewById(R.id.btnBuy).getVisibility());
	}

	@Test
	public void addSavesTheCurrentKitUnderANewName() {
		SelectKitActivity screen = openKits();
		click(screen, R.id.btnAdd);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK with an empty name is refused with a toast, the dialog stays open and no kit is
		// added.
		dialog.findViewById(R.id.buttonOk).performClick();
		assertEquals("Please Enter kit Name", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(5, RhythmPadApplication.gInstance.arrKitData.size());

		((EditText) dialog.findViewById(R.id.recordingFileName)).setText("Mine");
		dialog.findViewById(R.id.buttonOk).performClick();
		idle();
		// The new kit copies the pads of the kit in use, HipHop on a fresh start.
		assertEquals("HipHop/kick.wav", column("pad1file", "Mine"));
		assertEquals("HipHop/perc.wav", column("pad8file", "Mine"));
		ListView listKits = (ListView) screen.findViewById(R.id.listKits);
		assertEquals(6, listKits.getAdapter().getCount());
		// getView builds the sixth row at position 5 directly rather than looking for it among the
		// laid-out children.
		View last = listKits.getAdapter().getView(5, null, listKits);
		assertEquals("Mine", ((TextView) last.findViewById(R.id.fileName)).getText().toString());
	}

	/** Unlocks the premium kit Scratch and touches it on the kit list, which shows Edit. */
	private SelectKitActivity openKitsOnUnlockedScratch() {
		// The database file is changed before openKits, so the screens launched afterwards read
		// Scratch as unlocked.
		RPDatabase db = new RPDatabase();
		db.open(DB_FILE);
		db.updateKit("3");
		db.readRPData();
		db.close();
		SelectKitActivity screen = openKits();
		touchKit(screen, "Scratch");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEdit).getVisibility());
		return screen;
	}

	@Test
	public void editSavesTheChosenSoundForThatPad() throws Exception {
		SelectKitActivity screen = openKitsOnUnlockedScratch();
		click(screen, R.id.btnEdit);
		ActivityController<KitPadEdit> edit = follow(screen, KitPadEdit.class);

		touchPad(edit.get(), 1, MotionEvent.ACTION_DOWN);
		ActivityController<premiumList> list = follow(edit.get(), premiumList.class);
		ListView fileList = (ListView) list.get().findViewById(R.id.fileList);
		// The sound is found by its index in the asset listing, which holds only if the sound list
		// shows the files in that same order.
		int nKick = Arrays.asList(app.getAssets().list("Scratch")).indexOf("kick.wav");
		fileList.performItemClick(fileList.getChildAt(nKick), nKick, 0);
		idle();
		click(list.get(), R.id.btnSelect);
		refocus(edit);
		click(edit.get(), R.id.btnDone);
		assertTrue(edit.get().isFinishing());
		// tag 1 is kit pad 5, the sixth
		assertEquals("Scratch/kick.wav", column("pad6file", "Scratch"));
		// An untouched pad keeps its sound, so only the touched pad's column changed.
		assertEquals("Scratch/snare.wav", column("pad2file", "Scratch"));

		done(screen);
		// After Done on the kit list, the pad screen's tag 1 plays the newly chosen kick.
		touchPad(main.get(), 1, MotionEvent.ACTION_DOWN);
		assertEquals(asset("Scratch/kick.wav"), lastPlayed());
	}

	@Test
	public void editorFingerLandingAfterTwoOfThreeLiftedLightsItsPad() {
		SelectKitActivity screen = openKitsOnUnlockedScratch();
		click(screen, R.id.btnEdit);
		KitPadEdit edit = follow(screen, KitPadEdit.class).get();
		FrameLayout framePad = landAfterTwoOfThreeLifted(edit);

		// The newly landed finger, id 0 at pointer index 0, lit its own pad tag 6 with the pressed
		// image.
		assertEquals(R.drawable.pad_s, shadowOf(framePad.findViewWithTag(6).getBackground()).getCreatedFromResId());
		// each of the four fingers opened the sound list for its own pad, once
		int nOpened = 0;
		// Each call takes one started intent off the queue until none are left, so the loop counts
		// the screens started.
		while (shadowOf(edit).getNextStartedActivity() != null)
			nOpened++;
		assertEquals(4, nOpened);
	}

	@Test
	public void kitDatabaseOpensAgainAfterItWasClosed() {
		// The same RPDatabase object is opened again after close, and updateKit must still report
		// success.
		RPDatabase db = new RPDatabase();
		db.open(DB_FILE);
		db.close();
		db.open(DB_FILE);
		assertTrue(db.updateKit("4"));
		db.close();
		// The change is read back through a separate read-only connection, after the writer has
		// closed.
		assertEquals("1", column("status", "Electro"));
	}
}
