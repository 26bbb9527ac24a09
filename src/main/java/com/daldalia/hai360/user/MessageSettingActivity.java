/*
 * Shows two push-notification checkboxes, for promotional messages and for order messages,
 * starting from the values in App.loginResult. A tap sends a MessageSettingsRequest with the
 * opposite of that box's current value through RequestTask2. The MessageSettingResponseListener is
 * given this activity, which box was tapped and the requested value. A tap alone leaves the fields
 * and icons unchanged; the package-visible msgEnable, orderEnable and resetBoxStatus are what the
 * response side can update and redraw.
 */
package com.daldalia.hai360.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.request.MessageSettingsRequest;
import com.daldalia.hai360.request.RequestTask2;

/**
 * 推送设置
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView msgBtn;
    private ImageView orderBtn;
    /**
     * Last known state of each box; onClick inverts it only for the request and does not store the
     * change.
     */
    boolean msgEnable;
    boolean orderEnable;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.daldalia.hai360.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        // This requires a logged-in user; App.loginResult must not be null when the screen opens.
        msgEnable = App.loginResult.messageReceiverEnable;
        orderEnable = App.loginResult.orderReceiverEnable;
        prepareView();
    }
    
    /**
     * 准备界面控件
     */
    private void prepareView() {
        findViewById(R.id.back).setOnClickListener(this);
        msgBtn = (ImageView) findViewById(R.id.favourable_setting);
        orderBtn = (ImageView) findViewById(R.id.order_msg);
        findViewById(R.id.message_receiver).setOnClickListener(this);
        findViewById(R.id.order_recerver).setOnClickListener(this);
        resetBoxStatus();
    }

    /**
     * 设置消息推送
     * @param isEnable 是否开启
     * @param isOrder 是否为订单消息
     */
    private void setMsgReceiver(boolean isEnable, boolean isOrder) {
        // Progress is shown before the request, and nothing in this class dismisses it.
        showProgress();
        MessageSettingResponseListener listener = new MessageSettingResponseListener(this, isOrder, isEnable);
        MessageSettingsRequest request = new MessageSettingsRequest();
        // The request carries the requested value and a flag saying whether it is for the order
        // box, rather than both boxes' states.
        request.setReceiveMessage(isEnable);
        request.setLogisticsMessage(isOrder);
        new RequestTask2(request, listener).start();
    }
    
    final void resetBoxStatus() {
        // A true field shows the selected drawable, and false shows the normal one.
        orderBtn.setImageResource(orderEnable ? R.drawable.box_sel : R.drawable.box_nor);
        msgBtn.setImageResource(msgEnable ? R.drawable.box_sel : R.drawable.box_nor);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) { // 返回
            finish();
        } else if (v.getId() == R.id.message_receiver) { // 优惠信息推送
            setMsgReceiver(!msgEnable, false);
        } else if (v.getId() == R.id.order_recerver) { // 订单信息推送
            setMsgReceiver(!orderEnable, true);
        }
    }
    
}
