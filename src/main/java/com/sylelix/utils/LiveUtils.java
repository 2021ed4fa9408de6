/*
 * Each public method fills a form map and passes it to request. request posts the map on a MyTask
 * and, back on the main thread, forwards either the reply string or a failure code to the handler
 * given at construction. The what and failWhat arguments fix which messages each endpoint can
 * send, and NONE suppresses a message.
 */
package com.sylelix.utils;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 直播相关请求。回复的 JSON 字符串原样放在 msg.obj 里发给 handler：
 * checkLive 100（失败 101）；直播类型、直播间列表 200（失败 404）；创建直播间 103（失败 404）；
 * 团队状态 99；开始 / 结束直播不发消息。
 */
public class LiveUtils {

	private static final String LIVE_URL = "http://www.liveshow.example/phone/web/index.php/Live/Live/";
	private static final String TUANSTATE_URL = "http://www.appserver.example/mobile_api/xx_tuanstate.php";
	/** 不发消息 */
	private static final int NONE = -1;

	/**
	 * Used only to read the saved uid in CheckTuanState.
	 */
	private Context context;
	private Handler handler;

	public LiveUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** 检查用户的直播状态 */
	public void checkLive(String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", uid);
		request(LIVE_URL + "checkLive", params, 100, 101);
	}

	/** 一级直播类型 */
	public void getLiveType1(String level) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", level);
		// Shares the 200/404 codes with the room-list calls, so the handler cannot tell these
		// replies apart by what alone.
		request(LIVE_URL + "getLiveType", params, 200, 404);
	}

	/** 某一类型下的子类型 */
	public void getLiveType(String level, String pid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", level);
		params.put("pid", pid);
		request(LIVE_URL + "getLiveType", params, 200, 404);
	}

	/** 正在直播的直播间 */
	public void getLivingRoom() {
		// An empty map still produces a POST, with an empty body.
		request(LIVE_URL + "getLivingRoom", new HashMap<String, String>(), 200, 404);
	}

	/** 某一类型正在直播的直播间 */
	public void getLivingRoomTpye(String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		request(LIVE_URL + "getLivingRoomType", params, 200, 404);
	}

	/** 创建直播间 */
	public void createLiveRoom(String uid, String typeid, String title) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", uid);
		params.put("typeid", typeid);
		params.put("title", title);
		request(LIVE_URL + "createLiveRoom", params, 103, 404);
	}

	/** 当前用户的参赛 / 组团状态 */
	public void CheckTuanState() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Falls back to an empty uid when no user is saved, and the request is still sent.
		params.put("uid", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		// Failures send nothing here, so a handler waiting for 99 gets no signal when the request
		// fails.
		request(TUANSTATE_URL, params, 99, NONE);
	}

	/** 开始直播 */
	public void startLive(String room_num) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("room_num", room_num);
		request(LIVE_URL + "startLive", params, NONE, NONE);
	}

	/** 结束直播 */
	public void stopLive(String room_num) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("room_num", room_num);
		request(LIVE_URL + "stopLive", params, NONE, NONE);
	}

	private void request(final String url, final HashMap<String, String> params, final int what,
			final int failWhat) {
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e(url + " 返回: " + obj);
				if (what != NONE) {
					// obj is never null here, because MyTask routes null results to error. The
					// reply string reaches the handler as msg.obj.
					handler.sendMessage(handler.obtainMessage(what, obj.toString()));
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e(url + " 请求失败: " + msg);
				if (failWhat != NONE) {
					// A failure message carries only the code and no payload; the error text is
					// just logged.
					handler.sendEmptyMessage(failWhat);
				}
			}
		};
		new MyTask(request, callBack).execute();
	}
}
