package com.daldalia.hai360.user.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.IDCardBean;

import java.util.ArrayList;

/**
 * Lists the user's ID cards, leaving out any whose acceptName equals the filter name.
 */
public final class IdCardAdapter extends BaseAdapter {
    private Context context;
    /**
     * Filled only by getCount; getItem, getIdCard and getView read it, so getCount must run before
     * them.
     */
    private ArrayList filteredIdCards;
    private String filterName;
    private ArrayList idCards;
    private View.OnClickListener itemClickListener;

    @Override
    public final Object getItem(int i) {
        return (IDCardBean) this.filteredIdCards.get(i);
    }

    public IdCardAdapter(Context context, ArrayList arrayList, View.OnClickListener onClickListener) {
        this.context = context;
        this.idCards = arrayList;
        this.itemClickListener = onClickListener;
    }

    public final void setFilterName(String str) {
        this.filterName = str;
    }

    @Override
    public final int getCount() {
        // Without a card list the count is 0 and filteredIdCards is not rebuilt.
        if (this.idCards == null) {
            return 0;
        }
        // Every ID card except those of the currently entered name
        ArrayList arrayList = new ArrayList();
        for (IDCardBean iDCardBean : (ArrayList<IDCardBean>) this.idCards) {
            // TextUtils.equals treats two nulls as equal, so a null filter drops cards with a null
            // name.
            if (!TextUtils.equals(iDCardBean.acceptName, this.filterName)) {
                arrayList.add(iDCardBean);
            }
        }
        this.filteredIdCards = arrayList;
        return this.filteredIdCards.size();
    }

    public final IDCardBean getIdCard(int i) {
        return (IDCardBean) this.filteredIdCards.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Every call inflates a new row and never reuses the passed view.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_id, null);
        TextView textView = (TextView) inflate.findViewById(R.id.id_name);
        TextView textView2 = (TextView) inflate.findViewById(R.id.id_num);
        TextView textView3 = (TextView) inflate.findViewById(R.id.id_status);
        IDCardBean iDCardBean = (IDCardBean) this.filteredIdCards.get(i);
        textView.setText(iDCardBean.acceptName);
        textView2.setText(iDCardBean.getMaskedNumber());
        textView3.setText(iDCardBean.getStatusText());
        textView3.setTextColor(iDCardBean.getStatusColor());
        View findViewById = inflate.findViewById(R.id.to_id_detail);
        // Statuses 0 and 2 hide the detail arrow but keep its space (INVISIBLE); other statuses
        // tag it with the card for the click listener.
        if (iDCardBean.status == 0 || iDCardBean.status == 2) {
            findViewById.setVisibility(View.INVISIBLE);
        } else {
            findViewById.setVisibility(View.VISIBLE);
            findViewById.setTag(iDCardBean);
        }
        // The listener is attached whatever the status, so untagged hidden arrows also carry it.
        findViewById.setOnClickListener(this.itemClickListener);
        return inflate;
    }
}
