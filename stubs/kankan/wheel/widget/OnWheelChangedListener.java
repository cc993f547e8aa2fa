/*
 * Part of the small replacement for the wheel picker library (served by no registry).
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
