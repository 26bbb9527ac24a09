/*
 * Gives wheel adapters the observer half of WheelViewAdapter, keeping registered observers in a
 * list made on the first registration.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the observers that wheels register on an adapter.
 */
public abstract class WheelAdapterBase implements WheelViewAdapter {
    private List<DataSetObserver> observers;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration finds no list and does nothing; a repeated
        // registration is stored twice.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
