/*
 * Plays a live stream in a player view and runs a chat room, gift payment and follow toggle beside
 * it. onCreate reads the user from preferences, parses the "liveinfo" extra to build the stream
 * URL and header, then logs in to chat; later steps arrive as numbered messages on the shared
 * handler. The handler drives the chat login sequence, the gift order and payment chain, and local
 * echo of sent messages. Incoming room messages and join or leave notices feed one list of chat
 * lines and a viewer count. onDestroy stops playback, unregisters the observer and leaves the
 * room.
 */
package play;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.MsgAdapter;
import com.sylelix.app.nim.NimUtils;
import com.sylelix.danmu.BarrageView;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PayOrderUtils;
import com.sylelix.utils.PayUtils;
import com.sylelix.view.PayDialog;
import com.example.zrtapp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvalio.player.widget.v2.UVideoView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import preference.Settings;

public class VideoActivity extends Activity implements UVideoView.Callback, View.OnClickListener{
    private final static String TAG = "VideoActivity";

	Settings mSettings;
	private UVideoView mVideoView;
	private EditText msg_et;
	private TextView nickname_tv,audience_tv;
	private RelativeLayout buttons_rl,msg_rl;
	private ListView msg_list;
	private CheckBox attention_cb,tips_switch_ib;
	private ImageView livehead_iv;
	private MsgAdapter msgAdapter;
	/**
	 * Parsed from the "liveinfo" intent extra in onCreate; stays null if that extra is not valid
	 * JSON, which makes later getString calls on it throw.
	 */
	private JSONObject liveinfo;
	/**
	 * 弹幕容器类
	 */
	private BarrageView containerView;
	private LiveUtils liveUtils;
	private PayUtils payUtils;
	/**
	 * Gift amount entered in the pay dialog, kept until an order reply (what 99) uses it to start
	 * the payment.
	 */
	private String price;
	private PayDialog payDialog;
	private PayOrderUtils payOrderUtils;
	private NimUtils nimUtils;
	private String room_id;
	/**
	 * Set from an order reply (what 99) and reused when a payment result (what 999) reports
	 * success, so both replies must arrive in that order.
	 */
	private String orderNo;
	private String accid;
	private String token;
	private String nickname;
	String rtmpPlayStreamUrl = "rtmp://stream.example/live/";
	/**
	 * Starts from the "onlinenum" field, then goes up on each join notice and down on each leave
	 * notice, but never below 1 through a leave.
	 */
	private int audience_num=0;
	/**
	 * Backing list for the chat adapter; each entry is one rendered line, such as "nick:text" or a
	 * join or leave notice.
	 */
	private List<String> addedListItems = new ArrayList<String>();
	/**
	 * Every helper built in onCreate gets this handler, and switchAttention posts 404 to it, so
	 * its cases run on the main thread and may touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Toast.makeText(VideoActivity.this, "生成订单失败", Toast.LENGTH_LONG).show();
				break;
				case 99:
					try {
						// An order reply is a JSON string whose data object holds orderNo and url;
						// any parse failure or a code other than 1 is reported as a failed order.
						JSONObject jobj2  = new JSONObject((String) msg.obj);
						if (jobj2.getInt("code")==1) {
							orderNo = jobj2.getJSONObject("data").getString("orderNo");
							String url = jobj2.getJSONObject("data").getString("url");
							payOrderUtils.pay(price, "礼物", "描述", orderNo, url);
						}else {
							Toast.makeText(VideoActivity.this, "生成订单失败", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(VideoActivity.this, "生成订单失败", Toast.LENGTH_LONG).show();
					}				
					break;
			case 999:
				if (((String) msg.obj).contains("resultStatus={9000}")) {
					// resultStatus 为“9000”则代表支付成功
					Log.e("payresult", (String) msg.obj);
					// Confirms the gift with the order number saved by the what-99 case; that
					// result comes back as what 1000.
					payUtils.payGiftState(orderNo);
				}else {
					Toast.makeText(VideoActivity.this, "送礼物失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 404:
				Toast.makeText(VideoActivity.this, "请求数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 700:
				Toast.makeText(VideoActivity.this, "登陆聊天室失败",
						Toast.LENGTH_SHORT).show();
				break;
			// Chat room events are only observed after this message, so messages that arrive
			// earlier are not shown.
			case 777:
				registerObservers(true);
				break;	
			// Both 888 and 800 enter the room saved from liveinfo's "groupid".
			case 888:
				nimUtils.enterRoom(room_id);
				break;		
			case 800:
				nimUtils.enterRoom(room_id);
				break;
			case 1000:
				try {
					JSONObject jobj = new JSONObject((String) msg.obj);
					if (jobj.getInt("code")==1) {
					Toast.makeText(VideoActivity.this, "送礼物成功",
							Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(VideoActivity.this, "送礼物失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(VideoActivity.this, "送礼物失败",
							Toast.LENGTH_LONG).show();
				}
				
				
			break;
			case 555:
				// Echoes the user's own message locally from what is still in the input box, then
				// clears it; sending in onClick does not add the line itself.
				addedListItems.add(nickname+":"+msg_et.getText().toString());
				msg_et.setText("");

				// The adapter may not exist yet if nothing has arrived from the room, so it is
				// created here on first use.
				if (msgAdapter == null) {
					msgAdapter = new MsgAdapter(VideoActivity.this, addedListItems);
					msg_list.setAdapter(msgAdapter);
				}
				msgAdapter.notifyDataSetChanged();
				scrollMyListViewToBottom();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 滚动到消息列表底部
	 */
	private void scrollMyListViewToBottom() {  
	    // Posted so the selection runs after the list has taken in the new items; it then selects
	    // the last row, getCount() - 1.
	    msg_list.post(new Runnable() {   
	        @Override  
	        public void run() {   
	        	msg_list.setSelection(msgAdapter.getCount() - 1); 
	        }  
	    });  
	}  
	/**
	 * Turns each batch of chat room messages into list lines and updates the viewer count; an
	 * empty or null batch is ignored.
	 */
	Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
		@Override
		public void onEvent(List<ChatRoomMessage> messages) {
			if (messages == null || messages.isEmpty()) {
				return;
			}
			// With no lines yet, the batch is collected first and a new adapter is set once;
			// otherwise each message is appended and the list is refreshed and scrolled after each
			// one.
			if (addedListItems.isEmpty()) {
				for (ChatRoomMessage chatRoomMessage : messages) {
					Log.e("聊天室通知type", chatRoomMessage.getAttachment()+"");
					if (chatRoomMessage.getAttachment() instanceof ChatRoomNotificationAttachment) {
						ChatRoomNotificationAttachment notificationAttachment =
							(ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
						Log.e("聊天室通知type", notificationAttachment.getType()+"");
						switch (notificationAttachment.getType()) {
						case ChatRoomMemberIn://进入房间
							addedListItems.add(notificationAttachment.getOperatorNick()+"进入房间");
							audience_num = audience_num+1;
							audience_tv.setText(audience_num+"");
							break;
						case ChatRoomMemberExit://退出房间
							addedListItems.add(notificationAttachment.getOperatorNick()+"退出房间");
							// The count never drops below 1 through a leave: at 1, a leave notice
							// keeps it at 1 and only adds the text line.
							if(audience_num>1){
								audience_num = audience_num-1;
							}
							audience_tv.setText(audience_num+"");
							break;
						default:
							break;
						}						
					}					
					// Notifications and text can come in the same message; only a non-empty
					// content adds a "sender:content" line.
					if (!TextUtils.isEmpty(chatRoomMessage.getContent())) {
						addedListItems.add(chatRoomMessage.getChatRoomMessageExtension().getSenderNick()+":"+
								chatRoomMessage.getContent());
					}
				}
				msgAdapter = new MsgAdapter(VideoActivity.this, addedListItems);
				msg_list.setAdapter(msgAdapter);
			}else {
				for (ChatRoomMessage chatRoomMessage : messages) {
					if (chatRoomMessage.getAttachment() instanceof ChatRoomNotificationAttachment) {
						ChatRoomNotificationAttachment notificationAttachment =
							(ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
						Log.e("聊天室通知type", notificationAttachment.getType()+"");
						switch (notificationAttachment.getType()) {
						case ChatRoomMemberIn:
							addedListItems.add(notificationAttachment.getOperatorNick()+"进入房间");
							audience_num = audience_num+1;
							audience_tv.setText(audience_num+"");
							break;
						case ChatRoomMemberExit:
							addedListItems.add(notificationAttachment.getOperatorNick()+"退出房间");
							if(audience_num>1){
								audience_num = audience_num-1;
							}
							audience_tv.setText(audience_num+"");
							break;
						default:
							break;
						}						
					}					
					if (!TextUtils.isEmpty(chatRoomMessage.getContent())) {
						addedListItems.add(chatRoomMessage.getChatRoomMessageExtension().getSenderNick()+":"+
								chatRoomMessage.getContent());
					}
					msgAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();
				}			
				
			}	
		}
	};
	/**
	 * 注册/注销消息服务
	 *
	 * @param register true为注册，false为注销
	 */
	private void registerObservers(boolean register) {
		// The same observer object must be passed for register and unregister; this runs with true
		// on what 777 and with false in onDestroy.
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_play2);
		// All three values default to an empty string when the "user" preferences hold no entry.
		accid = getSharedPreferences("user", MODE_PRIVATE).getString("accid", "");
		token = getSharedPreferences("user", MODE_PRIVATE).getString("token", "");
		nickname = getSharedPreferences("user", MODE_PRIVATE).getString("name", "");
		mVideoView = (UVideoView) this.findViewById(R.id.videoview);
		nickname_tv = (TextView) findViewById(R.id.nickname_tv);
		audience_tv = (TextView)findViewById(R.id.audience_tv);
		attention_cb = (CheckBox)findViewById(R.id.attention_cb);
		tips_switch_ib = (CheckBox)findViewById(R.id.tips_switch_ib);
		livehead_iv = (ImageView)findViewById(R.id.livehead_iv);
		liveUtils = new LiveUtils(VideoActivity.this, handler);
		payUtils = new PayUtils(VideoActivity.this, handler);
		payOrderUtils = new PayOrderUtils(VideoActivity.this, handler);
		findViewById(R.id.tip_ib).setOnClickListener(this);
		findViewById(R.id.gift_ib).setOnClickListener(this);
		findViewById(R.id.people_ib).setOnClickListener(this);
		mVideoView.setOnClickListener(this);
		findViewById(R.id.send_bt).setOnClickListener(this);
		msg_et = (EditText)findViewById(R.id.msg_et);
		buttons_rl = (RelativeLayout)findViewById(R.id.buttons_rl);
		msg_rl = (RelativeLayout)findViewById(R.id.msg_rl);
		msg_list = (ListView)findViewById(R.id.msg_list);
		// When checked, the message list is hidden but still takes up its space (INVISIBLE), so
		// the layout does not shift.
		tips_switch_ib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						if (arg1) {
							msg_list.setVisibility(View.INVISIBLE);
						}else {
							msg_list.setVisibility(View.VISIBLE);
						}
				
			}
		});
		attention_cb.setOnClickListener(this);
		
		// The follow state is changed through the click listener and the server reply in
		// switchAttention; this change listener does nothing.
		attention_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			}
		});
		
		mSettings = new Settings(this);

		mVideoView.setPlayType(UVideoView.PlayType.LIVE);//设置播放类型,点播或直播
		mVideoView.setPlayMode(UVideoView.PlayMode.NORMAL);//设置播放模式为全屏或小窗
		mVideoView.setRatio(2);
		mVideoView.setDecoder(1);
		mVideoView.registerCallback(this);


		try {
			liveinfo = new JSONObject(getIntent().getStringExtra("liveinfo"));
			mVideoView.setVideoPath(rtmpPlayStreamUrl+liveinfo.getString("room_num"));
			nickname_tv.setText(liveinfo.getString("nickname"));
			// Parsed apart from the rest so a non-numeric onlinenum leaves the count at 0 while
			// the label still shows the raw string.
			try {
				audience_num = Integer.parseInt(liveinfo.getString("onlinenum"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			audience_tv.setText(liveinfo.getString("onlinenum"));
			room_id = liveinfo.getString("groupid");
			String imagurl = "http://203.0.113.10" +liveinfo.getString("imgurl");
			ImageLoader.getInstance().displayImage(imagurl, livehead_iv);
			// Any attention value other than 0 shows as followed.
			if (liveinfo.getInt("attention")==0) {
				attention_cb.setChecked(false);
			}else {
				attention_cb.setChecked(true);
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Chat login is started last, after room_id has been read, because the later enter-room
		// steps on the handler use room_id.
		nimUtils = new NimUtils(VideoActivity.this, handler);
		nimUtils.doLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			// Muted before stopping and releasing so no sound continues while the player shuts
			// down.
			mVideoView.setVolume(0.0f, 0.0f);
			mVideoView.stopPlayback();
			mVideoView.release(true);
		}
		registerObservers(false);
		// Leaves the room saved from liveinfo; room_id is null if the intent data could not be
		// parsed.
		nimUtils.exitRoom(room_id);
		
	}


	/**
	 * 播放状态回调
	 * 
	 * @param what 事件类型
	 * @param message 附加信息
	 */
	@Override
	public void onEvent(int what, String message) {

		Log.d(TAG, "what:"+what+", message:"+message);

		// Only event 5 is shown to the user; every event is still logged above.
		switch (what) {
		case 5:
			Toast.makeText(this, "message:"+message, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public void close(View v)
	{
		// Closes the screen and leaves the chat room; onDestroy will also call exitRoom for the
		// same room.
		VideoActivity.this.finish();
		nimUtils.exitRoom(room_id);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the video switches the bottom bar from message input back to the buttons;
		// tip_ib does the reverse.
		case R.id.videoview:
			msg_rl.setVisibility(View.GONE);
			buttons_rl.setVisibility(View.VISIBLE);
			break;
		case R.id.attention_cb:
			switchAttention();
			break;
		case R.id.gift_ib:
			payDialog = new PayDialog(VideoActivity.this);
			payDialog.show();
			payDialog.setClicklistener(new PayDialog.ClickListenerInterfacePay() {

				@Override
				public void doConfirm(String pa) {
					// Only an empty amount or exactly "0" is refused; any other text is passed on
					// as the amount.
					if (TextUtils.equals(pa, "0")||TextUtils.isEmpty(pa)) {
						Toast.makeText(VideoActivity.this,
								"请输入金额", Toast.LENGTH_LONG).show();
					}else {
						price = pa;
						payDialog.dismiss();
						try {
							// The gift goes to the streamer's user_id, and the order reply arrives
							// as what 99 or 100.
							payUtils.payGift(pa,liveinfo.getString("user_id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void doCancel() {
					payDialog.dismiss();	
				}
			});
			break;
		case R.id.tip_ib:
			msg_rl.setVisibility(View.VISIBLE);
			buttons_rl.setVisibility(View.GONE);
			break;
		case R.id.send_bt:
			if (TextUtils.isEmpty(msg_et.getText())) {
				Toast.makeText(VideoActivity.this,
						"消息不能为空", Toast.LENGTH_SHORT).show();
			}else {
				// The line appears in the list only when what 555 comes back on the handler.
				nimUtils.sendMessage(room_id, msg_et.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Asks the server to toggle following the streamer and sets the checkbox from the reply,
	 * overriding the state the click just gave it.
	 */
	private void switchAttention() {
		String url = "http://api.example/phone/web/index.php/Live/Live/attention";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", getSharedPreferences("user", MODE_PRIVATE).getString("uid", ""));
		try {
			requestParams.put("zb_userid", liveinfo.getString("user_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put("userid", getSharedPreferences("user", MODE_PRIVATE).getString("uid", ""));
		Log.e("guanzhu", requestParams.toString());
		client.post(url, requestParams, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.e("获得的json=\n"+response);
				try {
					if (response.getInt("code")==1) {
						// A code of 1 with data "关注成功" means now followed; any other data with
						// code 1 means no longer followed.
						if (response.getString("data").equals("关注成功")) {
							attention_cb.setChecked(true);
						}else {
							attention_cb.setChecked(false);
						}
					}else {
						// A reply with another code, or one that cannot be read, shows the generic
						// request-failed toast through the handler.
						handler.sendEmptyMessage(404);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				} 
			}

		});

	}
}
