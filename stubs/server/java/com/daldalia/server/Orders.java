/*
 * The shop backend stand-in's cart and orders: cart lines, the checks and totals of what is
 * ordered, orders with their events, and the payment mark that only a test's own call sets.
 */
package com.daldalia.server;

import com.daldalia.server.Accounts.User;
import com.daldalia.server.Catalogue.Goods;
import com.daldalia.server.Catalogue.Merchant;
import com.daldalia.server.Catalogue.Product;
import com.daldalia.server.ShopServer.Call;
import com.daldalia.server.ShopServer.Fail;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Orders {
	/** A cart line, a line of a direct buy or of an order. */
	static final class Line {
		String combineId;
		Goods goods;
		Product product;
		int count;
		/** The unit price in RMB when ordered. */
		double unitRmb;

		double price() {
			return product == null ? goods.price : product.price;
		}

		double weight() {
			return product == null ? goods.weight : product.weight;
		}

		int stock() {
			return product == null ? goods.store : product.store;
		}

		void take(int n) {
			if (product == null) {
				goods.store -= n;
			} else {
				product.store -= n;
			}
			goods.sale += n;
		}
	}

	static final class Order {
		int id, status = 1, payStatus, payType, province, city, area;
		String no, payNo, name, zip, mobile, address, postscript, created, paid = "";
		Merchant merchant;
		double goodsRmb, delivery, tax;
		final List<Line> lines = new ArrayList<Line>();
		/** {action, datetime, content}, oldest first. */
		final List<String[]> events = new ArrayList<String[]>();

		double total() {
			return Catalogue.round(goodsRmb + delivery + tax);
		}
	}

	private static final String[] STATUS = {"", "待付款", "待收货", "已取消", "已关闭", "已完成"};
	/** A parcel of more than one item may not be worth more than this (RMB). */
	private static final double ORDER_LIMIT = 1000;

	private final ShopServer server;
	private int nextLine, nextOrder;

	Orders(ShopServer server) {
		this.server = server;
	}

	void register() {
		server.method("app_cart.join_cart", true, this::join);
		server.method("app_cart.get_my_cart", true, call -> cart(call.user));
		server.method("app_cart.submit_cart", true, this::checkCart);
		server.method("app_cart.del_cart_goods", true, this::deleteLine);
		server.method("app_cart.direct_buy_limit", true, this::directBuy);
		server.method("app_order.submit_order", true, this::submit);
		server.method("app_order.get_my_order_list", true, this::orderList);
		server.method("app_order.cancel_order", true, this::cancel);
		server.method("app_order.complete_order", true, this::complete);
		server.method("app_order.get_order_trade", true, this::trade);
		server.method("app_order.pay", true, this::pay);
		server.method("app_setting.get_my_data", true, this::counts);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static JSONObject decoded(String urlEncoded) throws JSONException {
		return new JSONObject(URLDecoder.decode(urlEncoded, StandardCharsets.UTF_8));
	}

	/** A line for a goods id (goods without specs) or a product id (a SKU). */
	private Line item(String type, String id) {
		Line l = new Line();
		if (type.equals("product")) {
			l.product = server.catalogue.products.get(id);
			l.goods = l.product == null ? null : l.product.goods;
		} else {
			l.goods = server.catalogue.goods.get(id);
		}
		if (l.goods == null) {
			throw new Fail(12, "商品不存在");
		}
		if (l.product == null && !l.goods.products.isEmpty()) {
			throw new Fail(13, "请选择商品规格");
		}
		return l;
	}

	/** The lines of {"goods":{id:n}, "product":{id:n}}. */
	private List<Line> items(JSONObject info) throws JSONException {
		List<Line> lines = new ArrayList<Line>();
		for (String type : new String[] {"product", "goods"}) {
			JSONObject items = info.optJSONObject(type);
			for (Iterator<String> ids = items == null ? null : items.keys(); ids != null && ids.hasNext();) {
				String id = ids.next();
				Line l = item(type, id);
				l.count = items.getInt(id);
				if (l.count < 1) {
					throw new Fail(14, "购买数量有误");
				}
				lines.add(l);
			}
		}
		return lines;
	}

	/** What keeps a line from being ordered; "" when nothing does. */
	private static String problem(Line l) {
		if (l.goods.deleted) {
			return "已下架";
		}
		if (l.stock() <= 0) {
			return "已售罄";
		}
		if (l.count > l.stock()) {
			return "库存不足，仅剩" + l.stock() + "件";
		}
		if (l.goods.limit > 0 && l.count > l.goods.limit) {
			return "每人限购" + l.goods.limit + "件";
		}
		return "";
	}

	private static Map<Merchant, List<Line>> byMerchant(List<Line> lines) {
		Map<Merchant, List<Line>> groups = new LinkedHashMap<Merchant, List<Line>>();
		for (Line l : lines) {
			groups.computeIfAbsent(l.goods.merchant, m -> new ArrayList<Line>()).add(l);
		}
		return groups;
	}

	/** Tax on the goods of a parcel: 10 %, waived up to 50 RMB. */
	private static double tax(double goodsRmb) {
		double tax = Catalogue.round(goodsRmb * 0.1);
		return tax <= 50 ? 0 : tax;
	}

	private JSONObject lineJson(Line l, String problem) throws JSONException {
		Merchant m = l.goods.merchant;
		double unitRmb = Catalogue.rmb(m, l.price());
		return new JSONObject().put("id", l.product == null ? l.goods.id : l.product.id).put("goods_id", l.goods.id)
				.put("combine_id", l.combineId).put("name", l.goods.name).put("count", l.count)
				.put("fix_weight", l.weight()).put("weight", l.weight()).put("sell_price", l.price())
				.put("sell_price_rmb", unitRmb).put("sum", Catalogue.round(l.price() * l.count))
				.put("sum_rmb", Catalogue.round(unitRmb * l.count)).put("store_nums", Math.max(0, l.stock()))
				.put("is_tuan", l.goods.tuan).put("is_del", l.goods.deleted ? 1 : 0)
				.put("currency_info", new JSONObject().put("s_logan", m.symbol).put("s_name", m.currency))
				.put("i_mid", String.valueOf(m.id)).put("i_currency", m.currency)
				.put("paiyunimg", server.catalogue.image(l.product == null ? l.goods.id : l.product.id))
				.put("spec_array", server.catalogue.specText(l.product)).put("disable_msg", problem).put("pre_", l.goods.no);
	}

	/**
	 * A merchant's group. With problems given (a check), every rule applies, the selected_* totals are
	 * filled and the reasons are added to problems; else only gone and sold-out lines are marked.
	 */
	private JSONObject group(Merchant m, List<Line> lines, List<String> problems) throws JSONException {
		JSONArray products = new JSONArray(), goods = new JSONArray();
		double sum = 0, sumRmb = 0, weight = 0;
		int items = 0;
		for (Line l : lines) {
			String problem = problems != null ? problem(l) : l.goods.deleted ? "已下架" : l.stock() <= 0 ? "已售罄" : "";
			(l.product == null ? goods : products).put(lineJson(l, problem));
			if (!problem.isEmpty()) {
				problems.add(l.goods.name + " " + problem);
				continue;
			}
			sum += l.price() * l.count;
			sumRmb += Catalogue.rmb(m, l.price()) * l.count;
			weight += l.weight() * l.count;
			items += l.count;
		}
		String disable = problems != null && items > 1 && sumRmb > ORDER_LIMIT ? "单笔订单商品金额不能超过1000元，请分开下单" : "";
		JSONObject group = new JSONObject().put("pre_order_no", "M" + m.id).put("merchant_name", m.name)
				.put("sum", Catalogue.round(sum)).put("sum_rmb", Catalogue.round(sumRmb)).put("volume_weight_cost", 0)
				.put("currency_info", new JSONObject().put("s_name", m.currency).put("s_rate", String.valueOf(m.rate)))
				.put("disable_msg", disable).put("product", products).put("goods", goods);
		if (problems != null) {
			if (!disable.isEmpty()) {
				problems.add(m.name + ": " + disable);
			}
			double delivery = Catalogue.freight(m, weight), tax = tax(sumRmb);
			group.put("selected_goods_total_weight", Catalogue.round(weight)).put("selected_goods_tax", tax)
					.put("seleceted_goods_delivery_price_rmb", delivery)
					.put("selected_goods_total_cost_rmb", Catalogue.round(sumRmb + delivery + tax));
		}
		return group;
	}

	private JSONArray cart(User u) throws JSONException {
		JSONArray data = new JSONArray();
		for (Map.Entry<Merchant, List<Line>> e : byMerchant(u.cart).entrySet()) {
			data.put(group(e.getKey(), e.getValue(), null));
		}
		return data;
	}

	/** The check of the selected lines: groups with only those lines, and the totals. */
	private JSONObject check(Call call, List<Line> selected) throws JSONException {
		List<String> problems = new ArrayList<String>();
		JSONArray groups = new JSONArray();
		double tax = 0, delivery = 0, total = 0, weight = 0;
		for (Map.Entry<Merchant, List<Line>> e : byMerchant(selected).entrySet()) {
			JSONObject group = group(e.getKey(), e.getValue(), problems);
			groups.put(group);
			tax += group.getDouble("selected_goods_tax");
			delivery += group.getDouble("seleceted_goods_delivery_price_rmb");
			total += group.getDouble("selected_goods_total_cost_rmb");
			weight += group.getDouble("selected_goods_total_weight");
		}
		if (selected.isEmpty()) {
			problems.add("请选择要结算的商品");
		}
		call.message = problems.isEmpty() ? "ok" : problems.get(0);
		JSONObject cost = new JSONObject().put("tax", Catalogue.round(tax)).put("delivery_price_rmb", Catalogue.round(delivery))
				.put("total_cost_rmb", Catalogue.round(total)).put("total_weight", Catalogue.round(weight))
				.put("is_pass_order_submit", problems.isEmpty());
		return new JSONObject().put("merge_order_cost", cost).put("cart_order_list", groups);
	}

	/** Adds to the line of the same item, within the stock. */
	private Object join(Call call) throws JSONException {
		List<Line> cart = call.user.cart;
		for (Line l : items(decoded(call.params.getString("cart_info")))) {
			Line line = null;
			for (Line c : cart) {
				line = c.goods == l.goods && c.product == l.product ? c : line;
			}
			int count = l.count + (line == null ? 0 : line.count);
			if (l.goods.deleted || count > l.stock()) {
				throw new Fail(15, l.goods.deleted ? "商品已下架" : l.stock() <= 0 ? "商品已售罄" : "库存不足，仅剩" + l.stock() + "件");
			}
			if (line == null) {
				line = l;
				line.combineId = "c" + ++nextLine;
				cart.add(line);
			}
			line.count = count;
		}
		call.message = "已加入购物车";
		return cart(call.user);
	}

	private Line cartLine(User u, String combineId) {
		for (Line l : u.cart) {
			if (l.combineId.equals(combineId)) {
				return l;
			}
		}
		return null;
	}

	private Object deleteLine(Call call) throws JSONException {
		Line l = cartLine(call.user, call.params.getString("combine_id"));
		if (l == null) {
			throw new Fail(16, "购物车中没有该商品");
		}
		call.user.cart.remove(l);
		return cart(call.user);
	}

	/** Keeps the counts of every line sent, then checks the selected ones. */
	private Object checkCart(Call call) throws JSONException {
		List<Line> selected = new ArrayList<Line>();
		for (String key : new String[] {"unselected_goods_info", "selected_goods_info"}) {
			JSONObject groups = call.params.has(key) ? decoded(call.params.getString(key)) : new JSONObject();
			for (Iterator<String> g = groups.keys(); g.hasNext();) {
				JSONObject counts = groups.getJSONObject(g.next());
				for (Iterator<String> ids = counts.keys(); ids.hasNext();) {
					String id = ids.next();
					Line l = cartLine(call.user, id);
					if (l != null) {
						l.count = Math.max(1, counts.getInt(id));
						if (key.startsWith("selected")) {
							selected.add(l);
						}
					}
				}
			}
		}
		return check(call, selected);
	}

	private Object directBuy(Call call) throws JSONException {
		Line l = item(call.params.getString("type"), call.params.getString("id"));
		l.count = call.params.getInt("num");
		l.combineId = "0";
		return check(call, Collections.singletonList(l));
	}

	/** One order per merchant; a time_key that was already ordered with answers 400. */
	private Object submit(Call call) throws JSONException {
		User u = call.user;
		JSONObject p = call.params;
		long timeKey = p.getLong("time_key");
		if (u.timeKeys.contains(timeKey)) {
			throw new Fail(400, "订单已提交，请勿重复提交");
		}
		int payType = p.getInt("payment_id");
		if (payType != 6 && payType != 10) {
			throw new Fail(17, "不支持的支付方式");
		}
		String name = p.optString("accept_name").trim(), mobile = p.optString("contact").trim();
		String address = p.optString("address").trim();
		if (name.isEmpty() || mobile.isEmpty() || address.isEmpty()) {
			throw new Fail(18, "请填写收货地址");
		}
		List<Line> lines = items(decoded(p.getString("goods_info")));
		if (lines.isEmpty()) {
			throw new Fail(19, "请选择要购买的商品");
		}
		List<String> problems = new ArrayList<String>();
		Map<Merchant, List<Line>> groups = byMerchant(lines);
		for (Map.Entry<Merchant, List<Line>> e : groups.entrySet()) {
			group(e.getKey(), e.getValue(), problems);
		}
		if (!problems.isEmpty()) {
			throw new Fail(20, problems.get(0));
		}
		String created = now();
		String day = created.substring(0, 10).replace("-", "");
		List<Order> made = new ArrayList<Order>();
		double total = 0;
		for (Map.Entry<Merchant, List<Line>> e : groups.entrySet()) {
			Order o = new Order();
			o.id = ++nextOrder;
			o.no = day + String.format(Locale.US, "%06d", o.id);
			o.merchant = e.getKey();
			o.payType = payType;
			o.name = name;
			o.mobile = mobile;
			o.address = address;
			o.zip = p.optString("zip");
			o.province = p.getInt("province");
			o.city = p.getInt("city");
			o.area = p.optInt("area");
			o.postscript = p.optString("message");
			o.created = created;
			double weight = 0;
			for (Line l : e.getValue()) {
				l.unitRmb = Catalogue.rmb(o.merchant, l.price());
				o.goodsRmb += l.unitRmb * l.count;
				weight += l.weight() * l.count;
				l.take(l.count);
				o.lines.add(l);
			}
			o.goodsRmb = Catalogue.round(o.goodsRmb);
			o.delivery = Catalogue.freight(o.merchant, weight);
			o.tax = tax(o.goodsRmb);
			o.events.add(new String[] {"create", created, "订单已提交，等待付款"});
			total += o.total();
			made.add(o);
		}
		String payNo = made.size() == 1 ? made.get(0).no : "P" + made.get(0).no;
		for (Order o : made) {
			o.payNo = payNo;
		}
		u.orders.addAll(made);
		u.timeKeys.add(timeKey);
		for (Line l : lines) {
			for (Iterator<Line> it = u.cart.iterator(); it.hasNext();) {
				Line c = it.next();
				if (c.goods == l.goods && c.product == l.product && (c.count -= l.count) <= 0) {
					it.remove();
				}
			}
		}
		return new JSONObject().put("pay_order_no", payNo).put("user_id", String.valueOf(u.id))
				.put("total_cost", Catalogue.money(total));
	}

	private JSONObject orderJson(User u, Order o) throws JSONException {
		JSONArray goods = new JSONArray();
		for (Line l : o.lines) {
			String id = l.product == null ? l.goods.id : l.product.id;
			goods.put(new JSONObject().put("order_id", String.valueOf(o.id)).put("goods_id", l.goods.id)
					.put("product_id", l.product == null ? "0" : id).put("img", server.catalogue.image(id))
					.put("goods_price_rmb", Catalogue.money(l.unitRmb)).put("real_price_rmb", Catalogue.money(l.unitRmb))
					.put("buy_number", l.count).put("goods_map", new JSONObject().put("name", l.goods.name)
							.put("value", server.catalogue.specText(l.product))));
		}
		return new JSONObject().put("order_no", o.no).put("pay_status", o.payStatus).put("order_status", o.status)
				.put("order_status_cn", STATUS[o.status]).put("accept_name", o.name).put("zip", o.zip).put("telphone", "")
				.put("mobile", o.mobile).put("address", o.address).put("province_name", server.regionName(o.province))
				.put("city_name", server.regionName(o.city)).put("area_name", server.regionName(o.area))
				.put("province", o.province).put("city", o.city).put("area", o.area).put("postscript", o.postscript)
				.put("check_status", server.accounts.idStatus(u, o.name)).put("tax_rmb", Catalogue.money(o.tax))
				.put("delivery_price_rmb", Catalogue.money(o.delivery)).put("payable_amount_rmb", Catalogue.money(o.total()))
				.put("order_amount_rmb", Catalogue.money(o.total())).put("pay_type", o.payType).put("pay_time", o.paid)
				.put("create_time", o.created).put("goods_info", goods).put("merchant", new JSONObject().put("s_name", o.merchant.name));
	}

	/** order_type 0 all, 1 unpaid, 2 paid and not yet received; newest first. */
	private Object orderList(Call call) throws JSONException {
		int type = call.params.optInt("order_type");
		String no = call.params.optString("order_no");
		List<Order> list = new ArrayList<Order>();
		for (int i = call.user.orders.size() - 1; i >= 0; i--) {
			Order o = call.user.orders.get(i);
			if ((type == 0 || o.status == type) && (no.isEmpty() || no.equals(o.no) || no.equals(o.payNo))) {
				list.add(o);
			}
		}
		JSONArray data = new JSONArray();
		for (Order o : ShopServer.page(list, call.params)) {
			data.put(orderJson(call.user, o));
		}
		return data;
	}

	private Order order(Call call) {
		String no = call.params.optString("order_no");
		for (Order o : call.user.orders) {
			if (o.no.equals(no)) {
				return o;
			}
		}
		throw new Fail(21, "订单不存在");
	}

	/** Only an unpaid order can be cancelled; its goods go back into stock. */
	private Object cancel(Call call) {
		Order o = order(call);
		if (o.status != 1) {
			throw new Fail(22, "该订单不能取消");
		}
		o.status = 3;
		for (Line l : o.lines) {
			l.take(-l.count);
		}
		o.events.add(new String[] {"cancel", now(), "订单已取消"});
		call.message = "订单已取消";
		return null;
	}

	/** Only a paid order can be received. */
	private Object complete(Call call) {
		Order o = order(call);
		if (o.status != 2) {
			throw new Fail(23, "该订单不能确认收货");
		}
		o.status = 5;
		o.events.add(new String[] {"complete", now(), "已确认收货，订单完成"});
		call.message = "已确认收货";
		return null;
	}

	/** Marks the unpaid orders of an order_no or pay_order_no paid; no client calls it, only tests. */
	private Object pay(Call call) {
		String no = call.params.optString("order_no", call.params.optString("pay_order_no"));
		int paid = 0;
		for (Order o : call.user.orders) {
			if ((no.equals(o.no) || no.equals(o.payNo)) && o.status == 1) {
				o.status = 2;
				o.payStatus = 1;
				o.paid = now();
				o.events.add(new String[] {"pay", o.paid, "订单已付款，等待商家发货"});
				paid++;
			}
		}
		if (paid == 0) {
			throw new Fail(24, "没有待付款的订单");
		}
		call.message = "支付成功";
		return null;
	}

	private Object trade(Call call) throws JSONException {
		Order o = order(call);
		JSONArray data = new JSONArray();
		for (int i = o.events.size() - 1; i >= 0; i--) {
			String[] e = o.events.get(i);
			data.put(new JSONObject().put("action", e[0]).put("datetime", e[1]).put("content", e[2]));
		}
		return data;
	}

	private Object counts(Call call) throws JSONException {
		int unpaid = 0, undelivered = 0;
		for (Order o : call.user.orders) {
			unpaid += o.status == 1 ? 1 : 0;
			undelivered += o.status == 2 ? 1 : 0;
		}
		return new JSONObject().put("unpay_count", unpaid).put("deliver_count", undelivered);
	}
}
