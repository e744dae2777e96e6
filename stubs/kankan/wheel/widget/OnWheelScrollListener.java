/*
 * Stand-in for the kankan wheel library, which no registry serves: only the members this game
 * calls. Told when a WheelView starts and stops turning.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
