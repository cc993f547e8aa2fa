/*
 * One kit row with its list of pad settings; seprated marks the "Premium" header entry in the kit
 * list.
 */
package com.music.rpdata;

import java.util.ArrayList;

public class RPKitData {

	public String kitName;
	public String kitStatus;
	public String kitType;
	public int config;
	public int nId;
	public boolean seprated=false; 

	public ArrayList<PadData> padDatas = new ArrayList<PadData>();
}
