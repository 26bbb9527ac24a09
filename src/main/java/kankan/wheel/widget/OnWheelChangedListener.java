package kankan.wheel.widget;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param selectedIndex the new current item
     */
    void onChanged(int selectedIndex);
}
