/*
 * Posts a detail request for goods g16 to the test server and checks the joined parameter names,
 * the product id and RMB price that the spec key k_l resolves to, and the stock count.
 */
package com.daldalia.hai360.request;

import static org.junit.Assert.assertEquals;

import com.daldalia.hai360.bean.GoodsDetailResultBean;

import org.junit.Test;

public class CatalogueRequestTest extends ServerTestBase {
	@Test
	public void theDetailMapsEachSpecChoiceToItsSku() throws Exception {
		DetailRequest request = new DetailRequest();
		request.setGoodsId("g16");
		GoodsDetailResultBean detail = post(request);
		assertEquals("颜色、尺码", detail.joinParamNames());
		assertEquals("p164", detail.findParamsMap("k_l").productId);
		assertEquals(89.7f, detail.findParamsMap("k_l").sellPriceRMB, 0.001f);
		assertEquals(21, detail.storeNumber);
	}
}
