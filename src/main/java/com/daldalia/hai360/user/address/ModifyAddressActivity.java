/*
 * Edits an existing address passed in as the "address" extra and saves it with
 * ApiRequests.updateAddress, finishing with RESULT_OK when the server returns code 0. The screen
 * also fetches the user's ID card list and shows the card whose name matches the recipient. It
 * starts CreateIDActivity or ModifyIDActivity and, in onActivityResult, folds the card they return
 * into the shared list before fetching the list again. The address's checkStatus decides what may
 * be edited: 0 or 2 locks the recipient name, and 0 also leaves the address field without its
 * watcher.
 */
package com.daldalia.hai360.user.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiRequests;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.AreaBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.MyIDListResultBean;
import com.daldalia.hai360.request.IdCardListRequest;
import com.daldalia.hai360.request.RequestTask2;

import kim.widget.AddressPickerView;

public class ModifyAddressActivity extends BaseActivity implements DialogInterface.OnClickListener,
		View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {
	/**
	 * These request codes let onActivityResult tell a card returned by CreateIDActivity from one
	 * returned by ModifyIDActivity.
	 */
	private static final int CREATE_ID_REQUEST_CODE = 1000;
	private static final int MODIFY_ID_REQUEST_CODE = 1001;

	private TextView mAddressDetail;
	EditText mAcceptName;
	private AddressPickerView mAddressPickerView;
	/**
	 * Region chosen in the picker dialog. mProvince stays null until the user confirms a pick, and
	 * until then modifyAddress falls back to the region ids already stored on mAddressBean.
	 */
	private AreaBean mProvince;
	private AreaBean mCity;
	private AreaBean mArean;
	private AddressBean mAddressBean;
	EditText mAddress;
	TextWatcher mTextWatcher = new ModifyAddressDetailWatcher(this);
	private TextWatcher mAcceptWatcher = new ModifyAddressNameWatcher(this);

	private EditText mContact;

	private EditText mZip;
	/**
	 * Static, so one ID card list is shared by every instance of this screen. It stays null until
	 * a list has been loaded, and while it is null onActivityResult ignores returned cards.
	 */
	static MyIDListResultBean mIdListResultBean;
	ListView mIDListView;

	IdCardAdapter mIdAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_address);
		// The extra is required, because prepareView reads its fields straight away.
		mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
		prepareView();
		getIDCardList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == CREATE_ID_REQUEST_CODE) {
				IDCardBean idBean = (IDCardBean) data.getSerializableExtra("id_card");
				if (mIdListResultBean != null) {
					// The new card is added locally so a matching card shows at once, and the list
					// is then fetched again from the server.
					mIdListResultBean.idCardBeans.add(idBean);
					// The recipient text is trimmed before matching. When no card has that name,
					// the add button comes back in place of the card row.
					IDCardBean target = mIdListResultBean.findByAcceptName(mAcceptName.getText()
							.toString().trim());
					if (target != null) {
						showIDItem(target);
					}
					else {
						findViewById(R.id.add_id).setVisibility(View.VISIBLE);
						findViewById(R.id.id_item).setVisibility(View.GONE);
					}
					mIdAdapter.notifyDataSetChanged();
					getIDCardList();
				}
			}
			else if (requestCode == MODIFY_ID_REQUEST_CODE) {
				IDCardBean bean = (IDCardBean) data.getSerializableExtra("id_card");
				if (mIdListResultBean != null) {
					// Replaces the old card with the edited one by first removing any card that
					// has the same name.
					mIdListResultBean.removeByAcceptName(bean.acceptName);
					mIdListResultBean.idCardBeans.add(bean);
					IDCardBean target = mIdListResultBean.findByAcceptName(mAcceptName.getText()
							.toString().trim());
					if (target != null) {
						showIDItem(target);
					}
					else {
						findViewById(R.id.add_id).setVisibility(View.VISIBLE);
						findViewById(R.id.id_item).setVisibility(View.GONE);
					}
					mIdAdapter.notifyDataSetChanged();
					getIDCardList();
				}
			}
		}
	}

	private void prepareView() {
		mIDListView = (ListView) findViewById(R.id.id_list);
		mIDListView.setOnItemClickListener(this);
		// The header takes position 0, which is why onItemClick reads the adapter at position - 1.
		mIDListView.addHeaderView(LayoutInflater.from(this)
				.inflate(R.layout.view_id_list_header, null));

		mAcceptName = (EditText) findViewById(R.id.accept_name);
		mAcceptName.addTextChangedListener(mAcceptWatcher);
		mAcceptName.setText(mAddressBean.acceptName);
		// Puts the cursor after the prefilled name.
		mAcceptName.setSelection(mAddressBean.acceptName.length());

		// Status 0 or 2 locks the recipient name; onItemClick skips copying a picked card's name
		// under the same statuses.
		if (mAddressBean.checkStatus == 0 || mAddressBean.checkStatus == 2) {
			mAcceptName.setEnabled(false);
		}
		mContact = (EditText) findViewById(R.id.contact);
		if (!TextUtils.isEmpty(mAddressBean.mobile)) {
			mContact.setText(mAddressBean.mobile);
		}
		else {
			mContact.setText(mAddressBean.telphone);
		}
		mZip = (EditText) findViewById(R.id.zip);
		mZip.setText(mAddressBean.zip);

		mAddress = (EditText) findViewById(R.id.address);
		mAddress.setText(mAddressBean.address);
		// Only addresses whose checkStatus is not 0 get the detail watcher.
		if (mAddressBean.checkStatus != 0) {
			mAddress.addTextChangedListener(mTextWatcher);
		}

		mAddressDetail = (TextView) findViewById(R.id.address_detail);
		mAddressDetail.setText(mAddressBean.getFullRegionName());

		findViewById(R.id.address_seletor).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add_id).setOnClickListener(this);
	}

	private void getIDCardList() {
		ModifyAddressIdListCallback callback = new ModifyAddressIdListCallback(this);
		IdCardListRequest request = new IdCardListRequest();
		new RequestTask2(request, callback).start();
	}

	private void modifyAddress() {
		String acceptName = mAcceptName.getText().toString().trim();
		// The four fields are checked in order, and the first empty one stops the save with a
		// toast before any progress dialog appears.
		if (TextUtils.isEmpty(acceptName)) {
			App.showShortToast("请输入收件人");
			return;
		}

		String contact = mContact.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			App.showShortToast("请输入联系方式");
			return;
		}

		String zip = mZip.getText().toString().trim();
		if (TextUtils.isEmpty(zip)) {
			App.showShortToast("请输入邮编");
			return;
		}

		String address = mAddress.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			App.showShortToast("请输入详细地址");
			return;
		}

		showProgress();

		// With no pick, the stored province, city and area ids are sent again. After a pick
		// without a district, the area id goes out as 0.
		if (mProvince == null) {
			ApiRequests.updateAddress(mAddressBean.addressNo, acceptName, zip, contact,
					mAddressBean.province, mAddressBean.city, mAddressBean.area, address,
					mAddressBean.isDefault, this);
		}
		else {
			ApiRequests.updateAddress(mAddressBean.addressNo, acceptName, zip, contact,
					mProvince.areaId, mCity.areaId, mArean == null ? 0 : mArean.areaId, address,
					mAddressBean.isDefault, this);
		}
	}

	/**
	 * Swaps the add button for the card row and binds the card to it. The card is kept in the
	 * row's tag so onClick can open it for editing.
	 */
	final void showIDItem(IDCardBean idBean) {
		findViewById(R.id.add_id).setVisibility(View.GONE);
		View idItemView = findViewById(R.id.id_item);
		idItemView.setTag(idBean);
		idItemView.setVisibility(View.VISIBLE);
		idItemView.setOnClickListener(this);

		((TextView) findViewById(R.id.id_name)).setText(idBean.acceptName);
		((TextView) findViewById(R.id.id_num)).setText(idBean.getMaskedNumber());
		ImageView reasonView = (ImageView) findViewById(R.id.reason_info);
		// The reason icon's tag becomes the text its click shows: the card's reason if it has one,
		// else the status text when status is below 5, else an empty string.
		if (TextUtils.isEmpty(idBean.reason)) {
			if (idBean.status < 5) {
				reasonView.setTag(idBean.getStatusText());
			}
			else {
				reasonView.setTag("");
			}
		}
		else {
			reasonView.setTag(idBean.reason);
		}
		// Status 1 makes both the row and the reason icon ignore clicks.
		if (idBean.status == 1) {
			reasonView.setOnClickListener(null);
			idItemView.setEnabled(false);
		}
		else {
			reasonView.setOnClickListener(this);
			idItemView.setEnabled(true);
		}
		// The status label is only rewritten for status below 5; for higher values it keeps what
		// it showed before.
		if (idBean.status < 5) {
			TextView statusView = (TextView) findViewById(R.id.id_status);
			statusView.setText(idBean.getStatusText());
			statusView.setTextColor(idBean.getStatusColor());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.save:
				modifyAddress();
				break;
			case R.id.address_seletor:
				// The picker is built once and reused, with this activity as its listener, so the
				// dialog onClick below receives its confirmation.
				if (mAddressPickerView == null) {
					mAddressPickerView = new AddressPickerView(this);
					mAddressPickerView.setOnSelectListener(this);
				}
				mAddressPickerView.show();
				break;
			case R.id.add_id: {
				String acceptName = mAcceptName.getText().toString();
				if (TextUtils.isEmpty(acceptName)) {
					App.showShortToast("请输入收件人");
					return;
				}
				Intent intent = new Intent(this, CreateIDActivity.class);
				// The typed recipient name is passed to CreateIDActivity as the name for the new
				// card.
				intent.putExtra("accept_name", acceptName);
				startActivityForResult(intent, CREATE_ID_REQUEST_CODE);
			}
				break;
			case R.id.id_item: {
				IDCardBean idBean = (IDCardBean) v.getTag();

				// Cards with status 0 or 2 are not opened for editing.
				if (idBean.status != 0 && idBean.status != 2) {
					Intent intent = new Intent(this, ModifyIDActivity.class);
					intent.putExtra("id_card", idBean);
					startActivityForResult(intent, MODIFY_ID_REQUEST_CODE);
				}
			}
				break;
			case R.id.to_id_detail: {
				IDCardBean idBean = (IDCardBean) v.getTag();
				if (idBean.status != 0 && idBean.status != 2) {
					Intent intent = new Intent(this, ModifyIDActivity.class);
					intent.putExtra("id_card", idBean);
					startActivityForResult(intent, MODIFY_ID_REQUEST_CODE);
				}
			}
				break;
			// The tag set in showIDItem holds the reason or the status text.
			case R.id.reason_info:
				App.showShortToast((String) v.getTag());
				break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button applies the pick. For example, province "A", city "B" and no
		// district give the label "AB".
		if (which == DialogInterface.BUTTON_POSITIVE) {
			mProvince = mAddressPickerView.getProvince();
			mCity = mAddressPickerView.getCity();
			mArean = mAddressPickerView.getDistrict();
			String address = mProvince.name + mCity.name + (mArean == null ? "" : mArean.name);
			mAddressDetail.setText(address);
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		// On code 0 the caller gets RESULT_OK with no data. Otherwise the server message is shown
		// and the screen stays open.
		boolean success = result.code == 0;
		if (success) {
			App.showShortToast("添加成功");
			setResult(RESULT_OK);
			finish();
		}
		else {
			App.showShortToast(result.msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the header row added in prepareView.
		IDCardBean bean = mIdAdapter.getIdCard(position - 1);
		if (mAddressBean.checkStatus != 0 && mAddressBean.checkStatus != 2) {
			mAcceptName.setText(bean.acceptName);
		}
	}
}
