/*
 * Adapts a list of address entries to list rows. Each entry's recipient, region, phone, address,
 * review status and default flag are bound into a recycled row through AddressViewHolder. The list
 * is held by reference, so setDefaultAddress and removeAddress change the caller's list in place,
 * and notifyDataSetChanged must be called afterwards to redraw.
 */
package com.daldalia.hai360.user.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.IDCardBean;

import java.util.ArrayList;
import java.util.Iterator;

public final class AddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList addresses;

	public AddressAdapter(Context context, ArrayList addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView never reads
		// it.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public final Object getItem(int position) {
		return (AddressBean) addresses.get(position);
	}

	/**
	 * Sets the flag on every entry whose addressNo matches and clears it on all others, so one
	 * call moves the default mark to the new address.
	 */
	public final void setDefaultAddress(String defaultAddressId) {
		if (addresses != null) {
			Iterator iter = addresses.iterator();
			while (iter.hasNext()) {
				AddressBean address = (AddressBean) iter.next();
				if (TextUtils.equals(address.addressNo, defaultAddressId)) {
					address.isDefault = true;
				}
				else {
					address.isDefault = false;
				}
			}
		}

	}

	public final void removeAddress(String addressId) {
		if (addresses != null) {
			Iterator iter = addresses.iterator();
			while (iter.hasNext()) {
				AddressBean address = (AddressBean) iter.next();
				if (TextUtils.equals(address.addressNo, addressId)) {
					// Removal goes through the list rather than the iterator, so the loop must
					// stop here: advancing the iterator over the changed list would throw. Only
					// the first match is removed.
					addresses.remove(address);
					break;
				}
			}
		}
	}

	public final AddressBean getAddress(int position) {
		return (AddressBean) addresses.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0l;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A row is inflated and its holder stored in the tag only once; recycled rows reuse the
		// stored holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			holder = new AddressViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		AddressBean bean = (AddressBean) addresses.get(position);
		holder.acceptNameView.setText(bean.acceptName);
		holder.addressInfoView.setText(bean.getFullRegionName());
		holder.defaultFlagView.setVisibility(bean.isDefault ? View.VISIBLE : View.INVISIBLE);
		holder.statusView.setText(IDCardBean.textForStatus(bean.checkStatus));
		holder.statusView.setTextColor(IDCardBean.colorForStatus(bean.checkStatus));
		// The mobile number is shown when present; when it is empty the telephone number is shown
		// instead.
		if (!TextUtils.isEmpty(bean.mobile)) {
			holder.telView.setText(bean.mobile);
		}
		else {
			holder.telView.setText(bean.telphone);
		}
		holder.addressView.setText(bean.address);
		return convertView;
	}
}
