/*
 * One row of a private-message list, built from a SixinBean. The constructor that takes the bean
 * shows the sender's avatar, name, last message, time and an unread badge. It also stores the
 * sender and recipient ids as request parameters and picks three endpoints under the API group
 * chosen by msgType. Tapping the row sends those ids to the read endpoint to clear the unread
 * state and, without waiting for the reply, opens SiLiaoJiemian with the ids and the two chat
 * URLs. The one-argument constructor only inflates the layout, leaving the row blank and not
 * clickable.
 */
package com.example.zrtapp.person;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.SixinBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.RoundImageView;
import com.example.zrtapp.R;
import com.example.zrtapp.SiLiaoJiemian;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeSixinLayout extends RelativeLayout {

	private TextView about_tv, time_tv, name_tv, unreadmsg_tv;
	private Context context;
	private SixinBean sixinbean;
	private RoundImageView touxiag_iv;
	private RelativeLayout wLayout;
	private String joinid, userid;
	/**
	 * Filled once in initView and reused by every tap, so each read request sends the same sender
	 * and recipient ids.
	 */
	private HashMap<String, String> paramsa;
	/**
	 * 1, 2 or 3 select the YuanVideo, XxPerson or Script API paths. Any other value leaves url,
	 * msgUrl and msgJoinUrl null, and those nulls are passed as they are to the request and the
	 * intent.
	 */
	private int msgType;
	private String url;
	private String msgUrl;
	private String msgJoinUrl;

	public WodeSixinLayout(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public WodeSixinLayout(Context context, SixinBean sixinbean, int msgType) {
		super(context);
		this.context = context;
		this.sixinbean = sixinbean;
		this.msgType = msgType;
		initView(context);
	}

	private void initView(final Context context) {
		inflate(context, R.layout.layout_wodesixin, this);
		paramsa = new HashMap<String, String>();
		touxiag_iv = (RoundImageView) this.findViewById(R.id.wodesixinlayout_touxiang_iv);
		name_tv = (TextView) findViewById(R.id.wodesixinlayout_name_tv);
		about_tv = (TextView) findViewById(R.id.wodesixinlayout_xinxi_tv);
		time_tv = (TextView) findViewById(R.id.wodesixinlayout_time_tv);
		wLayout = (RelativeLayout) findViewById(R.id.layout_wodesixin_rl);
		unreadmsg_tv = (TextView) findViewById(R.id.unreadmsg_tv);

		// Without a bean there is nothing to show or send, so the views stay empty and no click
		// listener is set.
		if (sixinbean == null) {
			return;
		}

		joinid = sixinbean.getFrom_user_id();
		userid = sixinbean.getUserid();

		LogUtil.e("joinid=" + joinid + "&userid=" + userid);
		paramsa.put("from_user_id", joinid);
		paramsa.put("to_user_id", userid);
		ImageLoader.getInstance().displayImage(sixinbean.getFrom_imgurl(), touxiag_iv);
		name_tv.setText(sixinbean.getFrom_username());
		about_tv.setText(sixinbean.getContent());
		time_tv.setText(sixinbean.getDateandtime());
		String s = sixinbean.getCount();
		// Hides the badge for a missing or "0" count: "3" shows 3, while "0" hides it. INVISIBLE
		// keeps the badge's space, so the row layout doesn't shift.
		if (!TextUtils.isEmpty(s) && !s.equals("0")) {
			unreadmsg_tv.setVisibility(View.VISIBLE);
			unreadmsg_tv.setText(s);
		} else {
			unreadmsg_tv.setVisibility(View.INVISIBLE);
		}

		switch (msgType) {
		case 1:
			url = "http://www.app-server.example/phone/web/index.php/Api/YuanVideo/readInfo";
			msgUrl = "http://www.app-server.example/phone/web/index.php/Api/YuanVideo/personTalk";
			msgJoinUrl = "http://www.app-server.example/phone/web/index.php/Api/YuanVideo/talkContent";
			break;
		case 2:
			url = "http://www.app-server.example/phone/web/index.php/Api/XxPerson/readInfo";
			msgUrl = "http://www.app-server.example/phone/web/index.php/Api/XxPerson/personTalk";
			msgJoinUrl = "http://www.app-server.example/phone/web/index.php/Api/XxPerson/talkContent";
			break;
		case 3:
			url = "http://www.app-server.example/phone/web/index.php/Api/Script/readInfo";
			msgUrl = "http://www.app-server.example/phone/web/index.php/Api/Script/personTalk";
			msgJoinUrl = "http://www.app-server.example/phone/web/index.php/Api/Script/talkContent";
			break;

		default:
			break;
		}

		// 监听私信列表
		wLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SiLiaoJiemian.class);
				intent.putExtra("userid", userid); // 用户id
				intent.putExtra("joinid", joinid); // 参演id
				// The type extra is always "2", whichever msgType chose the URLs.
				intent.putExtra("type", "2");
				intent.putExtra("url", msgUrl); // 私聊页面网址
				intent.putExtra("joinurl", msgJoinUrl); // 私聊页面网址
				LogUtil.e("hehe");

				MyTask.IRequest iRequest = new MyTask.IRequest() {

					@Override
					public Object doRequest() {
						return Httputil.doPost(url, paramsa);
					}
				};
				MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

					@Override
					public void seccess(Object result) {
						try {
							JSONObject object = new JSONObject(result.toString());
							LogUtil.e("私信==清除未读" + object.toString());
							int code = object.getInt("code");
							if (code == 1) {
								LogUtil.e("私信==清除未读状态成功" + object.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(String error) {

					}
				};
				// The read request and the activity start are independent: the chat screen opens
				// at once, and the reply is only logged.
				MyTask task = new MyTask(iRequest, callBack);
				task.execute();

				context.startActivity(intent);
			}
		});

	}
}
