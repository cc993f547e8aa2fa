/*
 * Part of the small replacement for the wheel picker library (served by no registry).
 */
package kankan.wheel.widget;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
