/*
 * Static entry points that turn plain arguments into request objects and launch them. Each method
 * fills one request type, wraps it with the caller's ResponseCallback in a RequestTask2 and calls
 * start(), returning nothing, so the outcome reaches the caller only through the callback. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.daldalia.hai360.base;

import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.request.IdCardUploadRequest;
import com.daldalia.hai360.request.OrderListRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.request.SubmitOrderRequest;
import com.daldalia.hai360.request.UpdateAddressRequest;

import java.io.File;

import org.json.JSONObject;

public final class ApiRequests {

	public static void updateAddress(String addressNo, String acceptName, String zip, String contact,
			int province, int city, int area, String address, boolean isDefault,
			ResponseCallback callback) {
		// Every argument except the callback is copied onto the request unchanged through its
		// setter.
		UpdateAddressRequest request = new UpdateAddressRequest();
		request.setAcceptName(acceptName);
		request.setZip(zip);
		request.setContact(contact);
		request.setProvince(province);
		request.setCity(city);
		request.setArea(area);
		request.setAddress(address);
		request.setDefault(isDefault);
		request.setAddressNo(addressNo);
		RequestTask2 requestTask = new RequestTask2(request, callback);
		requestTask.start();
	}
	
	public static void uploadIdCardImages(String acceptName, String idcardNumber,
			File frontPic, File backPic, ResponseCallback callback) {
		IdCardUploadRequest request = new IdCardUploadRequest();
		// Unlike the other requests, this one is filled through public fields, and the two File
		// objects are handed over as given, with no check here that they exist.
		request.acceptName = acceptName;
		request.idcardNumber = idcardNumber;
		request.frontPic = frontPic;
		request.backPic = backPic;
		RequestTask2 requestTask = new RequestTask2(request, callback);
		requestTask.start();
	}
	
	public static void submitOrder(AddressBean addressItem, int paymentId, String message, long timeKey,
			JSONObject goodsInfo, ResponseCallback responseCallback) {
		SubmitOrderRequest request = new SubmitOrderRequest();
		// Recipient data comes from the AddressBean: the contact number is its mobile field, not
		// telphone, and a null addressItem fails here before any request is built.
		request.setAcceptName(addressItem.acceptName);
		request.setAddress(addressItem.address);
		request.setArea(addressItem.area);
		request.setTimeKey(timeKey);
		request.setCity(addressItem.city);
		request.setContact(addressItem.mobile);
		request.setGoodsInfo(goodsInfo);
		request.setPaymentId(paymentId);
		request.setProvince(addressItem.province);
		request.setZip(addressItem.zip);
		request.setMessage(message);
		RequestTask2 requestTask = new RequestTask2(request, responseCallback);
		requestTask.start();
	}
	
	/**
	 * The order number is sent as a filter, and type as the order type.
	 */
	public static void requestOrderList(int page, int type, String orderNo, ResponseCallback responseCallback) {
		OrderListRequest request = new OrderListRequest();
		request.setPage(page);
		request.setOrderNo(orderNo);
		request.setOrderType(type);
		RequestTask2 requestTask = new RequestTask2(request, responseCallback);
		requestTask.start();
	}
}
