/*
 * Settings for one pad: its sound file name, pan and level.
 */
package com.music.rpdata;

public class PadData {
	public String audioName;
	public float pan;
	public float level;
}
