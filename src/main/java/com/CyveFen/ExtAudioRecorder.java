package com.CyveFen;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone as uncompressed mono 16-bit PCM and writes it to the output file as a
 * WAV file. What AudioRecord gives is read on a thread of its own from start to stop; the sizes in
 * the RIFF header are set when recording stops.
 */
public class ExtAudioRecorder {

	private static final int SAMPLE_RATE = 44100;
	private static final short CHANNELS = 1;
	private static final short BITS_PER_SAMPLE = 16;
	private static final int HEADER_SIZE = 44;

	private AudioRecord audioRecord;
	private RandomAccessFile randomFile;
	private String filePath;
	private Thread threadRecord;
	private volatile boolean bRecording = false;
	private int nBufferSize;
	private int nPayloadSize;

	/**
	 * bUncompressed asks for the uncompressed WAV recording, the only mode there is.
	 */
	public static ExtAudioRecorder getInstanse(boolean bUncompressed) {
		return new ExtAudioRecorder();
	}

	private ExtAudioRecorder() {
		nBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (nBufferSize <= 0)
			nBufferSize = SAMPLE_RATE * 2 / 10;
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, nBufferSize);
	}

	public void setOutputFile(String filePath) {
		this.filePath = filePath;
	}

	/** Opens the output file and writes the header, with its sizes still 0. */
	public void prepare() {
		try {
			randomFile = new RandomAccessFile(filePath, "rw");
			randomFile.setLength(0);
			randomFile.writeBytes("RIFF");
			randomFile.writeInt(0);
			randomFile.writeBytes("WAVE");
			randomFile.writeBytes("fmt ");
			randomFile.writeInt(Integer.reverseBytes(16));
			randomFile.writeShort(Short.reverseBytes((short) 1));
			randomFile.writeShort(Short.reverseBytes(CHANNELS));
			randomFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));
			randomFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8));
			randomFile.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
			randomFile.writeShort(Short.reverseBytes(BITS_PER_SAMPLE));
			randomFile.writeBytes("data");
			randomFile.writeInt(0);
			nPayloadSize = 0;
		} catch (IOException e) {
			e.printStackTrace();
			randomFile = null;
		}
	}

	public void start() {
		if (randomFile == null)
			return;
		audioRecord.startRecording();
		bRecording = true;
		threadRecord = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[nBufferSize];
				while (bRecording) {
					int nRead = audioRecord.read(buffer, 0, buffer.length);
					if (nRead <= 0)
						continue;
					try {
						randomFile.write(buffer, 0, nRead);
						nPayloadSize += nRead;
					} catch (IOException e) {
						e.printStackTrace();
						bRecording = false;
					}
				}
			}
		});
		threadRecord.start();
	}

	/** Ends the reading thread, then sets the RIFF and data sizes and closes the file. */
	public void stop() {
		if (threadRecord == null)
			return;
		bRecording = false;
		try {
			threadRecord.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		threadRecord = null;
		audioRecord.stop();
		try {
			randomFile.seek(4);
			randomFile.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + nPayloadSize));
			randomFile.seek(40);
			randomFile.writeInt(Integer.reverseBytes(nPayloadSize));
			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		randomFile = null;
	}

	public void release() {
		audioRecord.release();
	}
}
