/*
 * Gathers the app's server addresses and endpoint URLs as static string constants, each built by
 * appending a path to one of two bases, plus one shared user-info object. Upload scripts under
 * /mb/ mostly use URL_BASE, while the mobile_api and index.php routes use URL_BASE1. Other classes
 * read these fields directly, for example ApplyOpenShop builds its category and submit addresses
 * from URL_BASE1.
 */
package com.example.zrtapp.person;

import com.sylelix.bean.UserInfo;

/**
 * The class holds only static members and is never instantiated here. Every endpoint is a static
 * final String joined from constant parts, so each is a compile-time constant that Java copies
 * into the classes that use it. Editing a base or path therefore takes effect only in classes
 * compiled again.
 */
public class Const {
	/**
	 * A single UserInfo created when the class loads and shared by the whole process. It is public
	 * and not final, so any class can read it, change its contents or replace it. Its contents are
	 * not saved by this class, so they last only as long as the process.
	 */
	public static UserInfo info = new UserInfo();
	/* 服务器地址 */
	public static final String URL_BASE = "http://203.0.113.10";
	/**
	 * Base for the API routes. Changing it moves every endpoint built on it, including the ones
	 * ApplyOpenShop builds. URL_REWARD ends with "?", so callers append a query string to it
	 * rather than a further path.
	 */
	public static final String URL_BASE1 = "http://www.app.example";

	/** 上传图片 */
	public static final String URL_UPLOAD_PIC = URL_BASE + "/mb/upload1.php";
	/**上传参赛*/
	public static final String URL_UPLOAD_PIC_CANSAI = URL_BASE+ "/mb/upload20.php";
	/** 图片路径 */
	public static final String URL_UPLOAD_IMG= URL_BASE + "/mb/upload10.php";
	/**上传原创视频*/
	public static final String URL_UPLOAD_YUANCHUANSHIPING = URL_BASE + "/mb/upload9.php";

	/** 个人信息*/
	public static final String PERSONINFO = URL_BASE1 + "/mobile_api/person_info.php";
	/** 实名认证*/
	public static final String SHIMINGRENZHENG = URL_BASE1 + "/mobile_api/person_check_submit.php";
	/** 实名认证图片 */
	public static final String SHIMINGRENZHENGPIC= URL_BASE + "/mb/upload2.php";
	 /** 参赛项目 votestatus**/
	public static final String VOTESTATE = URL_BASE1 + "/phone/web/index.php/Api/XxPerson/changeState";
	 /** 视频直播有礼 videostatus**/
	public static final String VIDEOSTATE = URL_BASE1 + "/phone/web/index.php/Api/HotVideo/changeState";
	 /** 原创剧本jubenstatus**/
	public static final String JUBENSHOUCANG = URL_BASE1+ "/phone/web/index.php/Api/Script/scriptCang";
	 /** 原创剧本jubenstatus*/
	public static final String JUBENSIXINGET = URL_BASE1+ "/phone/web/index.php/Api/Script/talkContent";
	/**原创剧本jubenstatus */
	public static final String JUBENSIXINLIST = URL_BASE1+ "/phone/web/index.php/Api/Script/talkList";
	/**原创剧本jubenstatus */
	public static final String JUBENSIXINSEND = URL_BASE1+ "/phone/web/index.php/Api/Script/personTalk";
	/** 视频直播有礼列表*/
	public static final String URL_VIDEO_LIST = URL_BASE1 + "/phone/web/index.php/Api/HotVideo/videoList";
	/**  视频直播有礼直播间详情*/
	public static final String URL_VIDEO_DETAIL = URL_BASE1 + "/phone/web/index.php/Api/HotVideo/videoDetail";
	/**  视频直播有礼打赏*/
	public static final String URL_REWARD = URL_BASE1 + "/phone/web/index.php/Api/Paid/charged?";
	/**  视频直播有礼评论*/
	public static final String URL_COMMENT = URL_BASE1 + "/phone/web/index.php/Api/HotVideo/inInfomation";
	 /** 聚花园列表*/
	public static final String JUHUAYUANLIEBIAO = URL_BASE1 +"/phone/web/index.php/Api/Gether/titleList";
	/**  聚花园文章*/
	public static final String JUHUAYUANWENZHANG = URL_BASE1 +"/phone/web/index.php/Api/Gether/articleDetail";
	/**  聚花园文章赞*/
	public static final String JUHUAYUANWENZHANG_ZAN = URL_BASE1 +"/phone/web/index.php/Api/Gether/zhan";
	/**  聚花园文章收藏*/
	public static final String JUHUAYUANWENZHANG_SHOUCANG = URL_BASE1 +"/phone/web/index.php/Api/Gether/shouCang";
	/**  聚花园*/
	public static final String SYMEVAN = URL_BASE1 +"/phone/web/index.php/Api/Gether/index";
	/**  剧本类型*/
	public static final String JUBENUPLOAD = URL_BASE1 +"/mb/upload1_script.php";
	/**  上传剧本*/
	public static final String SHANGCHUANJUBEN = URL_BASE +"/mb/upload_script1.php";
	/**  参选剧本*/
	public static final String UPLOADCANXUANJUBEN = URL_BASE1 +"/phone/web/index.php/Api/Script/gameScript";
	/**  聚花园上传图片* */
	public static final String JIARUJUHUAYUAN=URL_BASE+"/mb/upload_gether.php";
	/**  个人参赛图片上传* */
	public static final String GERENCANSAI=URL_BASE+"/mb/upload_game.php";
	/**  商品有奖上传视频* */
	public static final String SHANGCHAUNBAOBEI=URL_BASE+"/mb/upload_chuangbao.php";
	/**  发布自欢欢乐 上传* */
	public static final String FABUZIHUAHUANWU=URL_BASE+"/mb/upload_exchang.php";
	/**  商品有奖其他视频* */
	public static final String QITA=URL_BASE1 +"/phone/web/index.php/Api/XxPerson/otherVideo";
	/**  类型 经纪人 经纪人章* */
	public static final String JINGJIRENTYPE=URL_BASE1 +"/phone/web/index.php/Api/Script/type";
	/**  类型 经纪人 经纪人章* */
	public static final String JINGJIRENLIST=URL_BASE1 +"/phone/web/index.php/Api/Script/brokerList";
	/**  经纪人申请 经纪人章* */
	public static final String JINGJIRENSHENGQING=URL_BASE1  +"/phone/web/index.php/Api/Script/Application";
	/**  删除作品* */
	public static final String DELETEPRODUCT=URL_BASE1  +"/phone/web/index.php/Api/Recover/deleteWorks";
	/**  提现账户信息* */
	public static final String WITHDRAWACCOUNT=URL_BASE1  +"/phone/web/index.php/Api/YuanVideo/mainPage";
	/**  提现参数* */
	public static final String WITHDRAWPARAMS=URL_BASE1  +"/phone/web/index.php/Api/YuanVideo/getInfo";
	/**  提现申请* */
	public static final String WITHDRAWAPPLY=URL_BASE1  +"/phone/web/index.php/Api/YuanVideo/application";
	/**  支付—— 视频直播有礼支付接口arts_id* */
	public static final String PAYVIDEO=URL_BASE1 +"/phone/web/index.php/Api/HotVideo/paid";
	/**  支付——参赛支付接口 teamid* */
	public static final String PAYVOTE=URL_BASE1 +"/phone/web/index.php/Api/XxPerson/paid";
	/**  支付——创建房间（有礼直播）支付接口 userid,money,rmb,alipay，weixin* */
	public static final String CREATEROOM=URL_BASE1+"/phone/web/index.php/Live/Live/createUserId";
	/**  礼物发放状态变更接口 lg_id，state， （9：取消打赏，10：成功打赏）* */
	public static final String GIFTSTATE=URL_BASE1+"/phone/web/index.php/Live/Live/changeState";
	/**  礼物支付接口（用户给直播间打赏） userid，LgId，rmb，state（alipay，weixin） * */
	public static final String PAYGIFT=URL_BASE1+"/phone/web/index.php/Live/Live/paid";
	/** 原创剧本 改变发布状态码 state:1 已发布 0 未发布 id:剧本id**/
	public static final String PAYSCRIPTSTATE = URL_BASE1 + "/phone/web/index.php/Api/Script/changeState";
	 /** 原创剧本 付款接口 userid 当前登录用户id arts_id 作品id state 支付方式**/
	public static final String PAYSCRIPT = URL_BASE1 + "/phone/web/index.php/Api/Script/paid";
}
