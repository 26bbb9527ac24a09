/*
 * Collects a new address and sends it as one AddAddressRequest: receiver name, contact, zip,
 * detail address and a region picked in an AddressPickerView. Only that request reports to
 * onResponse. The user's ID card list is fetched on create and again after a card is created or
 * edited, through CreateAddressIdListCallback. It is kept in the static mIdListResultBean.
 * showIDItem displays the card whose accept name matches the trimmed receiver name, or otherwise
 * the add-card button. Tapping a card in the list copies its name into the receiver field.
 */
package com.daldalia.hai360.user.address;

import android.app.Activity;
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
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AreaBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.MyIDListResultBean;
import com.daldalia.hai360.request.AddAddressRequest;
import com.daldalia.hai360.request.IdCardListRequest;
import com.daldalia.hai360.request.RequestTask2;

import kim.widget.AddressPickerView;

public class CreateAddressActivity extends BaseActivity implements
		View.OnClickListener, android.content.DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener, ResponseCallback {

	EditText mAcceptName;
	private EditText mContact;
	private EditText mZip;
	EditText mAddress;
	/**
	 * Attached to the detail-address field in prepareView; its behaviour lives in
	 * CreateAddressDetailWatcher.
	 */
	TextWatcher mTextWatcher = new CreateAddressDetailWatcher(this);
	private TextView mAddressDetail;
	private AddressPickerView mAddressPickerView;
	/**
	 * Province, city and district are set together when the picker is confirmed; the district may
	 * be null, and the code treats that as "no district".
	 */
	private AreaBean mProvince;
	private AreaBean mCity;
	private AreaBean mArean;
	/**
	 * Attached to the receiver-name field, so name changes, including the setText in onItemClick,
	 * reach CreateAddressNameWatcher.
	 */
	private TextWatcher mAcceptWatcher = new CreateAddressNameWatcher(this);
	ListView mIDListView;
	private static final int CREATE_ID_REQUEST_CODE = 1000;
	private static final int MODIFY_ID_REQUEST_CODE = 1001;
	/**
	 * Static, so all instances of this activity share it. onActivityResult updates it locally only
	 * when it is non-null.
	 */
	static MyIDListResultBean mIdListResultBean;
	IdCardAdapter mIdAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_address);

		prepareView();
		// The card list goes to CreateAddressIdListCallback, not to this activity's onResponse.
		CreateAddressIdListCallback callback = new CreateAddressIdListCallback(
				this);
		IdCardListRequest request = new IdCardListRequest();
		new RequestTask2(request, callback).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CREATE_ID_REQUEST_CODE) {
				IDCardBean idBean = (IDCardBean) data.getSerializableExtra("id_card");
				if (mIdListResultBean != null) {
					// The new card is appended locally, and the displayed card is chosen again by
					// the current receiver name. If no card matches, the add button shows instead.
					mIdListResultBean.idCardBeans.add(idBean);
					IDCardBean target = mIdListResultBean.findByAcceptName(mAcceptName
							.getText().toString().trim());
					if (target != null)
						showIDItem(target);
					else {
						findViewById(R.id.add_id).setVisibility(View.VISIBLE);
						findViewById(R.id.id_item).setVisibility(View.GONE);
					}

					mIdAdapter.notifyDataSetChanged();

					// After the local update, the list is fetched again through the same callback.
					CreateAddressIdListCallback callback = new CreateAddressIdListCallback(
							this);
					IdCardListRequest request = new IdCardListRequest();
					new RequestTask2(request, callback).start();
				}

			} else if (requestCode == MODIFY_ID_REQUEST_CODE) {
				IDCardBean bean = (IDCardBean) data.getSerializableExtra("id_card");

				if (mIdListResultBean != null) {
					// An edited card replaces the entry with the same accept name: the old one is
					// removed, then the new one is appended.
					mIdListResultBean.removeByAcceptName(bean.acceptName);
					mIdListResultBean.idCardBeans.add(bean);
					IDCardBean target = mIdListResultBean.findByAcceptName(mAcceptName
							.getText().toString().trim());
					if (target != null)
						showIDItem(target);
					else {
						findViewById(R.id.add_id).setVisibility(View.VISIBLE);
						findViewById(R.id.id_item).setVisibility(View.GONE);
					}

					mIdAdapter.notifyDataSetChanged();

					CreateAddressIdListCallback callback = new CreateAddressIdListCallback(
							this);
					IdCardListRequest request = new IdCardListRequest();
					new RequestTask2(request, callback).start();
				}

			}
		}
	}

	private void prepareView() {
		mAcceptName = (EditText) findViewById(R.id.accept_name);
		mAcceptName.addTextChangedListener(mAcceptWatcher);
		mContact = (EditText) findViewById(R.id.contact);
		mZip = (EditText) findViewById(R.id.zip);
		mAddress = (EditText) findViewById(R.id.address);
		mAddress.addTextChangedListener(mTextWatcher);
		mAddressDetail = (TextView) findViewById(R.id.address_detail);
		mIDListView = (ListView) findViewById(R.id.id_list);
		mIDListView.setOnItemClickListener(this);
		// The header shifts adapter positions by one, which is why onItemClick subtracts 1.
		mIDListView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.view_id_list_header, null));		

		findViewById(R.id.address_seletor).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add_id).setOnClickListener(this);
	}

	/**
	 * get a user id card list
	 */
	private void getIDCardList() {

		CreateAddressIdListCallback callback = new CreateAddressIdListCallback(
				this);
		IdCardListRequest request = new IdCardListRequest();
		new RequestTask2(request, callback).start();

	}

	/**
	 * Checks the fields in a fixed order and stops at the first missing one with a toast. The
	 * region check comes last.
	 */
	private void createAddress() {
		String acceptName = mAcceptName.getText().toString().trim();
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

		String detail = mAddress.getText().toString().trim();
		if (TextUtils.isEmpty(detail)) {
			App.showShortToast("请输入完整的地址信息");
			return;
		}

		if (mProvince == null) {
			App.showShortToast("请选择地区");
			return;
		}

		showProgress();
		int provinceId = mProvince.areaId;
		int cityId = mCity.areaId;
		// With no district chosen the area id is sent as 0; for example, a province and city only
		// give area 0.
		int areaId = mArean == null ? 0 : mArean.areaId;
		AddAddressRequest request = new AddAddressRequest();
		request.setAcceptName(acceptName);
		request.setZip(zip);
		request.setContact(contact);
		request.setProvince(provinceId);
		request.setCity(cityId);
		request.setArea(areaId);
		request.setAddress(detail);
		request.clearDefault();

		// The reply goes to onResponse.
		new RequestTask2(request, this).start();
	}

	/**
	 * Swaps the add button for the card row and stores the card as the row's tag, which the
	 * id_item click case reads back.
	 */
	final void showIDItem(IDCardBean idCard) {
		findViewById(R.id.add_id).setVisibility(View.GONE);
		View idItem = findViewById(R.id.id_item);
		idItem.setTag(idCard);
		idItem.setVisibility(View.VISIBLE);
		idItem.setOnClickListener(this);
		((TextView) findViewById(R.id.id_name)).setText(idCard.acceptName);
		((TextView) findViewById(R.id.id_num)).setText(idCard
				.getMaskedNumber());

		ImageView info = (ImageView) findViewById(R.id.reason_info);
		// The info icon's tag holds the reason if there is one. Otherwise it holds the status text
		// for a status below 5, or an empty string. For example, no reason with status 3 gives the
		// status text, and status 7 gives "".
		if (TextUtils.isEmpty(idCard.reason)) {
			if (idCard.status < 5) {
				info.setTag(idCard.getStatusText());
			} else {
				info.setTag("");
			}
		} else {
			info.setTag(idCard.reason);
		}

		// Status 1 disables the row and removes the info click; every other status enables both.
		if (idCard.status == 1) {
			info.setOnClickListener(null);
			idItem.setEnabled(false);
		} else {
			info.setOnClickListener(this);
			idItem.setEnabled(true);
		}

		// The status label is updated only for a status below 5; for higher values it keeps
		// whatever it showed before.
		if (idCard.status < 5) {
			TextView idStatus = (TextView) findViewById(R.id.id_status);
			idStatus.setText(idCard.getStatusText());
			idStatus.setTextColor(idCard.getStatusColor());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			createAddress();
			break;
		case R.id.address_seletor:
			if (mAddressPickerView == null) {
				mAddressPickerView = new AddressPickerView(this);
				mAddressPickerView.setOnSelectListener(this);
			}
			mAddressPickerView.show();
			break;
		case R.id.add_id:
			String acceptName = mAcceptName.getText().toString();
			if (TextUtils.isEmpty(acceptName)) {
				App.showShortToast("请输入收件人");
				return;
			}

			Intent createIntent = new Intent(this, CreateIDActivity.class);
			// CreateIDActivity shows this name in a field the user cannot edit.
			createIntent.putExtra("accept_name", acceptName);
			startActivityForResult(createIntent, CREATE_ID_REQUEST_CODE);
			break;
		case R.id.id_item:
			IDCardBean data = (IDCardBean) v.getTag();
			// Cards with status 0 or 2 do nothing when tapped; any other status opens the edit
			// screen.
			if (data.status == 0 || data.status == 2) {

			} else {
				Intent modify = new Intent(this, ModifyIDActivity.class);
				modify.putExtra("id_card", data);
				startActivityForResult(modify, MODIFY_ID_REQUEST_CODE);
			}
			break;
		case R.id.to_id_detail:
			data = (IDCardBean) v.getTag();
			if (data.status == 0 || data.status == 2) {

			} else {
				Intent modify = new Intent(this, ModifyIDActivity.class);
				modify.putExtra("id_card", data);
				startActivityForResult(modify, MODIFY_ID_REQUEST_CODE);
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
		if (which == DialogInterface.BUTTON_POSITIVE) {
			mProvince = mAddressPickerView.getProvince();
			mCity = mAddressPickerView.getCity();
			mArean = mAddressPickerView.getDistrict();
			// The label joins the names without separators, and the district is left out when it
			// is null.
			mAddressDetail.setText(mProvince.name + mCity.name
					+ (mArean == null ? "" : mArean.name));
		}
	}

	@Override
	public void onResponse(BaseResultBean response) {
		dismissProgress();
		boolean success = response.code == 0;
		if (success) {
			App.showShortToast("添加成功");
			setResult(RESULT_OK);
			finish();
		} else {
			App.showShortToast(response.msg);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Subtracting 1 skips the list header. Setting the name also fires the name watcher.
		IDCardBean item = mIdAdapter.getIdCard(position -1);

		mAcceptName.setText(item.acceptName);
	}
}
