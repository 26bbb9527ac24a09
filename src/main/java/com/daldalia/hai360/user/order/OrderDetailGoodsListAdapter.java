/*
 * Shows one existing order on the order-detail screen as an expandable list. The order is group 0:
 * its goods lines, then a trailing freight and tax row. Group 1 is a footer with the payment type,
 * buyer message, creation time and order number. Goods rows open the goods detail screen through
 * one shared GoodsItemClickListener. That listener reads each row's bean from a keyed tag that
 * this adapter sets on every bind.
 */
package com.daldalia.hai360.user.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderGoodsBean;

import java.util.ArrayList;

public final class OrderDetailGoodsListAdapter extends BaseExpandableListAdapter {
    
    /**
     * Only the constructor adds to this list, so it holds exactly one order and getGroupCount
     * returns 2.
     */
    private ArrayList orderBeans = new ArrayList();
    /**
     * The listener is built during field initialisation, before context is assigned. It only reads
     * adapter.context when clicked, by which time the constructor has set it.
     */
    private View.OnClickListener clickListener = new GoodsItemClickListener(this);
    
    public final Object getChild(int groupPosition, int childPosition) {
        return (OrderGoodsBean) ((OrderBean) orderBeans.get(groupPosition)).goodsBeans.get(childPosition);
    }

    public final Object getGroup(int groupPosition) {
        return (OrderBean) orderBeans.get(groupPosition);
    }

    /**
     * Package-private so GoodsItemClickListener can use it to start the detail activity.
     */
    Context context;
    
    public OrderDetailGoodsListAdapter(Context context, OrderBean orderBean) {
        this.context = context;
        orderBeans.add(orderBean);
    }
    
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public final int getChildrenCount(int groupPosition) {
        if (groupPosition == getGroupCount()-1) {
            return 0;
        }
        // With 3 goods this returns 4; the extra child is the freight row.
        return ((OrderBean) orderBeans.get(groupPosition)).goodsBeans.size()+1;//最后一个位运费和总计
    }

    public final int getGroupCount() {
        return orderBeans.size()+1;//最后一个为总计
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    public final int getGroupType(int groupPosition) {
        if (groupPosition == getGroupCount()-1) {
            return 1;//最后一个分组显示总计信息
        }
        return 0;
    }
    
    public final int getGroupTypeCount() {
        return 2;
    }

    public final int getChildType(int groupPosition, int childPosition) {
        // The last child index equals the goods count. For 3 goods, children 0 to 2 are type 0 and
        // child 3 is type 1, so recycled views only come back to rows with the same layout.
        if (childPosition == getChildrenCount(groupPosition)-1) {
            return 1;//最后一个子项为运费
        }
        return 0;
    }

    public final int getChildTypeCount() {
        return 2;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView can be reused here because getChildType keeps goods and freight views apart.
        View view = convertView;
        if (!isLastChild) {
            OrderGoodsViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
                // The listener is attached only when a view is inflated. A recycled row keeps it,
                // so it must not be set per bind.
                view.setOnClickListener(clickListener);
                holder = new OrderGoodsViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (OrderGoodsViewHolder) convertView.getTag();
            }
            OrderGoodsBean bean = (OrderGoodsBean) ((OrderBean) orderBeans.get(groupPosition)).goodsBeans.get(childPosition);
            // The bean goes under a keyed tag so the plain tag can still hold the holder. The key
            // must be a resource id, which is why the layout id is used. It is set on every bind
            // so a recycled row opens the goods it now shows.
            view.setTag(R.layout.item_order_goods, bean);
            holder.nameView.setText(bean.name);
            holder.priceView.setText("￥"+bean.realPrice);
            holder.paramsView.setText(bean.value);
            holder.numView.setText("x"+bean.count);
        }
        else {
            OrderFreightViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_order_freight, null);
                holder = new OrderFreightViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (OrderFreightViewHolder) convertView.getTag();
            }
            OrderBean bean = (OrderBean) orderBeans.get(groupPosition);
            holder.freightView.setText("￥"+bean.delivery);
            holder.taxView.setText("￥"+bean.tax);
            // With a single order, group 0 equals getGroupCount()-2, so the divider is visible.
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
        // Merchant headers are recycled through their holder. The footer below inflates a new view
        // on every call.
        View view = convertView;
        if (getGroupType(groupPosition) == 0) {
            OrderMerchantViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_order_merchant, null);
                holder = new OrderMerchantViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (OrderMerchantViewHolder) view.getTag();
            }
            OrderBean bean = (OrderBean) orderBeans.get(groupPosition);
            holder.nameView.setText("商家："+bean.merchantName);
            holder.priceView.setText("￥"+bean.orderAmountRmb);
            holder.arrowView.setImageResource(isExpanded?R.drawable.btn_up : R.drawable.btn_down);
        }
        else {//最后一个元素显示支付方式、留言和订单信息
            // The footer always reads order 0, the only order held.
            OrderBean bean = (OrderBean) orderBeans.get(0);
            view = LayoutInflater.from(context).inflate(R.layout.view_order_detail_footer, null);
            TextView payNameView = (TextView) view.findViewById(R.id.pay_name);
            String payTypeName = "";
            // 10 is quick pay and 6 is Alipay. Any other payType leaves the label empty.
            if (bean.payType == 10) {
                payTypeName = "支付方式:快捷支付";
            }
            else if (bean.payType == 6) {
                payTypeName = "支付方式:支付宝支付";
            }
            payNameView.setText(payTypeName);
            TextView orderDescTextView = (TextView) view.findViewById(R.id.order_desc_text);
            // A null or empty message shows the "none" text instead of an empty remark.
            if (TextUtils.isEmpty(bean.message)) {
                orderDescTextView.setText("留言备注:无");
            }
            else {
                orderDescTextView.setText("留言备注:"+bean.message);
            }
            ((TextView) view.findViewById(R.id.create_time)).setText("创建时间:"+bean.createTime);
            ((TextView) view.findViewById(R.id.create_order_no)).setText("订单编号:"+bean.orderNo);
        }        
        return view;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
