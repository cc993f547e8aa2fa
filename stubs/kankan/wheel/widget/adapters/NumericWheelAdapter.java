/*
 * Part of the small replacement for the wheel picker library (served by no registry): the rows
 * are the numbers min, min + step ... max.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private int step;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, int step) {
		super(context, NO_RESOURCE, NO_RESOURCE);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
	}

	@Override
	public int getItemsCount() {
		return (maxValue - minValue) / step + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(minValue + index * step);
	}
}
