/*
 * Turns adapter items into TextView rows for a wheel. Subclasses supply getItemText and the item
 * count, and getItemView reuses or builds the row view, fills in the text and, for code-built
 * rows, applies a fixed style. itemResId picks how rows are built: -1 gives a plain TextView, 0
 * gives no view, and any other value is a layout to inflate. useSmallText must run before rows are
 * drawn to affect them.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalia.hai360.base.App;

public abstract class AbstractWheelAdapter extends WheelAdapterBase {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResId;
    protected int defaultItemType;

    /**
     * Opaque near-black ARGB colour; textSize is in scaled pixels, the unit that
     * TextView.setTextSize(float) uses.
     */
    private int textColor = 0xff101010;
    private int textSize = 24;

    protected AbstractWheelAdapter(Context context){
        this.context = context;
        this.itemResId = -1;
        this.defaultItemType = 0;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void useSmallText(){
        textSize = 16;
    }

    @Override
    public final View getItemView(int index, View convertView, ViewGroup parent) {
        // Indices outside 0..count-1 give null, so the wheel gets no view for that position.
        if ((index >= 0) && (index < getItemsCount())) {
            View viewGroup = convertView;
            if (viewGroup == null) {
                viewGroup = createItemView(itemResId, parent);
            }
            TextView text = asTextView(viewGroup);
            // Converts 6 dp of top and bottom padding to pixels, rounding to nearest; at density
            // 2.0 that is 6*2+0.5 = 12.5, cast to 12 px.
            text.setPadding(0, (int) (App.getInstance().getResources().getDisplayMetrics().density * 6 + 0.5f), 0, (int) (App.getInstance().getResources().getDisplayMetrics().density * 6 + 0.5f));
            if (text != null) {
                CharSequence charSequence = getItemText(index);
                if (charSequence == null) {
                    charSequence = "";
                }
                text.setText(charSequence);
                // Styling only applies to code-built views; a layout resource keeps its own.
                if (itemResId == -1) {
                    text.setTextColor(textColor);
                    text.setGravity(Gravity.CENTER);
                    text.setTextSize(textSize);
                    text.setLines(1);
                    text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                }
            }
            return viewGroup;
        }
        return null;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public final View getEmptyItem(View convertView, ViewGroup parent) {
        // createItemView(0, ...) returns null, so with nothing to reuse the empty slot has no
        // view.
        if (convertView == null) {
            convertView = createItemView(0, parent);
        }
        return convertView;
    }

    private View createItemView(int resId, ViewGroup parent) {
        switch (resId) {
            case 0:
                return null;
            case -1:
                return new TextView(context);
        }
        // attachToRoot is false, so parent only supplies layout params and the inflated view comes
        // back unattached for the caller to place.
        return inflater.inflate(resId, parent, false);
    }

    private static TextView asTextView(View view) {
        try {
            if ((view instanceof TextView)) {
                return (TextView) view;
            }
            return null;
        } catch (ClassCastException e) {
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }
}
