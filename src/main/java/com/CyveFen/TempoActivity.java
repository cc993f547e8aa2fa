/*
 * Lets the user pick a tempo and a time signature on two wheels and hands the choice back through
 * static fields of MainActivity. Starting indices come from MainActivity, where -1 means unset;
 * init() then puts in the defaults 60 and 2 and writes them to MainActivity at once. The change
 * and scroll listeners copy both wheels' current items into nBPMIndex and nTimesIndex. Only the
 * Set button writes them back and raises bSelectedTempo; Back closes without writing.
 */
package com.CyveFen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TempoActivity extends Activity implements View.OnClickListener{

	private boolean bWheelChanged = false;
	private boolean bWheelScrolled = false;
	/**
	 * Wheel item indices, not the values shown; -1 until copied from MainActivity or defaulted.
	 */
	private int nBPMIndex = -1;
	private int nTimesIndex = -1;
	
	/**
	 * Time-signature labels for the second wheel; default index 2 is "4/4".
	 */
	public static final String []strTimes = {"2/4", "3/4", "4/4", "6/8"}; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.tempo);
		nBPMIndex = MainActivity.nBPMIndex;
		nTimesIndex = MainActivity.nTimesIndex;
		init();
		
	}
	
	
	public void init()
	{
		Button btnSet = (Button) findViewById(R.id.btnSet);
		btnSet.setOnClickListener(this);
		
		final WheelView wheelBPM = (WheelView) findViewById(R.id.wheelTempo);
		NumericWheelAdapter tempoAdapter = new NumericWheelAdapter(this, 60, 240, 1);
		tempoAdapter.setItemResource(R.layout.wheel_left_text_item);
		tempoAdapter.setItemTextResource(R.id.text);
		wheelBPM.setViewAdapter(tempoAdapter);
		
		// -1 in MainActivity means no tempo chosen yet, so index 60 is selected and stored in all
		// three places.
		if (MainActivity.nBPMIndex == -1) {
			wheelBPM.setCurrentItem(60);
			MainActivity.nBPMIndex = 60;
			nBPMIndex = 60;
		}
		else {
			
			wheelBPM.setCurrentItem(MainActivity.nBPMIndex);
		}
		
		final WheelView wheelTime = (WheelView) findViewById(R.id.wheelTime);
		wheelTime.setViewAdapter(new TimeArrayAdapter(this));
		if (MainActivity.nTimesIndex ==-1) {
			wheelTime.setCurrentItem(2);
			MainActivity.nTimesIndex = 2;
			nTimesIndex = 2;
		}
		else
			wheelTime.setCurrentItem(MainActivity.nTimesIndex);
		
		// Both indices are reread from both wheels whichever one changed; bWheelChanged blocks
		// re-entry while they are copied.
		OnWheelChangedListener listenerChanged = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!bWheelChanged) {
                	bWheelChanged = true;
                	nBPMIndex = wheelBPM.getCurrentItem();
                	nTimesIndex = wheelTime.getCurrentItem();
                	bWheelChanged = false;               	
                }
            }
        };
        
        wheelBPM.addChangingListener(listenerChanged);
        wheelTime.addChangingListener(listenerChanged);
        
        OnWheelClickedListener listenerClick = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // A tapped item becomes current with animation, which then fires the change
                // listener.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        wheelBPM.addClickingListener(listenerClick);
        wheelTime.addClickingListener(listenerClick);
        
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                bWheelScrolled = true;
                
            }
            // When a scroll settles, both indices are copied again so the final resting items are
            // kept.
            public void onScrollingFinished(WheelView wheel) {
                bWheelScrolled = false;
                bWheelChanged = true;
            	nBPMIndex = wheelBPM.getCurrentItem();
            	nTimesIndex = wheelTime.getCurrentItem();
            	bWheelChanged = false;               	
                
            }
        };
        
        wheelBPM.addScrollingListener(scrolledListener);
        wheelTime.addScrollingListener(scrolledListener);
	}

	/**
	 * Text adapter over strTimes: its count is the array length, 4, and each item's text is
	 * strTimes[index].
	 */
	private class TimeArrayAdapter extends AbstractWheelTextAdapter  {
        protected TimeArrayAdapter(Context context) {
            super(context, R.layout.wheel_left_text_item, NO_RESOURCE);
            setItemTextResource(R.id.text);
        }

        /**
         * The label is set directly on the inflated view's text field from strTimes.
         */
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textTimes = (TextView) view.findViewById(R.id.text);
            textTimes.setText(strTimes[index]);
            return view;
        }

        @Override
        public int getItemsCount() {
            return strTimes.length;
        }
		@Override
		protected CharSequence getItemText(int index) {
			return strTimes[index];
		}
        
    }

	/**
	 * Only Set commits the indices; leaving by Back discards changes made since opening.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSet) {
			MainActivity.nBPMIndex = nBPMIndex;
			MainActivity.nTimesIndex = nTimesIndex;
			MainActivity.bSelectedTempo = true;
			back();
		}	
	}
	
	@Override
	public void onBackPressed() {
		back();
		
	}
    public void back() {
    	finish();
    }
}
