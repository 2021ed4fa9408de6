/*
 * Shows the detail page for one person, whose id arrives as the "userid" Intent extra. initView
 * binds the views, starts the jiexi request and creates a main-thread Handler that the request
 * callback uses to load the photo. jiexi posts userid in a background MyTask. On a response with
 * code 1 it fills the text views from data.info, builds the image and video addresses from fixed
 * prefixes and starts playback in a MediaController-equipped video view. A radio group switches
 * between showing the video view and showing the photo view.
 */
package com.example.zrtapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.person.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import widget.MyVideoView;

public class XuanXiuXiangQingActivity extends BaseActivity implements View.OnClickListener {

	TextView name,mingci_tv,about,nuoshu_tv,juese_tv,yanzhi_tv,shencai_tv,juesejieshao_tv,caiyi_tv;
	MyVideoView shiping;
	ImageView zhaopian;
	RadioGroup rb;
	RadioButton xuanzeshiping,xuanzexiangce;
	/**
	 * Assigned in initView; jiexi posts to its own literal address instead of reading this field.
	 */
	String url;
	/**
	 * Full photo address built in the success callback and read by the handler's message 1 case,
	 * so it must be set before that message is sent.
	 */
	String imagurl;
 /**
  * Message 1 shows imagurl in zhaopian through ImageLoader, and message 2 starts the video and
  * gives it focus.
  */
 Handler handler;
 /**
  * Request body for jiexi, holding only the userid entry.
  */
 HashMap<String, String> params1;
/**
 * Taken from the launching Intent; getStringExtra returns null when the extra is absent, and that
 * null is then put into params1.
 */
String userid;
Intent intent;
@Override
public int getLayout() {
	return R.layout.activity_xuanxiuxiangqing;
}

@Override
public void initView() {
	url="www.appserver.example/phone/web/index.php/Api/YuanVideo/personInfo";
	xuanzeshiping=(RadioButton) findViewById(R.id.activity_xuanxiuxiangqing_rb1);
	xuanzexiangce=(RadioButton) findViewById(R.id.activity_xuanxiuxiangqing_rb2);
	 findViewById(R.id.xuanxiuxiangqing_back_tv).setOnClickListener(this);
	 zhaopian=(ImageView) findViewById(R.id.xiangqing_zhaopian);
	 shiping=(MyVideoView) findViewById(R.id.xiangqing_shiping);
	 rb=(RadioGroup) findViewById(R.id.activity_xuanxiuxiangqing_rg);
	 name=(TextView) findViewById(R.id.xiangqing_name);
	 mingci_tv=(TextView) findViewById(R.id.xiangqing_mingci_tv);
	 about=(TextView) findViewById(R.id.xiangqing_about);
	 nuoshu_tv=(TextView) findViewById(R.id.xiangqing_nuoshu_tv);
	 juese_tv=(TextView) findViewById(R.id.xiangqing_juese);
	 yanzhi_tv=(TextView) findViewById(R.id.xiangqing_yanzhi_tv);
	 shencai_tv=(TextView) findViewById(R.id.xiangqing_shencai_tv);
	 caiyi_tv=(TextView) findViewById(R.id.xiangqing_caiyi_tv);
	 juesejieshao_tv=(TextView) findViewById(R.id.xuanxiu_juesejieshao);
	 intent=getIntent();
	 userid=intent.getStringExtra("userid");
	 LogUtil.e("XuanXiuXiangQing userid="+userid);
	 // jiexi only starts the background request. handler is assigned on the next statement, and
	 // the success callback uses it, so this order assumes MyTask delivers its result after
	 // initView has returned.
	 jiexi();
	 handler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			case 1:
				LogUtil.e("imagurl="+imagurl);
				ImageLoader.getInstance().displayImage(imagurl, zhaopian);
				break;
			case 2:
				shiping.start();
                shiping.requestFocus();
				break;

			}
		};
	 };

	 // The video option is checked before the listener is attached, so this initial selection does
	 // not call onCheckedChanged.
	 xuanzeshiping.setChecked(true);
	 rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than the video button is treated as the album choice; each
			// branch leaves exactly one of the two media views visible.
			if(checkedId==R.id.activity_xuanxiuxiangqing_rb1){
				xuanzeshiping.setChecked(true);
				xuanzexiangce.setChecked(false);
				shiping.setVisibility(View.VISIBLE);
				zhaopian.setVisibility(View.GONE);
			}else{
				xuanzexiangce.setChecked(true);
				xuanzeshiping.setChecked(false);
				zhaopian.setVisibility(View.VISIBLE);
				shiping.setVisibility(View.GONE);
			}
			
		}
	});
}
/**
 * Builds params1 from userid and runs a MyTask. doRequest posts the parameters and returns the raw
 * response string, and the callback parses that string and fills the page.
 */
private void jiexi() {
	params1 = new HashMap<String, String>();
	params1.put("userid", userid);
	String str=" http://www.appserver.example/phone/web/index.php/Api/XxPerson/detail";
	LogUtil.e("str="+str);
	MyTask.IRequest request = new MyTask.IRequest() {
		@Override
		public Object doRequest() {
			String remoteStr = Httputil.doPost(
					" http://www.appserver.example/phone/web/index.php/Api/XxPerson/detail", params1);
			return remoteStr;
		}
	};
	MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
		@Override
		public void seccess(Object obj) {
			LogUtil.e("XuanxiuXiangqing请求成功");
			// A null result skips all parsing. A missing key makes getString throw JSONException,
			// which stops filling at that key: views set before it keep their new values and later
			// ones stay as the layout left them.
			if (obj != null) {
				try {
					JSONObject obj_json = new JSONObject(obj.toString());
					int  code=obj_json.getInt("code");
					LogUtil.e("code="+code);
					// Any code other than 1 leaves the page untouched.
					if(code==1){
						
					
					JSONObject    data=obj_json.getJSONObject("data");
					JSONObject    info=data.getJSONObject("info");
					String name2=info.getString("name");
					LogUtil.e("nikeName="+name2);
					 name.setText(name2);		
					 // The server sends a path, and the fixed host prefix is put in front of it;
					 // for example, a media value of /img/a.jpg becomes the prefix followed by
					 // /img/a.jpg.
					 imagurl="http://203.0.113.10"+info.getString("media");
					 // Display goes through the handler, which reads imagurl, so the assignment
					 // above must come first.
					 handler.sendEmptyMessage(1);
					 // The video address is built the same way, but from the pic field; the same
					 // string is then passed to setVideoPath.
					 String radiourl="http://203.0.113.10"+info.getString("pic");
					 Uri uri=Uri.parse(radiourl);

					 LogUtil.e("radiourl="+radiourl);
					 String juese=info.getString("role_name");
					 juese_tv.setText("角色："+juese);
					 String mingci=info.getString("num");
					 // A num value of "3" is shown as " 第3名", with the leading space kept.
					 mingci_tv.setText(" 第"+mingci+"名");
					 String content=info.getString("content");
					 about.setText(content);
					 String nuoshu=info.getString("flower_sum");
					 nuoshu_tv.setText(nuoshu);
					 String juesejieshao=info.getString("desc");
					 juesejieshao_tv.setText(juesejieshao);
					 yanzhi_tv.setText(info.getString("face_num"));
					 shencai_tv.setText(info.getString("figure_num"));
					 caiyi_tv.setText(info.getString("art_num"));

					 // 设置播放器  并关联videoview
                     mMediaCtrl = new MediaController(XuanXiuXiangQingActivity.this,false);
					 // 拿到视频控制条并且关联播放器
                     mMediaCtrl.setAnchorView(shiping);
					 // 将播放器关联控制条
                     mMediaCtrl.setMediaPlayer(shiping);
					 // 将控制条关联videoview
                     shiping.setMediaController(mMediaCtrl);

                     // 得到焦点
                     shiping.requestFocus();
					 // 开始播放
					 shiping.setVideoPath(radiourl);
					 // Playback starts right after the path is set, and it also starts while the
					 // album option is selected and the video view is hidden.
					 shiping.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void error(String msg) {
			// On failure the error is only logged, and every view keeps its layout default.
			LogUtil.e("请求网络失败，请稍后重试。");
		}
	};
	MyTask myTask = new MyTask(request, callBack);
	myTask.execute();
}


@Override
public void initData() {
	
}

@Override
public void initEvents() {
	
}

/**
 * Only the back text view is registered with this listener, so the default case does nothing.
 */
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.xuanxiuxiangqing_back_tv:
		finish();
		break;

	default:
		break;
	}
}
/**
 * Created again on each successful load with fast-forward and rewind disabled, and attached to
 * shiping.
 */
private MediaController mMediaCtrl;
}
