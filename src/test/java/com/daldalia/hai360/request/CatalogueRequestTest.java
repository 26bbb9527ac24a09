package com.daldalia.hai360.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.CategoryResultBean;
import com.daldalia.hai360.bean.FloorBean;
import com.daldalia.hai360.bean.FloorResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.bean.GoodsDetailResultBean;
import com.daldalia.hai360.bean.GoodsListResultBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;
import com.daldalia.hai360.bean.RecommendResultBean;

import org.junit.Test;

public class CatalogueRequestTest extends ServerTestBase {
	@Test
	public void aTopCategoryListsTheGoodsOfItsLeaves() throws Exception {
		App.categoryResult = post(new CategoryRequest());
		RecommendResultBean recommended = post(new SearchAdRequest());
		assertEquals(5, recommended.categories.size());

		GoodsListParams search = new GoodsListParams();
		search.setCid(40);
		search.setSort("sell_price_up");
		search.setPage(1);
		GoodsListResultBean list = post(search);
		assertEquals(6, list.goodsBeans.size());
		float last = 0;
		for (GoodsBean goods : list.goodsBeans) {
			assertTrue(Float.parseFloat(goods.sellPriceRmb) >= last);
			last = Float.parseFloat(goods.sellPriceRmb);
		}
	}

	@Test
	public void theHomeGetsItsFloorsAndPagedGoods() throws Exception {
		FloorResultBean floors = post(new IndexFloorRequest());
		assertEquals(3, floors.floorBeans.size());
		for (FloorBean floor : floors.floorBeans) {
			assertTrue(floor.floorDatas.size() >= 3);
		}
		RecommendGoodsRequest request = new RecommendGoodsRequest();
		request.setRecommendCode(1);
		request.setPage(2);
		RecommendGoodsResultBean goods = post(request);
		assertEquals(3, goods.goodsBeans.size());
		assertFalse(goods.hasMorePages());
	}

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
