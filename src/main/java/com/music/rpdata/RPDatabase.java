/*
 * Wraps a SQLite kit table, and open must succeed first, since every other method does nothing and
 * returns false or 0 while the handle is null. readRPData turns each row into a kit with eight
 * pads and splits the kits by type into the static free and premium lists. It then rebuilds the
 * application's shared kit list as free kits, a "Premium" header entry, then premium kits. The
 * update methods change one column by id, set a kit's status to "1", or rewrite pad columns by kit
 * name, and insert adds a new kit row.
 */
package com.music.rpdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.CyveFen.RhythmPadApplication;

import java.util.ArrayList;

public class RPDatabase {

	public static final String DATABASE_NAME = "rhythmpad3db.sqlite";
	private static final String TABLE_RP = "rptable";
	
	private static final String COL_ID = "kitid";
	private static final String COL_NAME = "kitname";
	private static final String COL_CONFIG = "padconfig";
	private static final String COL_STATUS = "status";
	private static final String COL_TYPE = "type";
	
	/**
	 * Null while closed or after a failed open; each method checks it before touching the
	 * database.
	 */
	private SQLiteDatabase mDb = null;
	
	/**
	 * Kits whose type is "0", rebuilt on each successful readRPData and shared by all instances.
	 */
	public static ArrayList<RPKitData> arrKitDataFree = new ArrayList<RPKitData>();
	/**
	 * Kits of any other type, rebuilt alongside the free list.
	 */
	public static ArrayList<RPKitData> arrKitDataPre = new ArrayList<RPKitData>();

	
	/**
	 * A held handle makes this a no-op, so a later call with another path keeps the first
	 * database. The flags give read-write mode, because the read-write flag is zero. A
	 * SQLiteException leaves the handle null instead of propagating.
	 */
	public void open(String fileName) {
		
		if (null == mDb) {
			try {
				mDb = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (SQLiteException e) {
				mDb = null;
			}
		}
	}
	
	/**
	 * Clearing the handle lets open be called again later.
	 */
	public void close() {
		if (null != mDb) {
			mDb.close();
			mDb = null;
		}
	}
	
	/**
	 * Reads every column of every row. With zero rows it returns before clearing, so the previous
	 * free, premium and application lists stay as they were.
	 */
	public void readRPData() {
		
		if (null != mDb) {
			Cursor result = mDb.query(TABLE_RP, null, null, null, null, null, null);
			int columnId, ColumnName, ColumnConfig, ColumnType, ColumnStatus;
			
			int count = result.getCount();
			if (0 == count) {
				result.close();
				return;
			}
		
			columnId = result.getColumnIndex(COL_ID);
			ColumnName = result.getColumnIndex(COL_NAME);
			ColumnConfig = result.getColumnIndex(COL_CONFIG);
			ColumnStatus = result.getColumnIndex(COL_STATUS);
			ColumnType = result.getColumnIndex(COL_TYPE);

			result.moveToFirst();
			
			
			// Lists are cleared only once rows exist, so repeated reads replace entries instead of
			// duplicating them.
			RhythmPadApplication.gInstance.arrKitData.clear();
			arrKitDataFree.clear();
			arrKitDataPre.clear();
			
			for (int jKitIndex = 0; jKitIndex < count; jKitIndex++) {
				
				RPKitData kitData = new RPKitData();
				kitData.nId = result.getInt(columnId);
				kitData.kitName = result.getString(ColumnName);
				kitData.kitStatus = result.getString(ColumnStatus);
				Log.i("in app", "kitName: "+kitData.kitName+"kitStatus: "+kitData.kitStatus);
				kitData.kitType = result.getString(ColumnType);
		
				// Each kit gets exactly eight pads, and pad index 0 reads the pad1file, pad1pan
				// and pad1level columns.
				for (int jPadIndex = 0; jPadIndex < 8; jPadIndex++) {
					PadData padData = new PadData();
					int padFile = result.getColumnIndex(String.format("pad%dfile", jPadIndex + 1));
					int padPan = result.getColumnIndex(String.format("pad%dpan", jPadIndex + 1));
					int padVolume = result.getColumnIndex(String.format("pad%dlevel", jPadIndex + 1));
					
					padData.audioName = result.getString(padFile);
					padData.pan = result.getFloat(padPan);
					padData.level = result.getFloat(padVolume);
					
					kitData.padDatas.add(padData);
				}
				kitData.config = result.getInt(ColumnConfig);
				

				// Only the exact value "0" counts as free; any other type string goes to the
				// premium list.
				if(kitData.kitType.equalsIgnoreCase("0")) {
					arrKitDataFree.add(kitData);
				} else {
					arrKitDataPre.add(kitData);
				}

				// The loop runs count times, so the final move past the last row is never read.
				result.moveToNext();
			}
		
			Log.i("size", "arrKitDataFree.size() : "+arrKitDataFree.size()+ "arrKitDataPre.size() : "+arrKitDataPre.size());

			// Free kits first, then a "Premium" separator entry, then premium kits
			for (int i=0; i<(arrKitDataFree.size()+arrKitDataPre.size());i++ ) {

				// Example with 2 free and 3 premium kits: i runs 0 to 4, so i=0 and 1 add the free
				// kits, i=2 adds the header and then premium[0], and i=3 and 4 add the rest,
				// giving 6 entries. With no premium kits, i never reaches the free count, so no
				// header is added.
				if(i < arrKitDataFree.size()) {
					
				
					RhythmPadApplication.gInstance.arrKitData.add(arrKitDataFree.get(i));

                }
				else{
                if (i == arrKitDataFree.size()){

                    // The header has no id, type or pads; seprated lets list code tell it apart
                    // from a real kit.
                    RPKitData premiumHeader = new RPKitData();
                    premiumHeader.kitName = "Premium";
                    premiumHeader.seprated = true;

                    RhythmPadApplication.gInstance.arrKitData.add(premiumHeader);
                }
                    RhythmPadApplication.gInstance.arrKitData.add(arrKitDataPre.get(i - arrKitDataFree.size()));

				}	
			}
			
			result.close();
		}
	}
	
	
	/**
	 * Puts tonePath into the named column of the row whose kitid equals id. Returns true only when
	 * at least one row changed, and false when nothing matched or no database is open.
	 */
	public boolean update(String colName, String tonePath, int id) {
		// Create update values
		boolean bResult = false;
		
		if (null != mDb) {
			ContentValues updateValues = new ContentValues();
			updateValues.put(colName, tonePath);
			if (mDb.update(TABLE_RP, updateValues, COL_ID + "=" + id, null) > 0) {
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	
	/**
	 * Sets status to "1" for the kit with this id, passed as a bound argument, and reports whether
	 * any row changed.
	 */
	public boolean updateKit(String id) {
		// Create update values
		boolean bResult = false;
		
		if (null != mDb) {
			ContentValues updateValues = new ContentValues();
			updateValues.put(COL_STATUS, "1");
			if (mDb.update(TABLE_RP, updateValues, COL_ID + "=?", new String[] { id }) > 0) {
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	/**
	 * Matches rows by kit name, not id, so every row with that name is rewritten. padDatas needs
	 * at least eight entries, and an audioName of null throws at its length check.
	 */
	public boolean update(RPKitData kitData) {
		boolean bResult = false;
		
		if (null != mDb) {
			// Create update values
			ContentValues updateValues = new ContentValues();
			ArrayList<PadData> padArray = kitData.padDatas;
			PadData padData;

			// This loop only logs the pad names; the values are built below.
			for (int jPadIndex = 0; jPadIndex < 8; jPadIndex++) {
				padData = padArray.get(jPadIndex);

				
				Log.i("pad" + jPadIndex, "" + padData.audioName);
			}

			// Only pads with an assigned sound are written
			padData = padArray.get(0);
			// An empty name leaves that pad's stored file, pan and level untouched. For example,
			// if only pads 1 and 3 have names, six pad columns plus padconfig are written.
			if(padData.audioName.length()>0){
				updateValues.put("pad1file", padData.audioName);
				updateValues.put("pad1pan", padData.pan);
				updateValues.put("pad1level", padData.level);
			}
			padData = padArray.get(1);
			if(padData.audioName.length()>0){
				updateValues.put("pad2file", padData.audioName);
				updateValues.put("pad2pan", padData.pan);
				updateValues.put("pad2level", padData.level);
			}
			padData = padArray.get(2);
			if(padData.audioName.length()>0){
				updateValues.put("pad3file", padData.audioName);
				updateValues.put("pad3pan", padData.pan);
				updateValues.put("pad3level", padData.level);
			}
			padData = padArray.get(3);
			if(padData.audioName.length()>0){
				updateValues.put("pad4file", padData.audioName);
				updateValues.put("pad4pan", padData.pan);
				updateValues.put("pad4level", padData.level);
			}
			padData = padArray.get(4);
			if(padData.audioName.length()>0){
				updateValues.put("pad5file", padData.audioName);
				updateValues.put("pad5pan", padData.pan);
				updateValues.put("pad5level", padData.level);
			}
			padData = padArray.get(5);
			if(padData.audioName.length()>0){
				updateValues.put("pad6file", padData.audioName);
				updateValues.put("pad6pan", padData.pan);
				updateValues.put("pad6level", padData.level);
			}
			padData = padArray.get(6);
			if(padData.audioName.length()>0){
				updateValues.put("pad7file", padData.audioName);
				updateValues.put("pad7pan", padData.pan);
				updateValues.put("pad7level", padData.level);
			}
			padData = padArray.get(7);
			if(padData.audioName.length()>0){
				updateValues.put("pad8file", padData.audioName);
				updateValues.put("pad8pan", padData.pan);
				updateValues.put("pad8level", padData.level);
			}
			// Config is always set, so a matching row is updated and the call returns true even if
			// every pad name was empty.
			updateValues.put(COL_CONFIG, "1");
			if (mDb.update(TABLE_RP, updateValues, COL_NAME + "=?", new String[] { kitData.kitName }) > 0) {
				bResult = true;
			}
		}

		
		return bResult;
	}
	
	/**
	 * Writes the name, all eight pads (empty names included) and config 1. Returns the new row id,
	 * -1 if the insert fails, or 0 when no database is open.
	 */
	public long insert(RPKitData kitData) {
		// Create insert values
		long rowId = 0;

		if (null != mDb) {
			ContentValues updateValues = new ContentValues();
			ArrayList<PadData> padArray = kitData.padDatas;
			PadData padData;
			
			// SQLite column names ignore case, so this key reaches the kitname column.
			updateValues.put("Kitname", kitData.kitName);
			

			// Logging only; every pad is written unconditionally below.
			for (int jPadIndex = 0; jPadIndex < 8; jPadIndex++) {
				padData = padArray.get(jPadIndex);

				
				Log.i("pad" + jPadIndex, "" + padData.audioName);
			}
			
				padData = padArray.get(0);
				updateValues.put("pad1file", padData.audioName);
				updateValues.put("pad1pan", padData.pan);
				updateValues.put("pad1level", padData.level);
			
			padData = padArray.get(1);
				updateValues.put("pad2file", padData.audioName);
				updateValues.put("pad2pan", padData.pan);
				updateValues.put("pad2level", padData.level);
			
			padData = padArray.get(2);
				updateValues.put("pad3file", padData.audioName);
				updateValues.put("pad3pan", padData.pan);
				updateValues.put("pad3level", padData.level);
			
			padData = padArray.get(3);
				updateValues.put("pad4file", padData.audioName);
				updateValues.put("pad4pan", padData.pan);
				updateValues.put("pad4level", padData.level);
			
			padData = padArray.get(4);
				updateValues.put("pad5file", padData.audioName);
				updateValues.put("pad5pan", padData.pan);
				updateValues.put("pad5level", padData.level);
			
			padData = padArray.get(5);
				updateValues.put("pad6file", padData.audioName);
				updateValues.put("pad6pan", padData.pan);
				updateValues.put("pad6level", padData.level);
			
			padData = padArray.get(6);
				updateValues.put("pad7file", padData.audioName);
				updateValues.put("pad7pan", padData.pan);
				updateValues.put("pad7level", padData.level);
			
			padData = padArray.get(7);
				updateValues.put("pad8file", padData.audioName);
				updateValues.put("pad8pan", padData.pan);
				updateValues.put("pad8level", padData.level);
			updateValues.put(COL_CONFIG, "1");
			
			// No kitid, status or type values are supplied, so those columns get whatever the
			// table assigns.
			rowId = mDb.insert(TABLE_RP, null, updateValues);
		}

		
		return rowId;
	}
}
