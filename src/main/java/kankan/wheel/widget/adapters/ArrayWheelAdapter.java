/*
 * Wheel adapter over an ArrayList whose rows show each element's text in the smaller 16 sp size.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.ArrayList;

public final class ArrayWheelAdapter extends AbstractWheelAdapter {
    private ArrayList items;

    public ArrayWheelAdapter(Context context, ArrayList items) {
        super(context);
        this.items = items;
        useSmallText();
    }

    @Override
    public final CharSequence getItemText(int index) {
        if ((index >= 0) && (index < this.items.size())) {
            Object item = this.items.get(index);
            // Text elements are returned as they are and other objects show their toString();
            // out-of-range indices give null, which getItemView shows as empty text.
            if ((item instanceof CharSequence)) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public final int getItemsCount() {
        return this.items.size();
    }
}
