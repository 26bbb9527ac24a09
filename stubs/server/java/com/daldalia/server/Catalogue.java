/*
 * The shop backend stand-in's catalogue: merchants, categories, goods with their specs and SKUs,
 * ads, hot keywords, recommend collections and the app version, read from seed.json.
 */
package com.daldalia.server;

import com.daldalia.server.ShopServer.Call;
import com.daldalia.server.ShopServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Catalogue {
	static final class Merchant {
		int id;
		String name, region, currency, symbol;
		double rate, perKg;
	}

	static final class Category {
		int id, parent;
		String name;
		final List<Category> leaves = new ArrayList<Category>();
	}

	static final class Goods {
		String id, no, name, brand, tag, description;
		int cid, store, sale, visit, favorite, limit, tuan;
		boolean deleted;
		double price, market, weight;
		Merchant merchant;
		JSONArray specs;
		final List<Product> products = new ArrayList<Product>();

		int stock() {
			if (products.isEmpty()) {
				return store;
			}
			int sum = 0;
			for (Product p : products) {
				sum += p.store;
			}
			return sum;
		}
	}

	static final class Product {
		String id, sku;
		int store;
		double price, weight;
		Goods goods;
	}

	static final class Ad {
		int id, cid;
		String area, title, url, desc, view, param, cidTitle, cidExtra;
	}

	private final ShopServer server;
	final Map<Integer, Merchant> merchants = new LinkedHashMap<Integer, Merchant>();
	final Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
	final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
	final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private final List<Ad> ads = new ArrayList<Ad>();
	private final JSONArray keywords;
	private final JSONArray recommends;
	private final JSONObject app;

	Catalogue(ShopServer server, JSONObject seed) throws JSONException {
		this.server = server;
		JSONArray list = seed.getJSONArray("merchants");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Merchant m = new Merchant();
			m.id = o.getInt("id");
			m.name = o.getString("name");
			m.region = o.getString("region");
			m.currency = o.getString("currency");
			m.symbol = o.getString("symbol");
			m.rate = o.getDouble("rate");
			m.perKg = o.getDouble("per_kg");
			merchants.put(m.id, m);
		}
		list = seed.getJSONArray("categories");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Category top = category(o, 0);
			JSONArray leaves = o.getJSONArray("leaves");
			for (int j = 0; j < leaves.length(); j++) {
				top.leaves.add(category(leaves.getJSONObject(j), top.id));
			}
		}
		list = seed.getJSONArray("goods");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Goods g = new Goods();
			g.id = o.getString("id");
			g.no = String.format(Locale.US, "G%04d", i + 1);
			g.name = o.getString("name");
			g.cid = o.getInt("cid");
			g.merchant = merchants.get(o.getInt("mid"));
			g.brand = o.getString("brand");
			g.price = o.getDouble("price");
			g.market = o.getDouble("market");
			g.weight = o.getDouble("weight");
			g.store = o.optInt("store");
			g.sale = o.getInt("sale");
			g.favorite = o.getInt("favorite");
			g.limit = o.optInt("limit");
			g.tuan = o.optInt("is_tuan");
			g.tag = o.optString("tag");
			g.description = o.getString("desc");
			g.deleted = o.optInt("del") == 1;
			g.specs = o.optJSONArray("specs");
			JSONArray skus = o.optJSONArray("products");
			for (int j = 0; skus != null && j < skus.length(); j++) {
				JSONObject s = skus.getJSONObject(j);
				Product p = new Product();
				p.id = s.getString("id");
				p.sku = s.getString("sku");
				p.store = s.getInt("store");
				p.price = s.optDouble("price", g.price);
				p.weight = s.optDouble("weight", g.weight);
				p.goods = g;
				g.products.add(p);
				products.put(p.id, p);
			}
			goods.put(g.id, g);
		}
		list = seed.getJSONArray("ads");
		for (int i = 0; i < list.length(); i++) {
			JSONObject group = list.getJSONObject(i);
			JSONArray items = group.getJSONArray("ads");
			for (int j = 0; j < items.length(); j++) {
				JSONObject o = items.getJSONObject(j);
				Ad ad = new Ad();
				ad.id = o.getInt("id");
				ad.area = group.getString("area");
				ad.cid = group.optInt("cid");
				ad.cidTitle = group.optString("cid_title");
				ad.cidExtra = group.optString("cid_extra");
				ad.title = o.getString("title");
				ad.desc = o.optString("desc");
				ad.view = o.optString("view");
				ad.param = o.optString("param");
				ad.url = o.optString("url", server.base + "page/ad/" + ad.id + ".html");
				ads.add(ad);
			}
		}
		keywords = seed.getJSONArray("keywords");
		recommends = seed.getJSONArray("recommends");
		app = seed.getJSONObject("app");
	}

	private Category category(JSONObject o, int parent) throws JSONException {
		Category c = new Category();
		c.id = o.getInt("id");
		c.name = o.getString("name");
		c.parent = parent;
		categories.put(c.id, c);
		return c;
	}

	void register() {
		server.method("app_goods.get_all_category", false, this::allCategories);
		server.method("marketing_ad.get_ad", false, this::ads);
		server.method("marketing_ad.get_ad_list_group_by_cid", false, this::adGroups);
		server.method("marketing_goods.get_recommend_goods_list", false, this::recommendGoods);
		server.method("app_goods.search_goods", false, this::search);
		server.method("app_goods.get_detail", false, this::detail);
		server.method("marketing_recommend.get_keyword_list", false, this::hotKeywords);
		server.method("app_setting.get_update_info", false, this::updateInfo);
	}

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	static double rmb(Merchant m, double price) {
		return round(price * m.rate);
	}

	/** Shipping in RMB: the merchant's rate per started kilogram. */
	static double freight(Merchant m, double weight) {
		return weight <= 0 ? 0 : Math.ceil(round(weight)) * m.perKg;
	}

	String image(String id) {
		return server.base + "img/goods/" + id + ".png";
	}

	JSONObject merchantJson(Merchant m) throws JSONException {
		return new JSONObject().put("s_name", m.name).put("s_region", m.region)
				.put("s_url", server.base + "page/merchant/" + m.id + ".html");
	}

	/** A goods as the list beans read it. */
	JSONObject goodsJson(Goods g) throws JSONException {
		Merchant m = g.merchant;
		return new JSONObject().put("name", g.name).put("goods_id", g.id).put("sell_price", money(g.price))
				.put("weight", String.valueOf(g.weight)).put("currency_symbol", m.symbol)
				.put("sell_price_rmb", money(rmb(m, g.price))).put("market_price_rmb", rmb(m, g.market))
				.put("store_nums", g.stock()).put("paiyunimg", image(g.id)).put("description", g.description)
				.put("sale", g.sale).put("is_single_style", g.products.isEmpty() ? 1 : 0).put("is_tuan", g.tuan)
				.put("buy_num_limit", String.valueOf(g.limit)).put("act_tag", g.tag)
				.put("freight", freight(m, g.weight)).put("oversea_merchat", merchantJson(m));
	}

	/** The spec text of a SKU, e.g. "颜色:白色 尺码:M"; "" for a goods without specs. */
	String specText(Product p) throws JSONException {
		if (p == null) {
			return "";
		}
		String[] skus = p.sku.split("_");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < p.goods.specs.length(); i++) {
			JSONObject spec = p.goods.specs.getJSONObject(i);
			JSONArray values = spec.getJSONArray("values");
			for (int j = 0; j < values.length(); j++) {
				if (values.getJSONArray(j).getString(1).equals(skus[i])) {
					text.append(text.length() == 0 ? "" : " ").append(spec.getString("name")).append(':')
							.append(values.getJSONArray(j).getString(0));
				}
			}
		}
		return text.toString();
	}

	private JSONArray pageOf(List<Goods> list, JSONObject params) throws JSONException {
		JSONArray page = new JSONArray();
		for (Goods g : ShopServer.page(list, params)) {
			page.put(goodsJson(g));
		}
		return page;
	}

	private Object allCategories(Call call) throws JSONException {
		JSONArray data = new JSONArray();
		for (Category c : categories.values()) {
			if (c.parent == 0) {
				JSONArray leaves = new JSONArray();
				for (Category leaf : c.leaves) {
					leaves.put(categoryJson(leaf));
				}
				data.put(categoryJson(c).put("leaf_category_list", leaves));
			}
		}
		return data;
	}

	private JSONObject categoryJson(Category c) throws JSONException {
		return new JSONObject().put("id", c.id).put("name", c.name)
				.put("icon_url", server.base + "img/category/" + c.id + ".png");
	}

	private JSONObject adJson(Ad ad) throws JSONException {
		String view = ad.view.isEmpty() ? "" : new JSONObject().put("view", ad.view).put("param", ad.param).toString();
		return new JSONObject().put("id", ad.id).put("ad_title", ad.title).put("ad_url", ad.url)
				.put("ad_pic_url", server.base + "img/ad/" + ad.id + ".png").put("ad_description", ad.desc)
				.put("ad_view", view).put("cid", ad.cid).put("cid_title", ad.cidTitle).put("cid_extra", ad.cidExtra);
	}

	private Object ads(Call call) throws JSONException {
		String area = call.params.getString("ad_area");
		JSONArray data = new JSONArray();
		for (Ad ad : ads) {
			if (ad.area.equals(area)) {
				data.put(adJson(ad));
			}
		}
		return data;
	}

	private Object adGroups(Call call) throws JSONException {
		String area = call.params.getString("ad_area");
		Map<Integer, JSONObject> groups = new LinkedHashMap<Integer, JSONObject>();
		for (Ad ad : ads) {
			if (ad.area.equals(area)) {
				JSONObject group = groups.get(ad.cid);
				if (group == null) {
					group = new JSONObject().put("cid", ad.cid).put("cid_title", ad.cidTitle)
							.put("cid_extra", ad.cidExtra).put("data", new JSONArray());
					groups.put(ad.cid, group);
				}
				group.getJSONArray("data").put(adJson(ad));
			}
		}
		return new JSONArray(groups.values());
	}

	private Object recommendGoods(Call call) throws JSONException {
		int code = call.params.getInt("recommend_code");
		for (int i = 0; i < recommends.length(); i++) {
			JSONObject r = recommends.getJSONObject(i);
			if (r.getInt("code") == code) {
				List<Goods> list = new ArrayList<Goods>();
				JSONArray ids = r.getJSONArray("goods");
				for (int j = 0; j < ids.length(); j++) {
					Goods g = goods.get(ids.getString(j));
					if (!g.deleted) {
						list.add(g);
					}
				}
				JSONObject info = new JSONObject().put("code", code).put("title", r.getString("title"))
						.put("description", r.getString("desc"))
						.put("pic_url", server.base + "img/recommend/" + code + ".png");
				return new JSONObject().put("count", list.size()).put("goods_list", pageOf(list, call.params))
						.put("recommend_info", info);
			}
		}
		throw new Fail(2, "该专题不存在");
	}

	private Object search(Call call) throws JSONException {
		JSONObject params = call.params;
		String keyword = params.optString("keyword").trim().toLowerCase(Locale.ROOT);
		int cid = params.optInt("cid", -1);
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : goods.values()) {
			if (!g.deleted && (cid == -1 || g.cid == cid || categories.get(g.cid).parent == cid)) {
				list.add(g);
			}
		}
		if (!keyword.isEmpty()) {
			list.removeIf(g -> !(g.name + " " + g.brand + " " + g.description).toLowerCase(Locale.ROOT).contains(keyword));
		}
		String sort = params.optString("sort");
		if (sort.startsWith("sale_")) {
			list.sort(Comparator.comparingInt((Goods g) -> g.sale));
		} else if (sort.startsWith("sell_price_")) {
			list.sort(Comparator.comparingDouble((Goods g) -> rmb(g.merchant, g.price)));
		}
		if (sort.endsWith("_down")) {
			Collections.reverse(list);
		}
		return new JSONObject().put("goods_list", pageOf(list, params));
	}

	Goods goods(String id) {
		Goods g = goods.get(id);
		if (g == null || g.deleted) {
			throw new Fail(3, "商品不存在或已下架");
		}
		return g;
	}

	private Object detail(Call call) throws JSONException {
		Goods g = goods(call.params.getString("goods_id"));
		g.visit++;
		Merchant m = g.merchant;
		String page = server.base + "page/goods/" + g.id + ".html";
		JSONObject map = new JSONObject();
		for (Product p : g.products) {
			map.put(p.sku, new JSONObject().put("sell_price_rmb", rmb(m, p.price)).put("sell_price", p.price)
					.put("fix_weight", p.weight).put("store_nums", p.store).put("source_url", page)
					.put("freight", money(freight(m, p.weight))).put("paiyunimg", image(p.id))
					.put("product_id", p.id).put("sku", p.sku));
		}
		JSONArray keys = new JSONArray();
		for (int i = 0; g.specs != null && i < g.specs.length(); i++) {
			JSONObject spec = g.specs.getJSONObject(i);
			JSONArray values = new JSONArray();
			for (int j = 0; j < spec.getJSONArray("values").length(); j++) {
				JSONArray value = spec.getJSONArray("values").getJSONArray(j);
				values.put(new JSONObject().put("name", value.getString(0)).put("sku", value.getString(1)));
			}
			keys.put(new JSONObject().put("name", spec.getString("name")).put("values", values));
		}
		String content = "<p>" + g.description + "</p><p><img src=\"" + server.base + "img/goods/" + g.id
				+ "_detail.png\"/></p>";
		return new JSONObject().put("id", g.id).put("name", g.name).put("goods_no", g.no).put("sell_price", g.price)
				.put("market_price_rmb", rmb(m, g.market)).put("currency_info", new JSONObject().put("s_logan", m.symbol))
				.put("oversea_merchat", merchantJson(m)).put("store_nums", g.stock()).put("paiyunimg", image(g.id))
				.put("sale", g.sale).put("content", content).put("weight", g.weight)
				.put("brand_id", "b" + Math.abs(g.brand.hashCode())).put("visit", g.visit).put("favorite", g.favorite)
				.put("source_url", page).put("act_tag", g.tag).put("brand", g.brand).put("h5_url", page)
				.put("freight", money(freight(m, g.weight))).put("sell_price_rmb", money(rmb(m, g.price)))
				.put("spec_map", new JSONObject().put("keys", keys).put("map", map));
	}

	private Object hotKeywords(Call call) throws JSONException {
		JSONArray data = new JSONArray();
		for (int i = 0; i < keywords.length(); i++) {
			data.put(new JSONObject().put("name", keywords.getString(i)));
		}
		return data;
	}

	private Object updateInfo(Call call) throws JSONException {
		if (call.params.optInt("system") != app.getInt("system")) {
			throw new Fail(4, "不支持的系统");
		}
		return new JSONObject().put("version", app.getString("version")).put("content", app.getString("content"))
				.put("url", server.base + "page/app.html").put("is_force_update", app.getInt("is_force_update"));
	}

	void offerAppVersion(String version, boolean forced) throws JSONException {
		app.put("version", version).put("is_force_update", forced ? 1 : 0);
	}

	/** Title and text of a page the answers point at: goods/<id>.html, ad/<id>.html, merchant/<id>.html, app.html. */
	String[] page(String path) {
		String[] parts = path.replaceAll("\\.html$", "").split("/");
		if (parts.length == 1 && parts[0].equals("app")) {
			return new String[] {"版本 " + app.optString("version"), app.optString("content")};
		}
		if (parts.length != 2) {
			return null;
		}
		if (parts[0].equals("goods") && goods.containsKey(parts[1])) {
			Goods g = goods.get(parts[1]);
			return new String[] {g.name, g.merchant.symbol + money(g.price) + " " + g.description};
		}
		for (Ad ad : ads) {
			if (parts[0].equals("ad") && parts[1].equals(String.valueOf(ad.id))) {
				return new String[] {ad.title, ad.desc};
			}
		}
		for (Merchant m : merchants.values()) {
			if (parts[0].equals("merchant") && parts[1].equals(String.valueOf(m.id))) {
				return new String[] {m.name, m.region + " · " + m.currency};
			}
		}
		return null;
	}
}
