/*
 * Stand-in for the ad service's banner size. Only the size the app asks for is here.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
