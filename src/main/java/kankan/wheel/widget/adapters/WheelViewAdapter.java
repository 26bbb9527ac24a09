package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Returns items count
     * @return the items count
     */
    int getItemsCount();

    /**
     * get a View for the wheel
     * @param index the item index
     * @param convertView the view to reuse, may be null
     * @param parent the parent view
     * @return item associated with the specified position
     */
    View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * Returns the view for a slot with no item, reusing convertView when one is given; may return
     * null.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that updates the wheel
     * @param observer the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer
     * @param observer the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
