/*
 * Small replacement for the wheel picker library's WheelView (the library is served by no
 * registry). It shows the current item in the middle row with its neighbours above and below.
 * A tap on a shown item calls the clicking listeners with that item's index; a vertical drag
 * moves the current item by whole row heights between onScrollingStarted and
 * onScrollingFinished. Every change of the current item calls the changing listeners. No fling
 * physics or animation.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class WheelView extends LinearLayout {

	private static final int VISIBLE_ROWS = 3;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private float downY;
	private int downItem;
	private boolean bScrolling = false;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The animated flag is ignored, so the item changes at once, unlike the wheel library, which
	 * scrolls to it with animation when the flag is true.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null)
			return;
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index == currentItem)
			return;
		int oldItem = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, oldItem, currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void showItems() {
		removeAllViews();
		for (int row = 0; row < VISIBLE_ROWS; row++) {
			int index = currentItem - VISIBLE_ROWS / 2 + row;
			View item;
			if (index >= 0 && index < viewAdapter.getItemsCount())
				item = viewAdapter.getItem(index, null, this);
			else
				item = new View(getContext());
			item.setBackgroundColor(row == VISIBLE_ROWS / 2 ? Color.DKGRAY : Color.TRANSPARENT);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rowHeight = getHeight() / VISIBLE_ROWS;
		if (viewAdapter == null || rowHeight <= 0)
			return false;
		float dy = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			bScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!bScrolling && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				bScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingStarted(this);
			}
			if (bScrolling)
				setCurrentItem(downItem - (int) (dy / rowHeight));
			break;
		case MotionEvent.ACTION_UP:
			if (bScrolling) {
				bScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(this);
			} else {
				int index = currentItem - VISIBLE_ROWS / 2 + (int) (event.getY() / rowHeight);
				if (index >= 0 && index < viewAdapter.getItemsCount())
					for (OnWheelClickedListener listener : clickingListeners)
						listener.onItemClicked(this, index);
			}
			break;
		}
		return true;
	}
}
