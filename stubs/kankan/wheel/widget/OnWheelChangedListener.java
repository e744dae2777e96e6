/*
 * Stand-in for the kankan wheel library, which no registry serves: only the members this game
 * calls. Told each time a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
