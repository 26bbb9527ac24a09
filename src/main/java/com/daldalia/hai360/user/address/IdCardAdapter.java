/*
 * Lists a user's ID cards except those whose acceptName equals the filter name. Each row shows the
 * name, the masked number, the status text and colour, and a detail arrow. getCount rebuilds the
 * filtered list from idCards on every call, and getItem, getIdCard and getView read that list.
 * Those three therefore assume getCount has run since the last change to the filter or the data,
 * as ListView does before asking for rows.
 */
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

public final class IdCardAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until the first getCount call, then replaced by a new list on each call.
     */
    private ArrayList filteredIdCards;
    private String filterName;
    private ArrayList idCards;
    private View.OnClickListener itemClickListener;

    @Override
    public final Object getItem(int position) {
        return (IDCardBean) this.filteredIdCards.get(position);
    }

    public IdCardAdapter(Context context, ArrayList idCards, View.OnClickListener itemClickListener) {
        this.context = context;
        this.idCards = idCards;
        this.itemClickListener = itemClickListener;
    }

    public final void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public final int getCount() {
        // A null source list counts as empty and leaves filteredIdCards as it was.
        if (this.idCards == null) {
            return 0;
        }
        // Every ID card except those of the currently entered name
        ArrayList filtered = new ArrayList();
        // TextUtils.equals treats two nulls as equal, so a null filterName hides the cards whose
        // acceptName is also null.
        for (IDCardBean idCard : (ArrayList<IDCardBean>) this.idCards) {
            if (!TextUtils.equals(idCard.acceptName, this.filterName)) {
                filtered.add(idCard);
            }
        }
        this.filteredIdCards = filtered;
        return this.filteredIdCards.size();
    }

    public final IDCardBean getIdCard(int position) {
        return (IDCardBean) this.filteredIdCards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(this.context).inflate(R.layout.item_id, null);
        TextView nameView = (TextView) row.findViewById(R.id.id_name);
        TextView numberView = (TextView) row.findViewById(R.id.id_num);
        TextView statusView = (TextView) row.findViewById(R.id.id_status);
        IDCardBean idCard = (IDCardBean) this.filteredIdCards.get(position);
        nameView.setText(idCard.acceptName);
        numberView.setText(idCard.getMaskedNumber());
        statusView.setText(idCard.getStatusText());
        statusView.setTextColor(idCard.getStatusColor());
        View detailArrow = row.findViewById(R.id.to_id_detail);
        // For statuses 0 and 2 the arrow is invisible and has no tag. For any other status the
        // card is stored as the arrow's tag, and the shared click listener receives the card
        // through the clicked view.
        if (idCard.status == 0 || idCard.status == 2) {
            detailArrow.setVisibility(View.INVISIBLE);
        } else {
            detailArrow.setVisibility(View.VISIBLE);
            detailArrow.setTag(idCard);
        }
        detailArrow.setOnClickListener(this.itemClickListener);
        return row;
    }
}
