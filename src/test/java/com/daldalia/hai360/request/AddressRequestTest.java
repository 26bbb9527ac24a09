package com.daldalia.hai360.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.AddressListResultBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddressRequestTest extends ServerTestBase {
	private static AddAddressRequest address(String name, int province, int city, int area) {
		AddAddressRequest request = new AddAddressRequest();
		request.setAcceptName(name);
		request.setZip("100000");
		request.setContact("13800000000");
		request.setProvince(province);
		request.setCity(city);
		request.setArea(area);
		request.setAddress("幸福路1号");
		return request;
	}

	private static File photo(String name) throws Exception {
		byte[] bytes = new byte[120 * 1024];
		new Random(name.hashCode()).nextBytes(bytes);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return file;
	}

	@Test
	public void addressesKeepOneDefaultAndShowTheRecipientsIdCard() throws Exception {
		login();
		assertEquals(0, post(address("张三", 330000, 330100, 330106)).code);
		assertEquals(0, post(address("李四", 110000, 110100, 110105)).code);
		ArrayList<AddressBean> list = ((AddressListResultBean) post(new PagedListRequest())).getAddresses();
		AddressBean first = list.get(0), second = list.get(1);
		assertEquals("张三", first.acceptName);
		assertTrue(first.isDefault);
		assertEquals("浙江省杭州市西湖区", first.getFullRegionName());

		SetDefaultAddressRequest setDefault = new SetDefaultAddressRequest();
		setDefault.setAddressNo(second.addressNo);
		assertEquals(0, post(setDefault).code);
		DeleteAddressRequest delete = new DeleteAddressRequest();
		delete.setAddressNo(first.addressNo);
		assertEquals(0, post(delete).code);
		IdCardUploadRequest card = new IdCardUploadRequest();
		card.acceptName = "李四";
		card.idcardNumber = "11010519491231002X";
		card.frontPic = photo("front.jpg");
		card.backPic = photo("back.jpg");
		assertEquals(0, post(card).code);

		list = ((AddressListResultBean) post(new PagedListRequest())).getAddresses();
		assertEquals(1, list.size());
		AddressBean left = list.get(0);
		assertEquals("李四", left.acceptName);
		assertTrue(left.isDefault);
		assertEquals(2, left.checkStatus);
		assertNotEquals("", left.backPic);
	}
}
