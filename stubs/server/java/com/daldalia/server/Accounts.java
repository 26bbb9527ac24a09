/*
 * The shop backend stand-in's accounts: users, sessions, captchas, password resets, feedback,
 * message settings, avatars, addresses and ID cards.
 */
package com.daldalia.server;

import com.daldalia.server.ShopServer.Call;
import com.daldalia.server.ShopServer.Fail;
import com.daldalia.server.ShopServer.Part;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Accounts {
	static final class User {
		int id;
		String email, passwordHash, head = "";
		/** Bit 2 off: no promotion pushes; bit 4 off: no logistics pushes. */
		int messageMask;
		String defaultAddress;
		final Map<String, Address> addresses = new LinkedHashMap<String, Address>();
		final Map<String, IdCard> cards = new LinkedHashMap<String, IdCard>();
		final List<Orders.Line> cart = new ArrayList<Orders.Line>();
		final List<Orders.Order> orders = new ArrayList<Orders.Order>();
		final List<Long> timeKeys = new ArrayList<Long>();
	}

	static final class Address {
		String no, name, zip, mobile, address;
		int province, city, area;
	}

	static final class IdCard {
		String name, number, front = "", back = "", reason = "";
		int status;
	}

	private static final long CAPTCHA_LIFE = 10 * 60 * 1000L;
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	private final ShopServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	/** verify_session_id → {code, expiry}. */
	private final Map<String, String[]> captchas = new HashMap<String, String[]>();
	private final Map<String, String> resetTokens = new HashMap<String, String>();
	final List<String[]> feedback = new ArrayList<String[]>();
	private int nextAddress = 1;

	Accounts(ShopServer server, JSONObject seed) throws JSONException {
		this.server = server;
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			addUser(list.getJSONObject(i).getString("email"), list.getJSONObject(i).getString("password"));
		}
	}

	void register() {
		server.method("sso_account.login", false, this::login);
		server.method("sso_account.capacha", false, this::captcha);
		server.method("sso_account.register", false, this::signUp);
		server.method("sso_account.logout", true, this::logout);
		server.method("sso_account.forgetpassword", false, this::forgetPassword);
		server.method("app_setting.feedback", false, this::feedback);
		server.method("app_setting.set_receive_message", true, this::messageSetting);
		server.method("app_setting.upload_user_head_ico", true, this::avatar);
		server.method("app_setting.add_address", true, this::saveAddress);
		server.method("app_setting.get_address_list", true, this::addressList);
		server.method("app_setting.set_default_address", true, this::setDefaultAddress);
		server.method("app_setting.delete_address", true, this::deleteAddress);
		server.method("app_setting.upload_idcard", true, this::uploadIdCard);
		server.method("app_setting.get_idcard_list", true, this::idCards);
	}

	User userOf(String sid) {
		return sessions.get(sid);
	}

	String captchaCode(String id) {
		String[] captcha = captchas.get(id);
		return captcha == null ? null : captcha[0];
	}

	private User addUser(String email, String password) {
		User u = new User();
		u.id = users.size() + 1;
		u.email = email;
		u.passwordHash = hash(password);
		users.put(email, u);
		return u;
	}

	private static String hash(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private JSONObject session(User u) throws JSONException {
		String sid = token();
		sessions.put(sid, u);
		return new JSONObject().put("sid", sid).put("user_name", u.email).put("head_ico", u.head)
				.put("is_receive_app_message", u.messageMask);
	}

	private static String email(Call call, String key) {
		return call.params.optString(key).trim().toLowerCase(Locale.ROOT);
	}

	private Object login(Call call) throws JSONException {
		User u = users.get(email(call, "user_id"));
		if (u == null || !u.passwordHash.equals(hash(call.params.optString("password")))) {
			throw new Fail(2, "账号和密码不匹配");
		}
		return session(u);
	}

	private Object captcha(Call call) throws JSONException {
		String id = token();
		String code = String.format("%04d", random.nextInt(10000));
		captchas.put(id, new String[] {code, String.valueOf(System.currentTimeMillis() + CAPTCHA_LIFE)});
		return new JSONObject().put("verify_session_id", id).put("url", server.base + "captcha/" + id + ".png");
	}

	/** A captcha answers once, before it expires. */
	private Object signUp(Call call) throws JSONException {
		String[] captcha = captchas.remove(call.params.optString("verify_session_id"));
		if (captcha == null || Long.parseLong(captcha[1]) < System.currentTimeMillis()
				|| !captcha[0].equalsIgnoreCase(call.params.optString("verify_code").trim())) {
			throw new Fail(3, "验证码错误");
		}
		String email = email(call, "email");
		String password = call.params.optString("password");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
			throw new Fail(4, "请填写正确的邮箱和密码");
		}
		if (users.containsKey(email)) {
			throw new Fail(-11, "该邮箱已注册");
		}
		return session(addUser(email, password));
	}

	private Object logout(Call call) {
		sessions.remove(call.sid);
		return null;
	}

	/** No mail can leave here: the reset token is only logged. */
	private Object forgetPassword(Call call) {
		String email = email(call, "email");
		if (!users.containsKey(email)) {
			throw new Fail(5, "该邮箱尚未注册");
		}
		String token = token();
		resetTokens.put(token, email);
		System.out.println("shop server: password reset token for " + email + ": " + token);
		call.message = "重置密码的邮件已发送";
		return null;
	}

	private Object feedback(Call call) {
		String email = call.params.optString("email").trim();
		String content = call.params.optString("content").trim();
		if (content.isEmpty() || (email.isEmpty() && call.user == null)) {
			throw new Fail(6, "请填写邮箱和反馈内容");
		}
		feedback.add(new String[] {call.user == null ? "" : call.user.email, email, content});
		call.message = "感谢您的反馈";
		return null;
	}

	private Object messageSetting(Call call) throws JSONException {
		String type = call.params.getString("message_type");
		int bit = type.equals("sales_promotion") ? 2 : type.equals("logistics") ? 4 : 0;
		if (bit == 0) {
			throw new Fail(7, "未知的消息类型");
		}
		boolean off = call.params.getInt("is_receive_message") == 1;
		call.user.messageMask = off ? call.user.messageMask | bit : call.user.messageMask & ~bit;
		return null;
	}

	private Object avatar(Call call) {
		Part file = call.parts.get("head_ico");
		if (file == null || file.filename == null || file.bytes.length == 0) {
			throw new Fail(8, "请选择头像图片");
		}
		call.user.head = server.store(file);
		return call.user.head;
	}

	/** Creates an address, or updates the one that address_no names; a user's first address is the default. */
	private Object saveAddress(Call call) throws JSONException {
		User u = call.user;
		JSONObject params = call.params;
		String no = params.optString("address_no");
		Address a = no.isEmpty() ? new Address() : u.addresses.get(no);
		if (a == null) {
			throw new Fail(9, "地址不存在");
		}
		String name = params.optString("accept_name").trim(), mobile = params.optString("contact").trim();
		String street = params.optString("address").trim();
		if (name.isEmpty() || mobile.isEmpty() || street.isEmpty() || params.getInt("province") == 0) {
			throw new Fail(10, "请填写完整的收货地址");
		}
		a.name = name;
		a.mobile = mobile;
		a.address = street;
		a.zip = params.optString("zip").trim();
		a.province = params.getInt("province");
		a.city = params.getInt("city");
		a.area = params.optInt("area");
		if (no.isEmpty()) {
			a.no = String.valueOf(nextAddress++);
			u.addresses.put(a.no, a);
		}
		if (u.defaultAddress == null || params.optString("default").equals("1")) {
			u.defaultAddress = a.no;
		}
		return null;
	}

	private Address address(Call call) {
		Address a = call.user.addresses.get(call.params.optString("address_no"));
		if (a == null) {
			throw new Fail(9, "地址不存在");
		}
		return a;
	}

	/** The default first, then the newest. */
	private Object addressList(Call call) throws JSONException {
		User u = call.user;
		List<Address> list = new ArrayList<Address>(u.addresses.values());
		Collections.reverse(list);
		Address preferred = u.addresses.get(u.defaultAddress);
		if (preferred != null) {
			list.remove(preferred);
			list.add(0, preferred);
		}
		if (call.params.optBoolean("is_default")) {
			list = list.isEmpty() ? list : list.subList(0, 1);
		}
		JSONArray data = new JSONArray();
		for (Address a : ShopServer.page(list, call.params)) {
			IdCard card = u.cards.get(a.name);
			data.put(new JSONObject().put("accept_name", a.name).put("zip", a.zip).put("telphone", "")
					.put("province", a.province).put("city", a.city).put("area", a.area).put("address", a.address)
					.put("mobile", a.mobile).put("address_no", a.no).put("default", a == preferred ? 1 : 0)
					.put("number", card == null ? "" : card.number).put("front_pic", card == null ? "" : card.front)
					.put("back_pic", card == null ? "" : card.back).put("reject_reason", card == null ? "" : card.reason)
					.put("check_status", card == null ? "" : (Object) card.status)
					.put("province_name", server.regionName(a.province)).put("city_name", server.regionName(a.city))
					.put("area_name", server.regionName(a.area)));
		}
		return data;
	}

	private Object setDefaultAddress(Call call) {
		call.user.defaultAddress = address(call).no;
		return null;
	}

	/** Deleting the default makes the newest remaining address the default. */
	private Object deleteAddress(Call call) {
		User u = call.user;
		u.addresses.remove(address(call).no);
		if (!u.addresses.containsKey(u.defaultAddress)) {
			u.defaultAddress = null;
			for (String no : u.addresses.keySet()) {
				u.defaultAddress = no;
			}
		}
		return null;
	}

	/** ID status of a recipient, 5 (无身份证) without a card. */
	int idStatus(User u, String name) {
		IdCard card = u.cards.get(name);
		return card == null ? 5 : card.status;
	}

	/**
	 * Keyed by recipient; a picture part left out keeps the stored one. Reviewed at once: 1 when the
	 * number fails the 18-digit checksum, 4 while a picture is missing, else 2.
	 */
	private Object uploadIdCard(Call call) {
		String name = call.params.optString("accept_name").trim();
		String number = call.params.optString("idcard_number").trim().toUpperCase(Locale.ROOT);
		if (name.isEmpty() || number.isEmpty()) {
			throw new Fail(11, "请填写收货人姓名和身份证号码");
		}
		IdCard card = call.user.cards.get(name);
		if (card == null) {
			card = new IdCard();
			card.name = name;
			call.user.cards.put(name, card);
		}
		card.number = number;
		Part front = call.parts.get("front_pic"), back = call.parts.get("back_pic");
		if (front != null && front.filename != null) {
			card.front = server.store(front);
		}
		if (back != null && back.filename != null) {
			card.back = server.store(back);
		}
		card.reason = validIdNumber(number) ? "" : "身份证号码有误";
		card.status = !card.reason.isEmpty() ? 1 : card.front.isEmpty() || card.back.isEmpty() ? 4 : 2;
		call.message = card.status == 2 ? "身份证已通过审核" : card.status == 4 ? "请补全身份证正反面照片" : card.reason;
		return null;
	}

	private static boolean validIdNumber(String number) {
		if (!number.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return "10X98765432".charAt(sum % 11) == number.charAt(17);
	}

	private Object idCards(Call call) throws JSONException {
		JSONArray data = new JSONArray();
		for (IdCard card : call.user.cards.values()) {
			data.put(new JSONObject().put("accept_name", card.name).put("number", card.number)
					.put("front_pic", card.front).put("back_pic", card.back).put("check_status", card.status)
					.put("reject_reason", card.reason));
		}
		return data;
	}
}
