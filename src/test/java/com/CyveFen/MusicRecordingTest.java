/*
 * Tests the pad screen's audio features: setting a short device clip as a pad's sound, playing a
 * device song along with its controls, recording pad taps to a text file and the microphone to a
 * WAV file, replaying both kinds of recording, and opening the audio editor's select screen.
 * DeviceAudio answers the app's MediaStore audio queries, and deviceAudio gives the two listed
 * files their durations before each test. Where playback time can be moved by the shadow clock the
 * tests advance it; where the app times things itself they sleep in real time while idling the
 * main looper, in bounded loops that end in an assertion rather than hanging.
 */
package com.CyveFen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ringdroid.RingdroidSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class MusicRecordingTest extends AppTestBase {

	/**
	 * The deviceAudio setup gives this clip 4000 ms and the song 185000 ms, one under and one over
	 * the five-second limit for pad sounds.
	 */
	static final String SHORT_CLIP = "/storage/emulated/0/Music/short.wav";
	static final String LONG_SONG = "/storage/emulated/0/Music/song.mp3";

	/** The device's audio, as MediaStore lists it: id, title and file of each. */
	public static class DeviceAudio extends ContentProvider {
		/**
		 * Each row holds id, title and file path, in the column order that query looks up.
		 */
		static final Object[][] ROWS = { { 1, "Short Beat", SHORT_CLIP }, { 2, "Long Song", LONG_SONG } };
		/**
		 * Kept so playAlong can check that the app closed the cursor it was given.
		 */
		static Cursor last;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The uri, selection, arguments and sort order are ignored: every query gets both
			// rows, in order, with only the columns asked for.
			MatrixCursor cursor = new MatrixCursor(projection);
			last = cursor;
			for (Object[] row : ROWS) {
				Object[] values = new Object[projection.length];
				// Each asked column is looked up by its index among _ID, TITLE and DATA; asking
				// for any other column gives index -1 and the row lookup throws.
				for (int i = 0; i < projection.length; i++)
					values[i] = row[Arrays.asList(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.DATA).indexOf(projection[i])];
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert returns null, while delete and update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void deviceAudio() {
		// The provider is registered under the media authority, which MediaStore's content URIs
		// use, so the app's audio queries reach DeviceAudio.
		Robolectric.setupContentProvider(DeviceAudio.class, "media");
		ShadowMediaMetadataRetriever.addMetadata(SHORT_CLIP, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		ShadowMediaMetadataRetriever.addMetadata(LONG_SONG, MediaMetadataRetriever.METADATA_KEY_DURATION, "185000");
		// Only the long song gets player info, 185000 ms long, so Play Along can open it and show
		// its length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LONG_SONG), new ShadowMediaPlayer.MediaInfo(185000, 0));
	}

	private static void touchRow(ListView list, int nPosition) {
		// Touches the row at point (1, 1) with a down and then an up, idling after each, as a
		// finger tap would.
		touch(list.getChildAt(nPosition), MotionEvent.ACTION_DOWN, 1, 1);
		touch(list.getChildAt(nPosition), MotionEvent.ACTION_UP, 1, 1);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int replayImage(MainActivity activity) {
		// The resource the replay button's image was made from: stop while a recording replays,
		// play when idle.
		return shadowOf(((ImageButton) activity.findViewById(R.id.btnReplay)).getDrawable()).getCreatedFromResId();
	}

	/** Opens the device's audio for the pad with this tag, through its edit button. */
	private ActivityController<MusicLibraryForPad> padLibrary(ActivityController<MainActivity> main, int nTag) {
		// Options and then Edit reveal each pad's edit button, and the one for this tag opens the
		// device's audio for that pad.
		click(main.get(), R.id.btnOptions);
		click(main.get(), R.id.btnEdit);
		padView(main.get(), nTag, R.id.buttonEditPad).performClick();
		return follow(main.get(), MusicLibraryForPad.class);
	}

	/** Picks the song in this row of the device's audio through Play Along. */
	private void playAlong(ActivityController<MainActivity> main, int nRow) {
		click(main.get(), R.id.btnPlayAlong);
		ActivityController<MusicLibraryActivity> library = follow(main.get(), MusicLibraryActivity.class);
		touchRow((ListView) library.get().findViewById(R.id.listSongs), nRow);
		// Choosing a song must close both the library screen and the cursor DeviceAudio handed
		// out; refocus then lets the pad screen react.
		assertTrue(library.get().isFinishing());
		assertTrue(DeviceAudio.last.isClosed());
		refocus(main);
	}

	/** Picks item nItem of the option dialog that the last button opened, then Select. */
	private static void choose(int nItem) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item is clicked with position and id both nItem, then the positive button confirms
		// the choice.
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(nItem), nItem, nItem);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Answers the name dialog: an empty name first, which is refused, then this one. */
	private static void name(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first OK is pressed with the name still empty, and must be refused with a toast
		// while the dialog stays up.
		dialog.findViewById(R.id.buttonOk).performClick();
		assertEquals("Please Enter Recording File Name", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.recordingFileName)).setText(name);
		dialog.findViewById(R.id.buttonOk).performClick();
		idle();
	}

	@Test
	public void shortDeviceClipBecomesThePadsSound() throws Exception {
		ActivityController<MainActivity> main = launch();
		ActivityController<MusicLibraryForPad> library = padLibrary(main, 2);
		View edit = padView(main.get(), 2, R.id.buttonEditPad);
		assertEquals(View.VISIBLE, ((View) edit.getParent()).getVisibility());
		ListView songs = (ListView) library.get().findViewById(R.id.listSongs);
		assertEquals("Long Song", text(songs.getChildAt(1)));

		// The 185-second song is refused with a toast and the library stays open; the 4-second
		// clip is taken and the library closes.
		touchRow(songs, 1);
		assertEquals("Please select only less than 5 second's mp3/wav", ShadowToast.getTextOfLatestToast());
		assertFalse(library.get().isFinishing());
		touchRow(songs, 0);
		assertTrue(library.get().isFinishing());
		refocus(main);
		// Once a sound is picked, the pad's edit overlay is hidden.
		assertEquals(View.GONE, ((View) edit.getParent()).getVisibility());

		touchPad(main.get(), 2, MotionEvent.ACTION_DOWN);
		// The pad's sound now loads from the clip's file path, not from an asset offset.
		assertEquals(SHORT_CLIP, lastPlayed());
		touchPad(main.get(), 2, MotionEvent.ACTION_DOWN);
		assertEquals(SHORT_CLIP, lastPlayed());
		// one pool serves both taps
		assertSame(AssetSoundPool.playedBy.get(0), AssetSoundPool.playedBy.get(1));

		// Edit shows the button again, and Cancel closes the library without a choice.
		click(main.get(), R.id.btnEdit);
		edit.performClick();
		library = follow(main.get(), MusicLibraryForPad.class);
		click(library.get(), R.id.btnCancel);
		assertTrue(library.get().isFinishing());
	}

	@Test
	public void padsNewSoundIsSavedInTheKit() throws Exception {
		ActivityController<MainActivity> main = launch();
		touchRow((ListView) padLibrary(main, 2).get().findViewById(R.id.listSongs), 0);
		refocus(main);
		// tag 2 is kit pad 6, the seventh
		assertEquals(SHORT_CLIP, column("pad7file", "HipHop"));

		// onCreate runs the app's start again, reading the kit back from the database, and a new
		// launch plays the saved path.
		app.onCreate();
		touchPad(launch().get(), 2, MotionEvent.ACTION_DOWN);
		assertEquals(SHORT_CLIP, lastPlayed());
	}

	@Test
	public void unreadableDeviceClipIsRefused() {
		// The retriever throws for the clip, so no duration is read, and the app refuses it with
		// the same toast as a clip that is too long.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(SHORT_CLIP), new IllegalArgumentException("unreadable"));
		ActivityController<MusicLibraryForPad> library = padLibrary(launch(), 2);
		touchRow((ListView) library.get().findViewById(R.id.listSongs), 0);
		assertEquals("Please select only less than 5 second's mp3/wav", ShadowToast.getTextOfLatestToast());
		assertFalse(library.get().isFinishing());
	}

	@Test
	public void playAlongPlaysAChosenSongWithItsControls() throws Exception {
		ActivityController<MainActivity> main = launch();
		MainActivity activity = main.get();
		playAlong(main, 1);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearPlay).getVisibility());
		assertEquals("Long Song", text(activity.findViewById(R.id.textName)));
		// A length of 185000 ms is 185 s, which the screen shows as minutes and seconds, 3:05.
		assertEquals("3:05", text(activity.findViewById(R.id.textTotal)));
		assertEquals(185000, ((SeekBar) activity.findViewById(R.id.barSeek)).getMax());
		assertEquals(100, ((SeekBar) activity.findViewById(R.id.barVol)).getProgress());
		assertEquals(R.drawable.pause, shadowOf(activity.findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId());

		// The shadow player's position follows the shadow clock, so 65 s later the time reads 1:05
		// and the seek bar 65000 ms, 65 after dividing by 1000.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
		awaitText(activity, "1:05");
		assertEquals(65, ((SeekBar) activity.findViewById(R.id.barSeek)).getProgress() / 1000);
		click(activity, R.id.btnPlay);
		assertEquals(R.drawable.play, shadowOf(activity.findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId());
		// With playback paused, Rewind still sets the shown time back to 0:00.
		click(activity, R.id.btnRewind);
		awaitText(activity, "0:00");
		click(activity, R.id.btnPlay);
		assertEquals(R.drawable.pause, shadowOf(activity.findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId());

		// Play Along toggles the player panel: its label reads Play Along while the panel is
		// hidden and Minimize while it shows.
		click(activity, R.id.btnPlayAlong);
		assertEquals("Play Along", text(activity.findViewById(R.id.btnPlayAlong)));
		assertEquals(View.GONE, activity.findViewById(R.id.linearPlay).getVisibility());
		click(activity, R.id.btnPlayAlong);
		assertEquals("Minimize", text(activity.findViewById(R.id.btnPlayAlong)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearPlay).getVisibility());
		click(activity, R.id.btnOpen);
		assertEquals(MusicLibraryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Running 200 s of main-thread time passes the 185 s end of the song, which turns the
		// button back to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
		assertEquals(R.drawable.play, shadowOf(activity.findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId());
	}

	@Test
	public void songThatCannotBeOpenedLeavesPlayAlongClosed() {
		// The player throws for the clip, so choosing row 0 leaves the panel hidden and the button
		// label unchanged.
		ShadowMediaPlayer.addException(DataSource.toDataSource(SHORT_CLIP), new IOException("unreadable"));
		ActivityController<MainActivity> main = launch();
		playAlong(main, 0);
		assertEquals(View.GONE, main.get().findViewById(R.id.linearPlay).getVisibility());
		assertEquals("Play Along", text(main.get().findViewById(R.id.btnPlayAlong)));
	}

	/** Handles the main thread's messages until the song's current time reads this. */
	private static void awaitText(MainActivity activity, String time) throws Exception {
		// At most 200 rounds of a 10 ms sleep and an idle, about two seconds, before the assert
		// reports the last text shown.
		for (int i = 0; i < 200 && !text(activity.findViewById(R.id.textCurrent)).equals(time); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(time, text(activity.findViewById(R.id.textCurrent)));
	}

	@Test
	public void recordPadsWritesEachTapOnceUntilRecordAgain() throws Exception {
		MainActivity activity = launch().get();
		click(activity, R.id.btnRecord);
		// Item 0 picks pad recording; the taps made after naming it are written to the file named
		// beat1.
		choose(0);
		name("beat1");
		touchPad(activity, 3, MotionEvent.ACTION_DOWN);
		touchPad(activity, 3, MotionEvent.ACTION_UP);
		Thread.sleep(30);
		touchPad(activity, 6, MotionEvent.ACTION_DOWN);
		click(activity, R.id.btnRecord);
		// This tap comes after the second Record press, and the pattern below shows it was not
		// written.
		touchPad(activity, 5, MotionEvent.ACTION_DOWN);

		File file = new File(Environment.getExternalStorageDirectory(), "BeatMaker/PadAudios/beat1");
		String content = new String(Files.readAllBytes(file.toPath()));
		// Each down touch appends a space, a time, a colon and the pad's tag; the up touch adds
		// nothing.
		assertTrue(content, content.matches(" \\d+:3 \\d+:6"));
		// Trimming and splitting on spaces and colons gives time, tag, time, tag: " 1200:3 1235:6"
		// becomes 1200, 3, 1235, 6, and the 30 ms sleep keeps the gap at 30 or more.
		String[] times = content.trim().split("[ :]");
		assertTrue(Long.parseLong(times[2]) >= Long.parseLong(times[0]) + 30);
	}

	@Test
	public void recordMicWritesAWavFileOfWhatTheMicGave() throws Exception {
		final ByteArrayOutputStream given = new ByteArrayOutputStream();
		// Every byte handed out continues one running count from the size of given, so each read
		// carries on the pattern of the last; given keeps a copy of all of them.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				for (int i = 0; i < sizeInBytes; i++)
					audioData[offsetInBytes + i] = (byte) (given.size() + i);
				given.write(audioData, offsetInBytes, sizeInBytes);
				try {
					// The 5 ms pause paces the recorder's reading thread so that 100 ms of
					// recording makes a bounded number of reads.
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				return sizeInBytes;
			}
		});
		MainActivity activity = launch().get();
		click(activity, R.id.btnRecord);
		// Item 1 picks microphone recording; it reads for about 100 ms until Record is pressed
		// again.
		choose(1);
		name("take1");
		Thread.sleep(100);
		click(activity, R.id.btnRecord);

		File file = new File(Environment.getExternalStorageDirectory(), "BeatMaker/Audios/take1.mp3");
		// The file, under Audios with .mp3 added to the name, is the only path passed to the media
		// scanner.
		assertEquals(Collections.singleton(file.getPath()), ShadowMediaScannerConnection.getSavedPaths());
		byte[] wav = Files.readAllBytes(file.toPath());
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4));
		// The RIFF size counts everything after its first 8 bytes; format 1 at byte 20, one
		// channel at 22 and 16 bits at 34 mark mono 16-bit PCM.
		assertEquals(wav.length - 8, header.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8));
		assertEquals(1, header.getShort(20));
		assertEquals(1, header.getShort(22));
		assertEquals(16, header.getShort(34));
		assertEquals("data", new String(wav, 36, 4));
		assertEquals(wav.length - 44, header.getInt(40));
		assertTrue(given.size() > 0);
		// The data after the 44-byte header is exactly every byte the source handed out, in order,
		// so no read was dropped or written twice before the sizes were set.
		assertArrayEquals(given.toByteArray(), Arrays.copyOfRange(wav, 44, wav.length));
	}

	@Test
	public void openedRecordingsReplayPadsOnTheirTimesOrPlayTheMicFile() throws Exception {
		MainActivity activity = launch().get();
		click(activity, R.id.btnSelectAudio);
		// Item 0 lists pad recordings; with none saved, the app only shows a toast.
		choose(0);
		assertEquals("No Recording File Found", ShadowToast.getTextOfLatestToast());

		File pads = new File(Environment.getExternalStorageDirectory(), "BeatMaker/PadAudios");
		pads.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(pads, "groove"));
		// A pad recording in the form Record writes, with its two taps 800 ms apart.
		out.write(" 100:3 900:6".getBytes());
		out.close();
		click(activity, R.id.btnSelectAudio);
		choose(0);
		ListView recordings = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.recordingList);
		assertEquals("groove", text(recordings.getChildAt(0).findViewById(R.id.fileName)));
		recordings.performItemClick(recordings.getChildAt(0), 0, 0);
		assertEquals(R.drawable.stop, replayImage(activity));
		long[] times = new long[2];
		// Up to 400 rounds of 10 ms, each noting the wall time at which the first and then the
		// second sound first appear as played.
		for (int i = 0; i < 400 && replayImage(activity) == R.drawable.stop; i++) {
			Thread.sleep(10);
			idle();
			if (AssetSoundPool.played.size() > 0 && times[0] == 0)
				times[0] = System.currentTimeMillis();
			if (AssetSoundPool.played.size() > 1 && times[1] == 0)
				times[1] = System.currentTimeMillis();
		}
		assertEquals(R.drawable.play, replayImage(activity));
		// tag 3 plays kit pad 7, tag 6 kit pad 2
		assertEquals(2, AssetSoundPool.played.size());
		assertEquals(asset("HipHop/perc.wav"), AssetSoundPool.loaded.get(AssetSoundPool.played.get(0)));
		assertEquals(asset("HipHop/hihat.wav"), AssetSoundPool.loaded.get(AssetSoundPool.played.get(1)));
		// The two plays must be at least 400 ms apart, half of the 800 ms gap in the file.
		assertTrue(times[1] - times[0] >= 400);

		// The empty mic file is given a 1000 ms length, so running 1100 ms of main-thread time
		// plays it to its end and turns replay off.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(micRecording("take.mp3")), new ShadowMediaPlayer.MediaInfo(1000, 0));
		openMicRecording(activity);
		assertEquals(R.drawable.stop, replayImage(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(R.drawable.play, replayImage(activity));
	}

	/** Puts a mic recording of this name in its folder, and tells its path. */
	private static String micRecording(String name) throws Exception {
		File mic = new File(Environment.getExternalStorageDirectory(), "BeatMaker/Audios");
		mic.mkdirs();
		// The file is created empty; its path is the key that the player and retriever shadows
		// match on.
		new File(mic, name).createNewFile();
		return new File(mic, name).getPath();
	}

	/** Opens the first mic recording through Select Audio. */
	private static void openMicRecording(MainActivity activity) {
		click(activity, R.id.btnSelectAudio);
		// Item 1 lists mic recordings, and the first row is opened.
		choose(1);
		ListView recordings = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.recordingList);
		recordings.performItemClick(recordings.getChildAt(0), 0, 0);
		idle();
	}

	@Test
	public void micRecordingThatCannotPlayTurnsReplayOffAgain() throws Exception {
		// The player throws for this file, so opening it must leave the replay button on play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(micRecording("broken.mp3")), new IOException("unreadable"));
		MainActivity activity = launch().get();
		openMicRecording(activity);
		assertEquals(R.drawable.play, replayImage(activity));
	}

	@Test
	public void replayPlaysTheLastRecordingUntilPressedAgain() throws Exception {
		MainActivity activity = launch().get();
		click(activity, R.id.btnReplay);
		// Replay with nothing opened or recorded only shows a toast.
		assertEquals("please Select Audio First", ShadowToast.getTextOfLatestToast());

		click(activity, R.id.btnRecord);
		choose(0);
		name("last");
		touchPad(activity, 0, MotionEvent.ACTION_DOWN);
		Thread.sleep(500);
		touchPad(activity, 1, MotionEvent.ACTION_DOWN);
		click(activity, R.id.btnRecord);
		// Cleared so that only the sounds replay plays are counted.
		AssetSoundPool.played.clear();

		click(activity, R.id.btnReplay);
		assertEquals(R.drawable.stop, replayImage(activity));
		// Waits at most 300 rounds of 10 ms for the first replayed tap, which is tag 0's tom.
		for (int i = 0; i < 300 && AssetSoundPool.played.isEmpty(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(asset("HipHop/tom.wav"), lastPlayed());
		click(activity, R.id.btnReplay);
		assertEquals(R.drawable.play, replayImage(activity));
		// 800 ms is longer than the 500 ms between the two taps, so a replay still running would
		// have played the second one.
		Thread.sleep(800);
		idle();
		assertEquals(1, AssetSoundPool.played.size());
	}

	@Test
	public void editAudioOpensTheEditorsSelectScreen() {
		MainActivity activity = launch().get();
		click(activity, R.id.btnOptions);
		click(activity, R.id.btnEditAudio);
		ActivityController<RingdroidSelectActivity> editor = follow(activity, RingdroidSelectActivity.class);
		// The select screen's list is the first child of its content view, with one entry per
		// DeviceAudio row, and getItem gives back the title.
		ListView list = (ListView) ((ViewGroup) editor.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Short Beat", list.getAdapter().getItem(0));
	}
}
