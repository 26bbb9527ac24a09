/*
 * Dialog that places its content at the bottom of a screen-sized LinearLayout, so the space above
 * the content belongs to the container, whose clicks go to a DialogDismissListener.
 */
package kim.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;

public abstract class DialogView extends Dialog implements View.OnClickListener {
    private LinearLayout container;
    private View contentView;

    public DialogView(Activity activity) {
        super(activity);
        getContext().setTheme(R.style.dialogProgress);
        container = new LinearLayout(activity);
        container.setOnClickListener(new DialogDismissListener(this));
        container.setGravity(Gravity.BOTTOM);
        // The two-argument setContentView is not overridden, so it makes the container the window
        // content; the overrides below add into that container.
        setContentView(container, new ViewGroup.LayoutParams(App.getScreenShortSide(), App.getScreenLongSide()));
    }

    @Override
    public void setContentView(View view) {
        // Clickable content consumes its own taps, so they do not reach the container's listener;
        // each call adds another child rather than replacing the last.
        view.setClickable(true);
        this.contentView = view;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(contentView, params);
    }

    @Override
    public void setContentView(int resId) {
        setContentView(LayoutInflater.from(getContext()).inflate(resId, null));
    }

}
