package com.daldalia.hai360.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderGoodsBean;
import com.daldalia.hai360.bean.OrderListResultBean;
import com.daldalia.hai360.bean.OrderProgressBean;
import com.daldalia.hai360.bean.OrderProgressResultBean;
import com.daldalia.hai360.bean.OrderResultBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;

import org.json.JSONObject;
import org.junit.Test;

public class CartOrderRequestTest extends ServerTestBase {
	private static ShoppingcartResultBean join(String productId, int count) throws Exception {
		AddToCartRequest request = new AddToCartRequest();
		request.setKey(productId);
		request.setValue(count);
		return post(request);
	}

	private static CheckShoppingcartResultBean checkAll(ShoppingcartResultBean cart) throws Exception {
		cart.setAllChecked(true);
		CheckCartRequest request = new CheckCartRequest();
		request.setSelectedGoodsInfo(cart.getCheckedOrdersJson());
		request.setUnselectedGoodsInfo(cart.getAllOrdersJson());
		return post(request);
	}

	private static SubmitOrderRequest order(JSONObject goodsInfo, long timeKey) {
		SubmitOrderRequest request = new SubmitOrderRequest();
		request.setGoodsInfo(goodsInfo);
		request.setAcceptName("张三");
		request.setZip("310000");
		request.setContact("13800000000");
		request.setProvince(330000);
		request.setCity(330100);
		request.setArea(330106);
		request.setAddress("文三路1号");
		request.setPaymentId(6);
		request.setTimeKey(timeKey);
		return request;
	}

	@Test
	public void aCheckedCartBecomesAnOrderOnce() throws Exception {
		login();
		CheckShoppingcartResultBean checked = checkAll(join("p161", 2));
		assertTrue(checked.isCheckedPass);
		// 2 x $12 at 6.9 = 165.6, 0.5 kg starts one kg at 40, tax 16.56 is waived
		assertEquals(40f, checked.freightPrice, 0.001f);
		assertEquals(205.6f, checked.costPrice, 0.001f);

		SubmitOrderRequest submit = order(checked.buildCartJson(), 1000L);
		OrderResultBean result = post(submit);
		assertEquals("205.60", result.totalCost);
		assertEquals(400, post(submit).code);

		OrderListRequest unpaid = new OrderListRequest();
		unpaid.setOrderType(1);
		unpaid.setPage(1);
		OrderListResultBean list = post(unpaid);
		assertEquals(1, list.orders.size());
		OrderBean order = (OrderBean) list.orders.get(0);
		assertEquals(result.payOrderNo, order.orderNo);
		OrderGoodsBean goods = (OrderGoodsBean) order.goodsBeans.get(0);
		assertEquals("颜色:白色 尺码:M", goods.value);
		assertEquals(2, goods.count);
	}

	@Test
	public void theCheckRefusesWhatCannotBeOrdered() throws Exception {
		login();
		// 2 x 120 EUR at 7.8 = 1872 RMB in one parcel
		CheckShoppingcartResultBean checked = checkAll(join("p112", 2));
		assertFalse(checked.isCheckedPass);
		assertNotEquals("", checked.getDisableMessage());

		UpdateCartItemRequest soldOut = new UpdateCartItemRequest();
		soldOut.setId("p163");
		soldOut.setNum(1);
		checked = post(soldOut);
		assertFalse(checked.isCheckedPass);
		assertEquals("已售罄", checked.getDisableMessage());
	}

	@Test
	public void onlyAnUnpaidOrderIsCancelledAndOnlyAPaidOneReceived() throws Exception {
		login();
		String first = ((OrderResultBean) post(order(new JSONObject("{goods:{g7:1}}"), 1L))).payOrderNo;
		String second = ((OrderResultBean) post(order(new JSONObject("{goods:{g7:1}}"), 2L))).payOrderNo;
		OrderDetailRequest cancel = new OrderDetailRequest();
		cancel.setOrderNo(first);
		assertEquals(0, post(cancel).code);
		OrderInfoRequest receive = new OrderInfoRequest();
		receive.setOrderNo(second);
		assertNotEquals(0, post(receive).code);

		assertEquals(0, pay(second).code);
		assertEquals(0, post(receive).code);
		OrderProgressRequest progress = new OrderProgressRequest();
		progress.setOrderNo(second);
		OrderProgressResultBean events = post(progress);
		assertEquals(3, events.orderProgressBeans.size());
		assertEquals("complete", ((OrderProgressBean) events.orderProgressBeans.get(0)).action);
	}
}
