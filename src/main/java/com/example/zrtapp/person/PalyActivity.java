/*
 * Shows one video's detail page. On create it reads the video id and owner id from the launching
 * intent and posts the id to the detail endpoint. A successful reply sets the cover image, loads
 * the video path into the player, and fills in the title, author and comment list. Posting a
 * comment reruns the same request with onlycomment set, so the text and list refresh without
 * resetting the player. Tipping is a chain of handler messages: the order reply (99 or 100) starts
 * payment, and a payment string containing the success status (999) starts the order-state query,
 * whose reply arrives as 1000. Sharing fetches share data first, then opens a share panel.
 */
package com.example.zrtapp.person;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.CommentAdapter;
import com.sylelix.bean.PlayResult;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PayOrderUtils;
import com.sylelix.utils.PayUtils;
import com.sylelix.utils.ToastUtil;
import com.sylelix.view.PayDialog;
import com.example.zrtapp.PersonalcenterActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.SiLiaoJiemian;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import dialog.LoadingDialog;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import widget.MyVideoView;

/**
 * The activity is its own listener for view clicks and for the player's prepared, completion and
 * error callbacks.
 */
public class PalyActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private MyVideoView videoView;
	private String id;
	private String userid;
	private TextView tv_title;
	private RelativeLayout include_title;
	private MediaController mMediaCtrl;
	/**
	 * Starts false to match the portrait layout, and is flipped only by setFullScreen.
	 */
	private boolean isFullscreen = false;
	private ImageView iv_fullscreen;
	private ProgressBar progressBar;
	private TextView tv_video_name;
	private TextView tv_video_author;
	private RelativeLayout rl_down;
	private TextView tv_reward;
	private ListView listView1;
	private TextView tv_comment;
	private EditText et_comment;
	private TextView tv_release;
	private ImageView iv_play;
	CommentAdapter adapter;
	private String uid;
	/**
	 * When true, the next detail reply skips initVideoView, so a refresh after a comment keeps the
	 * current playback.
	 */
	private boolean onlycomment=false;
	private TextView right_tv;
	private String shareurl;
	private String sharecontent;
	private String sharetitle;
	private String sharepic;
	private UMImage shareimage;
	private String sharenickname;
	private LoadingDialog lodingDialog;
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume, so a reload after returning to the screen sets up the player
		// again.
		onlycomment=false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_play);
		// Runs on the main thread, so the results posted by the pay helpers and callbacks can
		// touch views and show toasts here.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ToastUtil.showShort(PalyActivity.this, "评论成功");
					// Set before loadingData so the reply that reloads the comments does not call
					// initVideoView again.
					onlycomment=true;
					loadingData();
					
					break;
				case 99:
					try {
						JSONObject json = new JSONObject((String) msg.obj);
						// A code of 1 means the order was created. The orderNo is kept in a field
						// because case 999 needs it later for the state query.
						if (json.getInt("code") == 1) {
							orderNo = json.getJSONObject("data").getString(
									"orderNo");
							String url = json.getJSONObject("data").getString(
									"url");
							// price is the amount saved in doConfirm before the order was
							// requested.
							payOrderUtils.pay(price, "打赏", "描述", orderNo, url);
						} else {
							Toast.makeText(PalyActivity.this, "生成订单失败",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(PalyActivity.this, "生成订单失败",
								Toast.LENGTH_LONG).show();
					}

					break;
				case 100:
					Toast.makeText(PalyActivity.this, "生成订单失败",
							Toast.LENGTH_LONG).show();
					break;
				case 999:
					String resultInfo = (String) msg.obj;
					// resultStatus 为“9000”代表支付成功
					if (resultInfo.contains("resultStatus={9000}")) {
						Log.e("payresult", (String) msg.obj);
						// 此处调用视频支付接口
						payUtils.payVideoState(orderNo);
					} else {
						Toast.makeText(PalyActivity.this, "打赏失败",
								Toast.LENGTH_LONG).show();
					}
					break;

				case 1000:
					// 支付视频状态，1成功
					try {
						JSONObject json = new JSONObject((String) msg.obj);
						if (json.getInt("code") == 1) {
							Toast.makeText(PalyActivity.this, "打赏成功",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(PalyActivity.this, "打赏失败",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(PalyActivity.this, "打赏失败",
								Toast.LENGTH_LONG).show();
					}

				default:
					break;
				}
			}

		};
		// Is null when no uid is saved. The tip button checks for null, while initView reads the
		// same key with an empty default.
		buyuserid = getSharedPreferences("user", MODE_PRIVATE).getString("uid",
				null);
		// Both helpers receive this handler, and their results come back as the message codes
		// handled above.
		payUtils = new PayUtils(this, handler);
		payOrderUtils = new PayOrderUtils(this, handler);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		userid = intent.getStringExtra("userid");
		LogUtil.i("PalyActivity接收到参数：id=" + id + "--userid=" + userid);
		initView();
	}

	/**
	 * Every outcome dismisses the loading dialog that loadingData created. onFinished dismisses it
	 * as well.
	 */
	private CommonCallback<String> videoPalyCallback = new CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cex) {
			LogUtil.i("videoPalyCallback_onCancelled:" + cex.getMessage());
			lodingDialog.dismiss();
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			LogUtil.i("videoPalyCallback_onError:" + throwable.getMessage());
			lodingDialog.dismiss();
		}

		@Override
		public void onFinished() {
			LogUtil.i("videoPalyCallback_onFinished:请求结束");
			lodingDialog.dismiss();
		}

		@Override
		public void onSuccess(String body) {
			LogUtil.i("videoPalyCallback_onSuccess,请求成功:"+body);
			Gson gson=new Gson();
			// The body is trimmed before parsing, so leading or trailing whitespace around the
			// JSON does not break Gson.
			PlayResult result = gson.fromJson(body.trim(), PlayResult.class);

			// Appending "" turns the code into text, so only a value that prints as 1 counts as
			// success.
			if ("1".equals(result.getCode()+"")) {
				// The media field, with the server prefix, becomes the image on the play overlay,
				// and the pic field, with the same prefix, becomes the video path.
				ImageLoader.getInstance().displayImage("http://203.0.113.10" + result.getData().getInfo().getMedia(), iv_play);
				LogUtil.i("图片完整地址："+"http://203.0.113.10" + result.getData().getInfo().getMedia());
				
				String urlStr = "http://203.0.113.10" + result.getData().getInfo().getPic();
				LogUtil.i("urlStr:="+urlStr);
				Log.e("刷新评论",onlycomment+"");
				// Skipped on a comment refresh, because setVideoPath would reload the stream.
				if(!onlycomment)
				{
				initVideoView(urlStr);
				}
				// 作品名称
				tv_video_name.setText(result.getData().getInfo().getRemark());
				// 作者
				tv_video_author.setText(result.getData().getInfo().getUsername());
				// 设置评论数
				if (result.getData().getCommend() != null && result.getData().getCommend().size()!=0) {
					tv_comment.setText("评论("+ result.getData().getCommend().size() + ")");
					// A fresh adapter is built over the whole returned list on each load. For
					// example, three comments give the label 评论(3) and three rows.
					adapter = new CommentAdapter(PalyActivity.this, result.getData().getCommend());
					listView1.setAdapter(adapter);
					
				} else {
					tv_comment.setText("评论(0)");
					
				}

			} else {
				ToastUtil.showShort(PalyActivity.this, "加载失败");
			}
			lodingDialog.dismiss();
		}
	};

	/**
	 * Handles the reply to sendComment. onFinished clears the input box whatever the outcome.
	 */
	private CommonCallback<String> commentCallback = new CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cex) {
			LogUtil.i("videoPalyCallback_onCancelled:" + cex.getMessage());
			lodingDialog.dismiss();
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			LogUtil.i("videoPalyCallback_onError:" + throwable.getMessage());
			lodingDialog.dismiss();
		}

		@Override
		public void onFinished() {
			LogUtil.i("videoPalyCallback_onFinished:请求结束");
			et_comment.setText("");
			lodingDialog.dismiss();
		}

		@Override
		public void onSuccess(String body) {
			LogUtil.i("发表评论请求成功:"+body);
			
			try {
				// 将返回内容转成json对象
				JSONObject jsan = new JSONObject(body.trim());
				// code 返回成功1
				int code = jsan.getInt("code");
				if (code == 1) {
					et_comment.setText("");
					onlycomment=true;
					// Message 1 shows the success toast and reloads the detail on the handler.
					handler.sendEmptyMessage(1);
				} else {
					ToastUtil.showShort(PalyActivity.this, "评论失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShort(PalyActivity.this, "评论失败");
			}
		}
	};

	/**
	 * These fields are assigned in onCreate before initView runs, so the handler and the pay
	 * helpers exist before any click can use them.
	 */
	private PayOrderUtils payOrderUtils;
	private String orderNo;
	private PayUtils payUtils;
	Handler handler;
	private PayDialog payDialog;
	String buyuserid=null;
	private String price;

	private void initView() {
		// Defaults to an empty string here. The tip check uses buyuserid instead, which defaults
		// to null.
		uid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");
		include_title = (RelativeLayout) findViewById(R.id.include_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("分享");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("视频详情");
		videoView = (MyVideoView) findViewById(R.id.videoview);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		iv_fullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
		rl_down = (RelativeLayout) findViewById(R.id.rl_down);
		tv_video_name = (TextView) findViewById(R.id.tv_video_name);
		tv_video_author = (TextView) findViewById(R.id.tv_video_author);
		tv_reward = (TextView) findViewById(R.id.tv_reward);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		listView1 = (ListView) findViewById(R.id.listView1);
		et_comment = (EditText) findViewById(R.id.et_comment);
		tv_release = (TextView) findViewById(R.id.tv_release);
		findViewById(R.id.tv_hezuo).setOnClickListener(this);

		iv_play.setOnClickListener(this);
		tv_reward.setOnClickListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);

		// Hides the play overlay once playback starts. Both states hide the spinner, except that
		// onPlay hides it only while the player reports it is playing.
		videoView.setPlayPauseListener(new MyVideoView.PlayPauseListener() {
			@Override
			public void onPlay() {
				iv_play.setVisibility(View.GONE);
				// 保证播放时progressBar不显示
				if (videoView.isPlaying()) {
					progressBar.setVisibility(View.GONE);
				}
				LogUtil.i("当前播放状态为：播放");
			}

			@Override
			public void onPause() {
				progressBar.setVisibility(View.GONE);
				LogUtil.i("当前播放状态为：暂停");
			}
		});

		findViewById(R.id.iv_back).setOnClickListener(this);
		iv_fullscreen.setOnClickListener(this);
		tv_release.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		// Runs after every view is bound, because the detail callback writes into these views.
		loadingData();
	}

	private void loadingData() {
		// A new dialog is created on each call and stored in the field, so the callbacks dismiss
		// the most recent one.
		lodingDialog = new LoadingDialog(this, null);
		lodingDialog.show();
		
		RequestParams params = new RequestParams("http://www.app.example/phone/web/index.php/Api/HotVideo/videoDetail");
		params.addBodyParameter("id", id);
		x.http().post(params, videoPalyCallback);
	}

	/**
	 * 发送评论
	 * 
	 * @param content
	 */
	private void sendComment(String content) {
		// Text that is empty or only whitespace is rejected before any request is made.
		if (content.trim().isEmpty()) {
			ToastUtil.showShort(this, "评论内容不能为空");
		} else {
			LogUtil.i("发表评论请求参数: userid="+userid+"&--id="+id+"&--userid="+userid);
			RequestParams params = new RequestParams("http://www.app.example/phone/web/index.php/Api/HotVideo/inInfomation");
			// uid is the logged-in poster, join_id is the video owner's id, and works_id is the
			// video id.
			params.addBodyParameter("userid", uid);
			// 视频所属userid
			params.addBodyParameter("join_id", userid); 
			params.addBodyParameter("content", content); 
			// works_id视频id
			params.addBodyParameter("works_id", id);  
			
			LogUtil.e("userid="+userid+"&join_id="+id+"&content="+content);
			x.http().post(params, commentCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_fullscreen:
			setFullScreen();
			break;
		case R.id.iv_play:
			videoView.start();
			break;
		case R.id.tv_reward:
			// With no saved uid, the user is sent to the personal center and this screen closes.
			if(buyuserid==null)
			{
				Toast.makeText(this, "您还未登录，请登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this,PersonalcenterActivity.class));
				finish();
				return;
			}
			// A new PayDialog is built on every tap and gets its own listener.
			payDialog=new PayDialog(this);
			payDialog.show();
			
			payDialog.setClicklistener(new PayDialog.ClickListenerInterfacePay() {
				@Override
				public void doConfirm(String money) {
					// Only an exact "0" or an empty entry is rejected. Entries such as "0.0" or
					// "00" pass through to the order request.
					if(TextUtils.equals(money,"0")||TextUtils.isEmpty(money)){
						Toast.makeText(PalyActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
						return;
					}
					// Saved here because the order reply in case 99 passes this amount on to
					// payment.
					price=money;
					payDialog.dismiss();
					/**
					 * 此处调用打赏接口，生成订单，然后调用支付接口
					 */
					payUtils.payVedio(money, userid, id);
					
				}

				@Override
				public void doCancel() {
					payDialog.dismiss();
				}
			});
			
			
			break;
		case R.id.tv_hezuo:
			// uid counts as logged out when it equals the text null or is any ending of it, such
			// as the empty default read in initView.
			if("null".endsWith(uid)||uid==null)
			{
				Toast.makeText(this, "对不起，您还未登录！", 0).show();
				startActivity(new Intent(this,PersonalcenterActivity.class));
			}else
			{
				// The chat screen receives the owner as recipient, the current user as sender, and
				// the two endpoint strings it uses.
				Intent intent= new Intent(this,SiLiaoJiemian.class);
				intent.putExtra("to_user_id", userid);
				intent.putExtra("from_user_id", uid);
				Log.e("hezuo", userid+"=="+uid);
				intent.putExtra("url","http://www.app.example/phone/web/index.php/Api/YuanVideo/personTalk");
				 intent.putExtra("joinurl", "http://www.app.example/phone/web/index.php/Api/YuanVideo/talkContent");
				 startActivity(intent);
			}
			
			break;
		case R.id.tv_release:
			if("null".endsWith(uid)||uid==null)
			{
				Toast.makeText(this, "对不起，您还未登录！", 0).show();
				startActivity(new Intent(this,PersonalcenterActivity.class));
			}else
			{
				sendComment(et_comment.getText().toString());
			}
			
			break;
		case R.id.right_tv:
			// Share data is fetched again on every tap, and the panel opens only after a
			// successful, parsable reply.
			RequestParams params2=new RequestParams("http://www.app.example/phone/web/index.php/Api/Recover/shareVideo");
			params2.addBodyParameter("id", id);
			x.http().post(params2, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					Toast.makeText(PalyActivity.this, "获取分享数据失败", 0).show();
				}

				@Override
				public void onFinished() {}

				@Override
				public void onSuccess(String arg0) {
					LogUtil.e("share"+arg0);
				try {
					
					JSONObject jo=new JSONObject(arg0);
				
					// Any code other than 1 returns silently, with no toast and no panel.
					if(jo.getInt("code")!=1)
					{
						return;
					}
					JSONObject data=jo.getJSONObject("data");
					sharecontent=data.getString("content");
					sharetitle=data.getString("title");
					shareurl=data.getString("url");
					// The picture path gets the same server prefix that the detail reply uses.
					sharepic="http://203.0.113.10"+data.getString("pic");
					shareimage=new UMImage(PalyActivity.this, sharepic);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PalyActivity.this, "获取分享数据失败", 0).show();
					return;
				}
					
					// Five share targets are offered in the panel.
					SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
							{
			        		 SHARE_MEDIA.WEIXIN,
			                 SHARE_MEDIA.WEIXIN_CIRCLE,
			                 SHARE_MEDIA.SINA,
			                 SHARE_MEDIA.QQ,
			                 SHARE_MEDIA.QZONE
			                     };
					
					new ShareAction(PalyActivity.this).setDisplayList(displaylist)
			                .withText(sharecontent)
			                .withTitle(sharetitle)
			                .withTargetUrl(shareurl)
			                .withMedia(shareimage)
			                .setListenerList(new UMShareListener() {
								
								@Override
								public void onResult(SHARE_MEDIA platform) {
									Toast.makeText(PalyActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
								}
								
								@Override
								public void onError(SHARE_MEDIA platform, Throwable t) {
									 Toast.makeText(PalyActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
								}
								
								@Override
								public void onCancel(SHARE_MEDIA platform) {
									
								}
							})
			                .open();
					
					
				}
			});
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK so that its listener callbacks can fire after the
		// user returns from a share target.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 切换全屏
	 */
	private void setFullScreen() {
		// Leaving fullscreen restores the header and bottom panel, turns portrait back on, and
		// clears the fullscreen window flag.
		if (isFullscreen) {
			isFullscreen = false;
			include_title.setVisibility(View.VISIBLE);
			rl_down.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Clears only the FLAG_FULLSCREEN bit by masking it out and leaves the other window
			// flags as they are.
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		} else {
			isFullscreen = true;
			include_title.setVisibility(View.GONE);
			rl_down.setVisibility(View.GONE);

			// 去掉Activity上面的状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 强制为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
		}
	}

	/**
	 * 初始化视屏控制器
	 */
	private void initVideoView(String urlStr) {
		// The controller is anchored to the video view and drives it. setVideoPath comes last and
		// starts preparing the stream, which ends in onPrepared.
		mMediaCtrl = new MediaController(this, false);
		mMediaCtrl.setAnchorView(videoView);
		mMediaCtrl.setMediaPlayer(videoView);
		videoView.setMediaController(mMediaCtrl);
		videoView.requestFocus();
		videoView.setVideoPath(urlStr);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses playback whenever the activity leaves the foreground.
		videoView.pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only when the activity comes back after being stopped, not on the first start.
		videoView.resume();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.i("Media onError");
		// Only MEDIA_ERROR_SERVER_DIED gets its own message. Any other code shows the generic
		// text.
		String err = "未知错误";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			err = "媒体服务终止";
			break;

		default:
			break;
		}
		Toast.makeText(this, err, 1).show();
		// Returning true marks the error as handled, so the player does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.i("当前播放状态为：播完");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.i("Media onPrepared");
		// Hides the spinner once the stream is ready. Playback waits until the play overlay is
		// tapped.
		progressBar.setVisibility(View.GONE);
	}

}
