package com.daldalia.hai360.base;

/**
 * The method-name strings pair with the base URLs below. The fields are public and not final, so
 * any code can reassign them.
 */
public final class ApiUrls {
	/** Base URL **/
	public static String baseUrl = "http://mapi.shop.example/api/v1/";
	public static String httpsBaseUrl = "https://mapi.shop.example/api/v1/";
	
	/** 登录 METHOD **/
	public static String ssoLoginMethod = "sso_account.login";
	/** 获取验证码 METHOD **/
	public static String ssoCaptchaMethod = "sso_account.capacha";
	/** 注册 METHOD **/
	public static String ssoRegisterMethod = "sso_account.register";
	/** 退出登录 METHOD **/
	public static String ssoLogoutMethod = "sso_account.logout";
	/** 提交反馈 METHOD **/
	public static String feedbackMethod = "app_setting.feedback";
	/** 忘记密码 METHOD **/
	public static String ssoForgetPasswordMethod = "sso_account.forgetpassword";
	
	/** 添加地址 METHOD **/
	public static String addAddressMethod = "app_setting.add_address";
	/** 获取地址列表 METHOD **/
	public static String getAddressListMethod = "app_setting.get_address_list";
	/** 设置默认地址 METHOD **/
	public static String setDefaultAddressMethod = "app_setting.set_default_address";
	/** 删除地址 METHOD **/
	public static String deleteAddressMethod = "app_setting.delete_address";
	
	/** 上传身份证 METHOD **/
	public static String uploadIdcardMethod = "app_setting.upload_idcard";
	/** 获取身份证列表 METHOD **/
	public static String getIdcardListMethod = "app_setting.get_idcard_list";
	
	/** 查询所有类目 METHOD **/
	public static String getAllCategoryMethod = "app_goods.get_all_category";
	
	/** 查询某类目下的推荐 METHOD **/
	public static String getCategoryRecommendMethod = "marketing_goods.get_category_recommend";
	
	/** 首页广告 METHOD **/
	public static String getAdMethod = "marketing_ad.get_ad";
	/** 首页(根据楼层切分)广告数据 METHOD **/
	public static String getAdListByCidMethod = "marketing_ad.get_ad_list_group_by_cid";
	
	/** 推荐商品列表 METHOD **/
	public static String getRecommendGoodsListMethod = "marketing_goods.get_recommend_goods_list";
	/** 搜索商品 METHOD **/
	public static String searchGoodsMethod = "app_goods.search_goods";
	/** 商品详情 METHOD **/
	public static String getDetailMethod = "app_goods.get_detail";
	
	/** 热搜关键词 METHOD **/
	public static String getKeywordListMethod = "marketing_recommend.get_keyword_list";
	
	/** 加入购物车 METHOD **/
	public static String joinCartMethod = "app_cart.join_cart";
	/** 查询购物车 METHOD **/
	public static String getMyCartMethod = "app_cart.get_my_cart";
	
	/** 验证购物车（提交订单） METHOD **/
	public static String submitCartMethod = "app_cart.submit_cart";
	
	/** 删除购物车商品 METHOD **/
	public static String deleteCartGoodsMethod = "app_cart.del_cart_goods";
	
	/** 提交订单 METHOD **/
	public static String submitOrderMethod = "app_order.submit_order";
	
	/** 用户全部订单列表 METHOD **/
	public static String getMyOrderListMethod = "app_order.get_my_order_list";
	
	/** 个人中心中的"我的信息"接口 METHOD **/
	public static String getMyDataMethod = "app_setting.get_my_data";
	
	/** 取消订单 METHOD **/
	public static String cancelOrderMethod = "app_order.cancel_order";
	
	/** 查询订单交易号 METHOD **/
	public static String getOrderTradeMethod = "app_order.get_order_trade";
	
	/** 检测直购限额 METHOD **/
	public static String directBuyLimitMethod = "app_cart.direct_buy_limit";
	
	/** 支付 METHOD **/
	public static String payMethod = "app_order.pay";
	
	/** 完成订单 METHOD **/
	public static String completeOrderMethod = "app_order.complete_order";
	
	/** 获取版本更新信息 METHOD **/
	public static String getUpdateInfoMethod = "app_setting.get_update_info";
	
	/** 开启或关闭的推送 METHOD **/
	public static String setReceiveMessageMethod = "app_setting.set_receive_message";
	
	/** 上传用户头像 METHOD **/
	public static String uploadUserHeadIcoMethod = "app_setting.upload_user_head_ico";
}
