package kim.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.daldalia.hai360.R;

/**
 * Bottom dialog offering the two pay types. The listener gets which 0 for the bank card quick pay
 * and 1 for Alipay, and dismisses the dialog itself.
 */
public class PaySeletorDialog extends DialogView {
    private DialogInterface.OnClickListener payTypeListener;

    // The context is the screen's activity.
    public PaySeletorDialog(Context context) {
        // Throws ClassCastException for a context that is not an Activity.
        super((Activity) context);
        setContentView(R.layout.view_pay_seletor);
        findViewById(R.id.pay_type0).setOnClickListener(this);
        findViewById(R.id.pay_type1).setOnClickListener(this);
    }

    public final void setPayTypeListener(DialogInterface.OnClickListener listener) {
        this.payTypeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than pay_type0 reports 1. Without a listener a tap does nothing and the
        // dialog stays open.
        if (payTypeListener != null)
            payTypeListener.onClick(this, v.getId() == R.id.pay_type0 ? 0 : 1);
    }
}
