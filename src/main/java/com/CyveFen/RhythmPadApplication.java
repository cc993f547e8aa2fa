/*
 * Copies the bundled SQLite asset into the app's databases folder on first start, then opens that
 * file through RPDatabase and calls readRPData. onCreate publishes the instance in gInstance
 * before both steps, and readKitData opens whatever path copyDBFile left in strDB. The current-kit
 * index then selects an entry of arrKitData.
 */
package com.CyveFen;

import android.app.Application;
import android.content.res.AssetManager;

import com.music.rpdata.RPDatabase;
import com.music.rpdata.RPKitData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RhythmPadApplication extends Application {
	/**
	 * Set in onCreate, so it stays null until the application object has been created.
	 */
	static public RhythmPadApplication gInstance = null;
	public ArrayList<RPKitData> arrKitData = new ArrayList<RPKitData>();
	private int nCurrrentKit = 0;
	private RPDatabase database = null;
	private String strDB = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		gInstance = this;
		copyDBFile();
		readKitData();
	}

	public void copyDBFile()
    {
    	AssetManager assetManager = getResources().getAssets();
    	File partFile = null;
        try 
        {
			strDB = "/data/data/" + getPackageName() + "/databases/";
			File dir = new File(strDB);
			if (!dir.exists()) 
				dir.mkdirs();
			
        	// strDB now holds the file path rather than the folder, and readKitData opens this
        	// path.
        	strDB = "/data/data/" + getPackageName() + "/databases/rhythmpad3db.sqlite";
        	File file = new File(strDB);
        	InputStream fsp = assetManager.open("rhythmpad3db.sqlite");
            BufferedInputStream bufferin = new BufferedInputStream(fsp);
        	// An existing copy is never overwritten, so a changed asset does not replace a
        	// database copied on an earlier start.
        	if(!file.exists())
        	{
				file.createNewFile();
				partFile = file;
	            FileOutputStream out = new FileOutputStream(file);
	            BufferedOutputStream bufferout = new BufferedOutputStream(out);
	            
	            byte[] buffer = new byte[1024];
	            int size = 0;
	            
	            // read returns -1 at end of stream, and only size bytes are written because the
	            // last chunk can be short: a 2500-byte asset is copied as 1024, 1024 and 452
	            // bytes.
	            while((size = bufferin.read(buffer, 0, 1024))!=-1){
	            	bufferout.write(buffer, 0, size);
	            }
	            
	            bufferout.flush();
	            bufferout.close();
	            out.close();
	            partFile = null;
        	}
            bufferin.close();
            fsp.close();
        } 
        catch (IOException e) 
        {
            // The error is only printed, and readKitData still runs. A copy cut short is
            // deleted, so that the next start copies the asset again.
            e.printStackTrace();  
            if (partFile != null)
            	partFile.delete();
        }
    	return;
    } 
	
	public void readKitData() {
		database = new RPDatabase();
		database.open(strDB);
		database.readRPData();
		database.close();
	}
	
	public void setCurrentKit(int nKitIndex) {
		nCurrrentKit = nKitIndex;
	}
	
	public int getCurrentIdx() {
		return nCurrrentKit;
	}
	
	/**
	 * An empty list gives null. Otherwise the stored index is not range-checked, so setCurrentKit
	 * must be given an index below arrKitData.size(), or get throws IndexOutOfBoundsException.
	 */
	public RPKitData getKitData() {
		if (arrKitData.size() == 0) 
			return null;
		else
			return arrKitData.get(nCurrrentKit);
	}
}
