/*
 * Shows the kits in the application's shared kit list, lets the user pick one, save a copy under a
 * new name, edit it, preview a kit's asset files or start an in-app purchase. The kit to copy
 * arrives as JSON in the "newkit" extra and the first selection in "sel". init() binds the buttons
 * and builds a fresh adapter; it runs at start, after an add and after a completed purchase.
 * Touching a row stores its list position in nSel and repaints, and getView then uses nSel to
 * highlight that row and to set Done and Edit visibility. A purchase stores the target kit
 * position in selectedKit before the request, and the completion handler updates that kit in the
 * SQLite file, rereads the data and rebuilds the list.
 */
package com.CyveFen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.music.rpdata.RPDatabase;
import com.music.rpdata.RPKitData;
import com.lorraVan.AppPreferences;
import com.test.inAppDemo.BillingHelper;
import com.test.inAppDemo.BillingService;

import java.io.IOException;

public class SelectKitActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Log tag shared by the purchase path and the transaction handler.
	 */
	private static final String TAG = "BillingService";
	/**
	 * List position of the highlighted row; positions count section-header rows too, since they
	 * are positions in arrKitData.
	 */
	int nSel;
	Button btnDone;
	Button btnAdd;
	Button btnEdit;
	private RPKitData kit;
	String KitStatus;
	private Context mContext;
	private View lastView=null;
	CustomListAdapter adapter;
	Boolean flag=false; 
	protected AppPreferences appPrefs;
	/**
	 * Indexed by a row's buy tag, its index among the premium entries, so entry k belongs to the
	 * k-th premium kit and a tag must stay below the array's length of 10.
	 */
	String[] inAppProduct = {"android.test.purchased", "com.beatmaker.one_shot_vinyl_scratch_samples", "com.beatmaker.one_shot_vinyl_scratch_samples","com.beatmaker.one_shot_vinyl_scratch_samples","com.beatmaker.one_shot_vinyl_scratch_samples","com.beatmaker.one_shot_vinyl_scratch_samples","com.beatmaker.one_shot_vinyl_scratch_samples","com.beatmaker.one_shot_vinyl_scratch_samples","com.beatmaker.one_shot_vinyl_scratch_samples","com.beatmaker.one_shot_vinyl_scratch_samples"};	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.select_kit);
		
		appPrefs = new AppPreferences(getApplicationContext());
		KitStatus = appPrefs.getAddKit();
		
		mContext = this;
		kit = new RPKitData();
		Gson gson= new Gson();
		String newkit=getIntent().getStringExtra("newkit");
		// The parsed kit replaces the empty one made above; it is the template that the Add dialog
		// renames and inserts.
		kit=gson.fromJson(newkit, RPKitData.class);
		nSel = getIntent().getIntExtra("sel", 0);
		init();
		
		// Starts the billing service and registers mTransactionHandler, which BillingHelper calls
		// when a transaction completes.
		Intent inapp = new Intent(mContext, BillingService.class);
        startService(inapp);
        BillingHelper.setCompletedHandler(mTransactionHandler);
	}
	
	/**
	 * On OK with a non-empty name, the intent's kit takes that name, is inserted, the data is
	 * reread and init() rebuilds the list; an empty name only shows a toast and leaves the dialog
	 * open.
	 */
	private void approveAdd() {
	    final Dialog dialog = new Dialog(this);
	    dialog.setContentView(R.layout.name_dialog);
	    dialog.setTitle("Enter New Kit Name");
	    final EditText newKitName = (EditText) dialog.findViewById(R.id.recordingFileName);
	    newKitName.setHint("Enter kit name");
	    Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);
	    cancel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });

	    Button ok = (Button) dialog.findViewById(R.id.buttonOk);
	    ok.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(newKitName.getText().toString().length()>0)
	        	{
		        	kit.kitName=newKitName.getText().toString();
			    	RPDatabase db = new RPDatabase();
			    	// Each database access in this class opens this same file, built from the
			    	// package name, and closes it when done.
			    	String strDB = "/data/data/" + getPackageName() + "/databases/rhythmpad3db.sqlite";
			    	db.open(strDB);
			    	db.insert(kit);
			    	// The data is reread before init() creates a new adapter over arrKitData.
			    	db.readRPData();
			    	db.close();
			    	dialog.dismiss();
			    	init();
	        	}
	        	else
	        	{
	        		Toast.makeText(getBaseContext(), "Please Enter kit Name", Toast.LENGTH_SHORT).show();
	        	}
	        }
	    });
	    dialog.show();
	}
	

	/**
	 * Each call sets the listeners again and replaces the adapter, so the list redraws from the
	 * current arrKitData.
	 */
	public void init()
	{

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		
		ListView listKits = (ListView) findViewById(R.id.listKits);
		adapter = new CustomListAdapter(this);
		listKits.setAdapter(adapter);
		
	}
	
	/**
	 * Rows are identified by view tags rather than getItem or getItemId, which return fixed
	 * placeholders. Each getView call inflates a new view, choosing the header or cell layout per
	 * row.
	 */
	private class CustomListAdapter extends BaseAdapter {
		Context _context = null;
		private LayoutInflater mInflater;
		
		public CustomListAdapter(Context context) {
			_context = context;
			mInflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return RhythmPadApplication.gInstance.arrKitData.size();
		}
		
		public Object getItem(int nPos) {
			return null;
		}
		
		public long getItemId(int nPos) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// The seprated flag marks a section header: it gets the header layout and a grey bar
			// with the section name and no buttons.
			if (!(RhythmPadApplication.gInstance.arrKitData.get(position).seprated)) {
				convertView = mInflater.inflate(R.layout.kit_lists_cell, parent, false);
				holder = new ViewHolder(); 
				holder.kitName = (TextView)convertView.findViewById(R.id.fileName);
				holder.btnView = (Button)convertView.findViewById(R.id.btnView);
				holder.btnView.setOnClickListener(SelectKitActivity.this);
				holder.btnBuy = (Button)convertView.findViewById(R.id.btnBuy);
				holder.btnBuy.setOnClickListener(SelectKitActivity.this);
			}	
			else {
				Log.i("seprated", "value : "+RhythmPadApplication.gInstance.arrKitData.get(position).seprated);
				convertView = mInflater.inflate(R.layout.section_header, parent, false);
				holder = new ViewHolder(); 
				holder.kitName = (TextView)convertView.findViewById(R.id.tvHeader);
				holder.kitName.setBackgroundColor(Color.rgb(105, 105, 105));
				holder.kitName.setText(RhythmPadApplication.gInstance.arrKitData.get(position).kitName);
			}
			
			if (!(RhythmPadApplication.gInstance.arrKitData.get(position).seprated)) {
			
					// premium kits get their index among the premium entries as buy tag
					if(position > RPDatabase.arrKitDataFree.size())
						holder.btnBuy.setTag(position-(RhythmPadApplication.gInstance.arrKitData.size()-RPDatabase.arrKitDataPre.size()));
			
				// Row positions on the View button and name let onClick and onTouch find the kit
				// again.
				holder.btnView.setTag(position);
				holder.kitName.setTag(position);
				
				// For the selected row, kitStatus "0" hides Done and Edit; any other status shows
				// Done, and Edit is made visible only when kitType is "1".
				if (nSel == position) {
					lastView = holder.kitName;
					holder.kitName.setBackgroundColor(Color.rgb(0x66, 0x66, 0xff));
					
					if (RhythmPadApplication.gInstance.arrKitData.get(position).kitStatus.equalsIgnoreCase("0")) {
						btnDone.setVisibility(View.INVISIBLE);
						btnEdit.setVisibility(View.INVISIBLE);
					}
					
					else {
						if (RhythmPadApplication.gInstance.arrKitData.get(position).kitType.equalsIgnoreCase("1"))
							btnEdit.setVisibility(View.VISIBLE);
						btnDone.setVisibility(View.VISIBLE);
					}
				}		
					
				else {
					holder.kitName.setBackgroundColor(Color.alpha(0));
				}
				
				// kitStatus "1" hides Buy and View for the row; any other status shows both.
				if(RhythmPadApplication.gInstance.arrKitData.get(position).kitStatus.equalsIgnoreCase("1"))
				{
					holder.btnBuy.setVisibility(View.INVISIBLE);
					holder.btnView.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.btnBuy.setVisibility(View.VISIBLE);
					holder.btnView.setVisibility(View.VISIBLE);
				}
					
				// Only kit cells get the touch listener, so a header row can't become nSel by
				// touch.
				holder.kitName.setOnTouchListener(SelectKitActivity.this);
				holder.kitName.setText(RhythmPadApplication.gInstance.arrKitData.get(position).kitName);
			}	
			
			return convertView;
		}
		
		class ViewHolder	{
			public TextView kitName;
			public Button btnView;
			public Button btnBuy;
		}
	}
	
	 /**
	  * Runs on the main thread after BillingHelper completes a transaction; on a purchased state
	  * it updates the kit at position selectedKit, rereads the data and rebuilds the list.
	  */
	 public Handler mTransactionHandler = new Handler() {
	        @SuppressLint("ShowToast")
	        @Override
			public void handleMessage (Message message) {
	            Log.i(TAG, "Transaction complete");
	            Toast.makeText(getApplicationContext(), "Transaction complete", Toast.LENGTH_SHORT);
	            Log.i(TAG,"Transaction status: "+BillingHelper.latestPurchase.purchaseState);
	            Log.i(TAG,"Item purchased is: "+BillingHelper.latestPurchase.productId);
	            if (BillingHelper.latestPurchase.isPurchased())
	            {
	            	RPDatabase db = new RPDatabase();
			    	String strDB = "/data/data/" + getPackageName() + "/databases/rhythmpad3db.sqlite";
			    	db.open(strDB);
			    	db.updateKit(selectedKit);
			    	db.readRPData();
			    	db.close();
			    	init();
	            }
	        }
	    };

	/**
	 * ACTION_DOWN reads the touched row's position from its tag and repaints so getView moves the
	 * highlight; returning true consumes the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()== MotionEvent.ACTION_DOWN)
		{
			nSel=(Integer)v.getTag();
			adapter.notifyDataSetChanged();
		}
		else if (event.getAction( ) == MotionEvent.ACTION_UP ) 
		{
			
		}
		return true;
	}
	
	/**
	 * Buttons are dispatched by view id; list buttons carry their row or premium index as a tag.
	 */
	@Override
	public void onClick(View v) {
		int nId = v.getId();
		if (nId == R.id.btnDone) {
			// The data is reread before setCurrentKit(nSel) and bSelectedKit is set for
			// MainActivity, then the screen closes.
			readKitData();
			MainActivity.bSelectedKit = true;
			RhythmPadApplication.gInstance.setCurrentKit(nSel);
			back();
		}
		if (nId == R.id.btnAdd) {
			approveAdd();
		}
		if (nId == R.id.btnEdit) {
			Intent intent = new Intent(this, KitPadEdit.class);
			intent.putExtra("from", "edit");
			intent.putExtra("kitname", RhythmPadApplication.gInstance.arrKitData.get(nSel).kitName);
			startActivity(intent);
		}
		if (nId == R.id.btnView) {
			// The asset folder named after the kit is listed; if listing throws, filesList stays
			// null and is still passed on.
			String[] filesList =null;
			AssetManager aMan=getApplicationContext().getAssets();
			try {
				filesList = aMan.list(RhythmPadApplication.gInstance.arrKitData.get((Integer)v.getTag()).kitName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent(this, premiumList.class);
			intent.putExtra("fileNames", filesList);
			intent.putExtra("buttonName", "Back");
			intent.putExtra("kitname", RhythmPadApplication.gInstance.arrKitData.get((Integer)v.getTag()).kitName);
			startActivity(intent);
		}
		if (nId == R.id.btnBuy) {
			if(BillingHelper.isBillingSupported()){
	            // The premium index goes back to a list position: with 14 entries of which 5 are
	            // premium, offset 14 - 5 = 9, so tag 2 gives selectedKit "11".
	            selectedKit=String.valueOf((Integer) v.getTag()+(RhythmPadApplication.gInstance.arrKitData.size()-RPDatabase.arrKitDataPre.size()));
	            Log.i("in app", "selectedKit : "+selectedKit);
                // The product id is chosen by the same premium index.
                BillingHelper.requestPurchase(mContext, inAppProduct[(Integer) v.getTag()]);
            } else {
                Log.i(TAG, "Can't purchase on this device");
            }
		}
	}
	
	/**
	 * Kit position, as a string, held from the purchase request until mTransactionHandler uses it.
	 */
	String selectedKit;
	public void readKitData() {
    	String strDB = "/data/data/" + getPackageName() + "/databases/rhythmpad3db.sqlite";
    	RPDatabase db = new RPDatabase();
    	db.open(strDB);
    	db.readRPData();
    	db.close();
    }
	/**
	 * Back and Done leave the same way, through finish().
	 */
	@Override
	public void onBackPressed() {
		back();
    	
	}
	 public void back() {
	    	finish();
	    }
}
