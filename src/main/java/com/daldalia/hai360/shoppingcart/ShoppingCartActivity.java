/*
 * Shows the logged-in user's shopping cart or, when logged out, a login prompt. A CartRequest with
 * this activity as its callback loads the cart. onResponse stores it through App.setShoppingcart,
 * binds it to the pinned list and, when items are checked, starts a CheckCartRequest whose
 * CheckProgressResponseListener handles the weight, freight, tax and price check. Item editors
 * report opening and closing through onVisiableChange, which re-runs that check when one closes,
 * and submit runs a final check through CheckoutResponseListener. mIsLoadCart marks a cart load in
 * flight, so showLoginedView does not start a second one.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseItemActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;
import com.daldalia.hai360.request.CartRequest;
import com.daldalia.hai360.request.CheckCartRequest;
import com.daldalia.hai360.request.DeleteCartGoodsRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.user.LoginActivity;
import com.tendcloud.tenddata.TCAgent;

import java.text.MessageFormat;
import java.util.ArrayList;

import kim.widget.CheckedChangeListener;
import kim.widget.MyCheckBox;
import kim.widget.PinnedSectionListView;

import org.json.JSONObject;

public class ShoppingCartActivity extends BaseItemActivity implements View.OnClickListener, ResponseCallback, VisibilityChangeListener, DeleteListener {
    /**
     * MessageFormat puts the item count in place of {0}; for example, a count of 3 gives the title
     * ending in (3).
     */
    private static final String TITLE_TEMPLATE = "购物车({0})";
    /**
     * Static, so it outlives this activity. When it is set and differs from the logged-in user
     * name, showLoginedView updates it and reloads the cart.
     */
    public static String sUserName;
    /**
     * The listener of the latest change check, kept so that it can be cancelled when a newer check
     * starts.
     */
    private CheckProgressResponseListener mCheckOrderListener;
    CheckShoppingcartResultBean mCheckShoppingcartResultBean;
    TextView mCostPrice;
    private View mFooterView;
    TextView mFreight;
    /**
     * True from the start of a CartRequest until onResponse clears it.
     */
    private boolean mIsLoadCart;
    /**
     * The goods item that onVisiableChange last reported; it becomes null when a null view is
     * reported.
     */
    private GoodsItemView mItemActionView;
    ShoppingcartAdapter mOrderAdapter;
    private MyCheckBox mOrderCheck;
    private PinnedSectionListView mPinnedSectionListView;
    View mSubmit;
    TextView mTaxPrice;
    private TextView mTitleView;
    private View mUnloginedView;
    TextView mWeight;
    /**
     * Held around showing the check progress and starting a change check, at both places that do
     * so.
     */
    Object mILock = new Object();
    private CheckedChangeListener mOnCheckedChangeListener = new AllCheckListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        prepareView();
        // Only a logged-in user gets an initial load; onResume shows the logged-out view
        // otherwise.
        if (App.loginResult != null) {
            showProgress();
            this.mIsLoadCart = true;
            new RequestTask2(new CartRequest(), this).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.loginResult == null) {
            showUnloginedView();
        } else if (!isLoadFailed()) {
            showLoginedView();
        }
    }

    /**
     * Hides every total, shows the spinners and disables submit while a check runs.
     */
    final void showCheckProgress() {
        findViewById(R.id.progress2).setVisibility(View.VISIBLE);
        this.mCostPrice.setVisibility(View.GONE);
        this.mWeight.setVisibility(View.GONE);
        this.mFreight.setVisibility(View.GONE);
        this.mFooterView.findViewById(R.id.progress0).setVisibility(View.VISIBLE);
        this.mTaxPrice.setVisibility(View.GONE);
        this.mFooterView.findViewById(R.id.progress1).setVisibility(View.VISIBLE);
        this.mSubmit.setEnabled(false);
    }

    /**
     * Restores the totals and hides the spinners; the enabled state of submit is not changed here.
     */
    final void dismissCheckProgress() {
        findViewById(R.id.progress2).setVisibility(View.GONE);
        this.mCostPrice.setVisibility(View.VISIBLE);
        this.mWeight.setVisibility(View.VISIBLE);
        this.mFreight.setVisibility(View.VISIBLE);
        this.mFooterView.findViewById(R.id.progress0).setVisibility(View.GONE);
        this.mTaxPrice.setVisibility(View.VISIBLE);
        this.mFooterView.findViewById(R.id.progress1).setVisibility(View.GONE);
    }

    /**
     * Used when nothing is checked. No check runs, so the stored check result and every total are
     * cleared.
     */
    final void dismissCheckProgressOnEmpty() {
        dismissCheckProgress();
        this.mCheckShoppingcartResultBean = null;
        this.mWeight.setText("");
        this.mFreight.setText("");
        this.mCostPrice.setText("");
        this.mTaxPrice.setText("");
    }

    /**
     * Zero switches to the empty-cart view with the plain title. The hidden views are INVISIBLE, so
     * they keep their layout space.
     */
    final void setShoppingcartTitle(int count) {
        if (count == 0) {
            this.mTitleView.setText("购物车");
            this.mFooterView.setVisibility(View.INVISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
        } else {
            this.mTitleView.setText(MessageFormat.format(TITLE_TEMPLATE, Integer.valueOf(count)));
            this.mFooterView.setVisibility(View.VISIBLE);
            findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.VISIBLE);
        }
        resetShoppingcartNumber();
    }

    private void showUnloginedView() {
        // Zero gives the empty-cart layout, and an adapter with null orders replaces any list from
        // a previous login.
        setShoppingcartTitle(0);
        this.mUnloginedView.setVisibility(View.VISIBLE);
        this.mOrderAdapter = new ShoppingcartAdapter(this, null, this, this);
        this.mPinnedSectionListView.setAdapter(this.mOrderAdapter);
        resetShoppingcartNumber();
    }

    private void showLoginedView() {
        ArrayList list = null;
        // Coming back from the logged-out view means a login has happened since, so the cart is
        // loaded again.
        if (this.mUnloginedView.getVisibility() == View.VISIBLE) {
            showProgress();
            this.mIsLoadCart = true;
            new RequestTask2(new CartRequest(), this).start();
        } else if (sUserName != null && !TextUtils.equals(sUserName, App.loginResult.userName)) {
            sUserName = App.loginResult.userName;
            showProgress();
            this.mIsLoadCart = true;
            new RequestTask2(new CartRequest(), this).start();
        }
        findViewById(R.id.unlogin_view).setVisibility(View.INVISIBLE);
        // While isLoading reports a load in progress, nothing below runs and onResponse fills the
        // list later. Otherwise the cart held by App is shown at once, and a CartRequest refreshes
        // it unless one is already in flight.
        if (!isLoading()) {
            resetShoppingcartNumber();
            setShoppingcartTitle(App.getShoppingcart() == null ? 0 : App.getShoppingcart().getCount());
            if (this.mOrderAdapter == null) {
                this.mOrderAdapter = new ShoppingcartAdapter(this, App.getShoppingcart() == null ? null : App.getShoppingcart().orderBeans, this, this);
                this.mPinnedSectionListView.setAdapter(this.mOrderAdapter);
            } else {
                if (App.getShoppingcart() != null) {
                    list = App.getShoppingcart().orderBeans;
                }
                // The list stays null when App holds no cart.
                this.mOrderAdapter.setOrders(list);
            }
            if (!this.mIsLoadCart) {
                this.mIsLoadCart = true;
                new RequestTask2(new CartRequest(), this).start();
            }
        }
    }

    private void prepareView() {
        this.mTitleView = (TextView) findViewById(R.id.title);
        this.mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.shoopingcart_list);
        findViewById(R.id.login_btn).setOnClickListener(this);
        // The footer is inflated detached and is added to the list only in onResponse, so weight,
        // freight and tax are looked up on the footer rather than on the activity.
        this.mFooterView = LayoutInflater.from(this).inflate(R.layout.view_shoppingcart_footer, null);
        this.mWeight = (TextView) this.mFooterView.findViewById(R.id.order_weight);
        this.mFreight = (TextView) this.mFooterView.findViewById(R.id.order_feight_price);
        this.mCostPrice = (TextView) findViewById(R.id.shoppingcart_price);
        this.mSubmit = findViewById(R.id.submit_shoppingcart);
        this.mSubmit.setOnClickListener(this);
        this.mUnloginedView = findViewById(R.id.unlogin_view);
        this.mTaxPrice = (TextView) this.mFooterView.findViewById(R.id.order_tax_price);
        findViewById(R.id.shoppingcart_to_home).setOnClickListener(this);
        this.mOrderCheck = (MyCheckBox) findViewById(R.id.order_box);
        this.mOrderCheck.setOnCheckedChangeListener(this.mOnCheckedChangeListener);
        View back = findViewById(R.id.back);
        // The back button shows only when the screen was opened with the frome_detail extra set to
        // true.
        back.setVisibility(getIntent().getBooleanExtra("frome_detail", false) ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen only when opened from a detail page; otherwise default
        // handling applies.
        if (!getIntent().getBooleanExtra("frome_detail", false) || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    /**
     * The final check before checkout. The checked orders and the full cart go to a
     * CheckCartRequest handled by CheckoutResponseListener, under the full-screen progress.
     */
    private void checkOrderToSubmit(JSONObject selectedGoodsInfo, JSONObject unselectedGoodsInfo) {
        showProgress();
        CheckoutResponseListener responseListener = new CheckoutResponseListener(this);
        CheckCartRequest task = new CheckCartRequest();
        task.setSelectedGoodsInfo(selectedGoodsInfo);
        task.setUnselectedGoodsInfo(unselectedGoodsInfo);
        new RequestTask2(task, responseListener).start();
    }

    final void checkOrderForChange(JSONObject selectedGoodsInfo, JSONObject unselectedGoodsInfo) {
        // A newer change check replaces the older one, whose listener is cancelled first.
        if (this.mCheckOrderListener != null) {
            this.mCheckOrderListener.cancel();
        }
        this.mCheckOrderListener = new CheckProgressResponseListener(this);
        CheckCartRequest task = new CheckCartRequest();
        task.setSelectedGoodsInfo(selectedGoodsInfo);
        task.setUnselectedGoodsInfo(unselectedGoodsInfo);
        new RequestTask2(task, this.mCheckOrderListener).start();
    }

    final void refreshOrderCheckBox() {
        // Requires App to hold a cart. The all-check box shows checked when at least one item is
        // checked and unchecked when none is.
        if (App.getShoppingcart().getCheckedCount() == 0) {
            // The listener is removed while the state is set, so this update does not reach
            // mOnCheckedChangeListener.
            this.mOrderCheck.setOnCheckedChangeListener(null);
            this.mOrderCheck.setChecked(false);
            this.mOrderCheck.setOnCheckedChangeListener(this.mOnCheckedChangeListener);
            return;
        }
        this.mOrderCheck.setOnCheckedChangeListener(null);
        this.mOrderCheck.setChecked(true);
        this.mOrderCheck.setOnCheckedChangeListener(this.mOnCheckedChangeListener);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.submit_shoppingcart:
                TCAgent.onEvent(this, "购物车_去结算");
                // With nothing checked, a toast is shown and no request is sent.
                if (App.getShoppingcart().getCheckedCount() == 0) {
                    App.showShortToast("请选择要购买的商品");
                    return;
                }
                // An open item editor is confirmed first, so its edited count is part of the
                // orders sent for checking.
                if (this.mItemActionView != null && this.mItemActionView.isOpened()) {
                    this.mItemActionView.confirmCount();
                }
                // Passes the checked orders as the selected set and every order in the cart as the
                // unselected-set argument.
                checkOrderToSubmit(App.getShoppingcart().getCheckedOrdersJson(), App.getShoppingcart().getAllOrdersJson());
                return;
            case R.id.shoppingcart_to_home:
                TCAgent.onEvent(this, "购物车_去逛逛");
                // Inside the tab host, the first tab's box is checked. When there is no parent
                // group, the screen just closes.
                MainActivityGroup mainActivityGroup = (MainActivityGroup) getParent();
                if (mainActivityGroup == null) {
                    finish();
                    return;
                } else {
                    mainActivityGroup.mCheckBoxs[0].setChecked(true);
                    return;
                }
            case R.id.login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload while logged out only shows the logged-out view, and no request is made.
        if (App.loginResult == null) {
            showUnloginedView();
            return;
        }
        showProgress();
        showLoginedView();
        // The flag is set before the request starts, so later calls to showLoginedView do not
        // start another.
        this.mIsLoadCart = true;
        new RequestTask2(new CartRequest(), this).start();
    }

    @Override // com.daldalia.hai360.base.ResponseCallback
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        // Cleared on every response, success or failure, so a later showLoginedView can start a
        // new load.
        this.mIsLoadCart = false;
        if (result.code == 0) {
            App.setShoppingcart((ShoppingcartResultBean) result);
            if (this.mPinnedSectionListView.getFooterViewsCount() == 0) {
                this.mOrderAdapter = new ShoppingcartAdapter(this, App.getShoppingcart().orderBeans, this, this);
                // The footer is added only once, with the first loaded cart's adapter (the logged-out
                // view's adapter comes without it) and before setAdapter. This keeps it from being
                // duplicated on later loads.
                this.mPinnedSectionListView.addFooterView(this.mFooterView);
                this.mPinnedSectionListView.setAdapter(this.mOrderAdapter);
            } else {
                // Later loads reuse the adapter and swap in the new orders.
                this.mOrderAdapter.setOrders(App.getShoppingcart().orderBeans);
                this.mOrderAdapter.notifyDataSetChanged();
            }
            refreshOrderCheckBox();
            // Totals are re-checked only when some item is checked; otherwise they are blanked.
            if (App.getShoppingcart().getCheckedCount() != 0) {
                synchronized (this.mILock) {
                    showCheckProgress();
                    checkOrderForChange(App.getShoppingcart().getCheckedOrdersJson(), App.getShoppingcart().getAllOrdersJson());
                }
            } else {
                dismissCheckProgressOnEmpty();
            }
            resetShoppingcartNumber();
            setShoppingcartTitle(App.getShoppingcart().getCount());
            return;
        }
        App.showShortToast(result.msg);
        // A failed load keeps any list already shown, and the failure view appears only while no
        // adapter exists yet.
        if (this.mOrderAdapter == null) {
            showLoadFailedView();
        }
    }

    @Override // com.daldalia.hai360.shoppingcart.VisibilityChangeListener
    public void onVisiableChange(GoodsItemView view, int visibility) {
        // Opening a different item's editor collapses the one that was open, so the earlier editor
        // does not stay expanded next to the new one.
        if (view != null && this.mItemActionView != null && this.mItemActionView != view && this.mItemActionView.isOpened()) {
            this.mItemActionView.collapse();
        }
        this.mItemActionView = view;
        // A null view or INVISIBLE means the editor closed, so quantities may have changed and
        // the totals are re-checked.
        if (view == null || visibility == View.INVISIBLE) {
            resetShoppingcartNumber();
            setShoppingcartTitle(App.getShoppingcart().getCount());
            synchronized (this.mILock) {
                showCheckProgress();
                checkOrderForChange(App.getShoppingcart().getCheckedOrdersJson(), App.getShoppingcart().getAllOrdersJson());
            }
        }
        refreshOrderCheckBox();
        // The all-check box and title are refreshed on every change, whether the editor opened or
        // closed.
        int count = App.getShoppingcart().getCount();
        resetShoppingcartNumber();
        setShoppingcartTitle(count);
    }

    @Override // com.daldalia.hai360.shoppingcart.DeleteListener
    public void onDeleteClick(GoodsItemView view, int position) {
        TCAgent.onEvent(this, "购物车_删除");
        // The item's combineId identifies it in the DeleteCartGoodsRequest, and the bean goes to
        // CartRefreshResponseListener together with this activity.
        ShoppingcartGoodsBean bean = view.getShoppingcartGoodsBean();
        showProgress();
        String combineId = bean.combineId;
        CartRefreshResponseListener responseListener = new CartRefreshResponseListener(this, bean);
        DeleteCartGoodsRequest task = new DeleteCartGoodsRequest();
        task.setCombineId(combineId);
        new RequestTask2(task, responseListener).start();
    }
}
