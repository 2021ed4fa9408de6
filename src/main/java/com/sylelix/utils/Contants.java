/*
 * Holds the server addresses used for API calls and web pages, each formed by appending a path to
 * BASE_URL. Every address except BASE_URL is final and computed once at class initialization, so
 * assigning a new BASE_URL later changes none of them. Four category pages share one path and
 * differ only in the ptype query value, 1 to 4. Entries ending in "id=" or "?" expect the caller
 * to append the rest of the query.
 */
package com.sylelix.utils;

/**
 * 全局常量
 */
public class Contants {
	
	//	 初始的接口------
	public static String  BASE_URL   =   "http://www.server.example";
	
	//版本更新的url
	public static final String gengxinUrl=BASE_URL+"/mobile_app/current_version.php";
	
	// 推荐选秀 列表
	public static final String xuanXiuListUrl = BASE_URL
			+ "/mobile_api/xxindex.php";
	// banner的url
	public static final String bannerUrl = BASE_URL + "/mobile_api/banner_url.php";
	// 推荐产家列表 
	public static final String tuijiaUrl = BASE_URL + "/mobile_api/shop_tu.php";
	
	//推荐详情的url
	public static final String tjxqUrl=BASE_URL+"/phone/web/index.php/Home/Order/index";
	// 登录的请求URL
	public static final String loginUrl = BASE_URL + "/mobile_api/login.php";
	// 注册的requestUrl
	public static final String regUrl = BASE_URL + "/mb/vipreg.htm";
	//忘记密碼的url
	public static final String forgetUrl=BASE_URL+"/mb/vippwd.php";
	
	//国学页面的url
	public static final String guoxueUrl=BASE_URL+"/phone/web/index.php/Home/ChuangBao/shopType?ptype=1";
	
	//科技界面的url
	public static final String kejiUrl=BASE_URL+"/phone/web/index.php/Home/ChuangBao/shopType?ptype=3";
	
	//World
	public static final String shijieUrl=BASE_URL+"/phone/web/index.php/Home/ChuangBao/shopType?ptype=4";
	
	//生活
	public static final String shenghuo = BASE_URL+"/phone/web/index.php/Home/ChuangBao/shopType?ptype=2";
	//热门的url
	public static final String remenUrl=BASE_URL+"/mb/video.php";
	//文化的url
	public static final String wenhuaUrl=BASE_URL+"/mb/zhibo.php";
	//字画的URL
	public static final String zihuaUrl=BASE_URL+"/phone/web/index.php/Home/ExchangeProduct/index";
	
	//经济人的url
	public static final String jijirenUrl=BASE_URL+"/mb/jjr.php";
	//选秀的url
	public static final String xuanxiuUrl=BASE_URL+"/mb/xxdail.php";
	
	//聚花园的url 
	public static final String juhuayuanurl=BASE_URL+"/phone/web/index.php/Home/Gether/index";
	
	//个人中心的url
	public static final String gerenzhongxinurl=BASE_URL+"/mb/vip.php";
	
	//入住聚花园的url
	public static final String ruzhuurl=BASE_URL+"/mb/juhua_space.php";
	
	//发布字画的webView里的url
	public static final String fabuzihuaurl=BASE_URL+"/mb/admin/changeedit.php";
	
	//开店的webView的URL
	public static final String kaidianurl=BASE_URL+"/phone/web/index.php/Home/ChuangBao/openShop";
	
	//参赛的webView的url
	public static final String cansaiurl=BASE_URL+"/mb/xxvip.php";
	
	/**
	 * Ends with "id=", so callers append the item id to form the full address.
	 */
	public static final String detaipagerslurl= BASE_URL + "//mb/video_dail.php?id=";
	
	
	//我的评论列表的url
	
	public static final String mydetaipagerslurl=BASE_URL+"//mb/video_dail_my.php?id=";
	
	//评论去现实页面的webViewUrl
	public static final String URL_COMMENT=BASE_URL+"/phone/web/index.php/Api/HotVideo/inInfomation";

    //打赏的接口
	public static final String URL_REWARD =BASE_URL+"/phone/web/index.php/Api/Paid/charged?";
	
	
}
