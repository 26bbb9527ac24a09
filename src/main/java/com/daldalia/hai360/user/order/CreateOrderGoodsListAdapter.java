/*
 * Backs the expandable list on the order-confirmation screen, built from shopping-cart orders.
 * Each cart order is a group that shows its merchant and total cost. Its children are the goods
 * lines plus one trailing freight, tax and weight row. One extra group after the last order is a
 * footer holding the payment selector and the order description, and taps on both go to the
 * listener passed in. The owner sets payType and desc, and the footer reads them each time it is
 * drawn.
 */
package com.daldalia.hai360.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.daldalia.hai360.bean.ShoppingcartOrderBean;

import java.util.ArrayList;

public final class CreateOrderGoodsListAdapter extends BaseExpandableListAdapter {
    
    /**
     * Holds ShoppingcartOrderBean elements and is cast on every access. It is stored by reference,
     * so changes the owner makes show on the next redraw.
     */
    private ArrayList orders;
    private View.OnClickListener clickListener;
    
    public String desc = "";//订单描述
    
    /**
     * 10 shows quick pay and 6 shows Alipay. Any other value leaves the footer's payment label
     * empty.
     */
    public int payType;
    
    public final Object getChild(int groupPosition, int childPosition) {
        return ((ShoppingcartOrderBean) orders.get(groupPosition)).shoppingcartGoodsBeans.get(childPosition);
    }

    public final Object getGroup(int groupPosition) {
        return (ShoppingcartOrderBean) orders.get(groupPosition);
    }

    private Context context;
    
    public CreateOrderGoodsListAdapter(Context context, ArrayList orders, View.OnClickListener listener) {
        this.context = context;
        this.orders = orders;
        clickListener = listener;
    }
    
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public final int getChildrenCount(int groupPosition) {
        // The footer group has no children. With 2 orders the group count is 3, so group 2 returns
        // 0, while an order with 3 goods returns 4.
        if (groupPosition == getGroupCount()-1) {
            return 0;
        }
        return ((ShoppingcartOrderBean) orders.get(groupPosition)).shoppingcartGoodsBeans.size()+1;//最后一个位运费和总计
    }

    public final int getGroupCount() {
        return orders.size()+1;//最后一个为总计
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    /**
     * Type 1 marks only the footer. Reporting two types keeps the list from passing a recycled
     * merchant header into the footer position, or the reverse.
     */
    public final int getGroupType(int groupPosition) {
        if (groupPosition == getGroupCount()-1) {
            return 1;//最后一个分组显示总计信息
        }
        return 0;
    }
    
    public final int getGroupTypeCount() {
        return 2;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored. This means a goods
        // layout is never reused for the freight row, or the reverse.
        View view = null;
        // isLastChild marks the freight row, because getChildrenCount adds one child past the
        // goods.
        if (!isLastChild) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
            ConfirmGoodsViewHolder holder = new ConfirmGoodsViewHolder(view);
            view.setTag(holder);
            ShoppingcartGoodsBean bean = ((ShoppingcartOrderBean) orders.get(groupPosition)).shoppingcartGoodsBeans.get(childPosition);
            holder.nameView.setText(bean.name);
            holder.priceView.setText("￥"+bean.priceSumrmb);
            holder.paramsView.setText(bean.params);
            holder.numView.setText("x"+bean.count);
        }
        else {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_freight, null);
            OrderPriceViewHolder holder = new OrderPriceViewHolder(view);
            view.setTag(holder);
            ShoppingcartOrderBean bean = (ShoppingcartOrderBean) orders.get(groupPosition);
            holder.freightView.setText("￥"+bean.deliveryPriceRmb);
            holder.taxPriceView.setText("￥"+bean.tax);
            holder.weightView.setText(bean.weight+"kg");
            // Only the last real order, the one just before the footer, shows the divider. With 2
            // orders the count is 3, so group 1 shows it and group 0 hides it.
            if (groupPosition != getGroupCount()-2) {
                holder.dividerView.setVisibility(View.GONE);
            }
            else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Merchant headers reuse convertView and their holder from the tag. The footer branch
        // inflates a new view every time, so it is rebuilt from payType and desc on each redraw.
        View view = convertView;
        if (getGroupType(groupPosition) == 0) {
            ConfirmMerchantViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_order_merchant, null);
                holder = new ConfirmMerchantViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (ConfirmMerchantViewHolder) view.getTag();
            }
            ShoppingcartOrderBean bean = (ShoppingcartOrderBean) orders.get(groupPosition);
            holder.nameView.setText("商家："+bean.merchantName);
            holder.priceView.setText("￥"+bean.totalCostRmb);
            // The arrow follows the expansion state passed in by the list.
            holder.arrowView.setImageResource(isExpanded?R.drawable.btn_up : R.drawable.btn_down);
        }
        else {//最后一个元素用于选择支付方式和填写订单描述
            view = LayoutInflater.from(context).inflate(R.layout.item_order_footer, null);
            // Both footer areas share one listener, which has to tell them apart by the clicked
            // view's id.
            view.findViewById(R.id.pay_seletor).setOnClickListener(clickListener);
            view.findViewById(R.id.order_desc).setOnClickListener(clickListener);
            TextView payNameView = (TextView) view.findViewById(R.id.pay_name);
            String payTypeName = "";
            if (payType == 10) {
                payTypeName = "快捷支付";
            }
            else if (payType == 6) {
                payTypeName = "支付宝支付";
            }
            payNameView.setText(payTypeName);
            TextView orderDescTextView = (TextView) view.findViewById(R.id.order_desc_text);
            orderDescTextView.setText(desc);
        }        
        return view;
    }

    /**
     * Ids are plain positions, so they are not stable when the orders list changes.
     */
    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
