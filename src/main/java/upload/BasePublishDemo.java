/*
 * Base Activity for a live-streaming publish screen that also runs a chat room beside the camera
 * preview. onCreate reads the user's credentials and the room ids, then init logs in to chat
 * through NimUtils, binds the views and calls the subclass's initEnv. mEasyStreaming and
 * mStreamingProfile are never assigned in this class, so they must be set before onResume and
 * before the START_PREVIEW callback. Streaming events arrive in onStateChanged; preview start logs
 * the stream details and begins recording. Replies from NimUtils and LiveUtils come through the
 * shared handler, which registers the incoming-message observer and appends to the same list the
 * observer fills for MsgAdapter.
 */
package upload;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.MsgAdapter;
import com.sylelix.app.nim.NimUtils;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.example.zrtapp.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.selvalio.common.util.DeviceUtils;
import com.selvalio.live.UEasyStreaming;
import com.selvalio.live.UStreamingProfile;
import com.selvalio.live.widget.UAspectFrameLayout;

import java.util.ArrayList;
import java.util.List;

import preference.Log2FileUtil;
import preference.Settings;

/**
 * 推流相关显示/停止等方法公共控制
 */
public abstract class BasePublishDemo extends Activity implements UEasyStreaming.UStreamingStateListener,
        View.OnClickListener {
    private static final String TAG = "BasePublishDemo";

    /**
     * The countdown loop runs from this index down to COUNTDOWN_END_INDEX inclusive, so three tick
     * messages are sent (3, 2, 1).
     */
    public static final int COUNTDOWN_START_INDEX = 3;

    public static final int COUNTDOWN_END_INDEX   = 1;

    /**
     * The what code on each countdown tick sent to uiHandler; arg1 carries the remaining count.
     */
    public static final int MSG_UPDATE_COUNTDOWN  = 1;

    /**
     * Each tick sleeps this long first, so the last tick is sent about 3000 ms after the thread
     * starts.
     */
    public static final int COUNTDOWN_DELAY       = 1000; // ms

    public static final int DEFAULT_BEAUTIFY_FILTER_LEVEL = 2;

    protected LiveUtils liveUtils;

    protected UEasyStreaming mEasyStreaming;

    protected String         rtmpPushStreamDomain = "publish.example";

    protected Settings       mSettings;

    // camera preview container
    protected UAspectFrameLayout mPreviewContainer;

    protected ViewGroup      mContainer;

    protected TextView       mCountDownTxtv;

    protected TextView       mBitrateTxtv;

    protected View           mFocusIndex;

    protected Button         mCurrentBeautifyLevelBtn;

    protected ImageButton    mCloseRecorderImgBtn;

    protected UStreamingProfile mStreamingProfile;

    protected boolean        isShutDownCountdown = false;

    protected UiHandler      uiHandler;

    /**
     * Read from the "room_num" intent extra; it is the key passed to liveUtils.startLive and
     * stopLive.
     */
    protected String         room_num;

    private String           nickname;

    private String           accid;

    private String           token;

    /**
     * Read from the "room_id" intent extra; it is used to enter, send to and exit the chat room.
     */
    private String           room_id;

    private NimUtils         nimUtils;

    /**
     * Five rows of four values, passed in order to applyFilterLevel. A row is picked by the level
     * button's id minus one, so ids 1 to 5 map to rows 0 to 4, and row 1 is used when there is no
     * button.
     */
    protected static int[][] BEAUTIFY_LEVEL    = { { 100, 100, 15, 15 }, { 80, 90, 20, 20 }, { 60, 80, 25, 25 },
            { 40, 70, 39, 30 }, { 32, 62, 40, 35 }              };

    /**
     * Called at the end of init, after initView, so an implementation can use the bound views such
     * as mPreviewContainer.
     */
    public abstract void initEnv();

    /**
     * Bound to the main looper, so countdown messages posted from the background thread in
     * onCreate are handled on the UI thread.
     */
    private class UiHandler extends Handler {

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }

    }

    @Override
    public void onClick(View view) {
        // tip_ib shows the top bar and message input and hides the buttons. A tap on the preview
        // container reverses this by hiding the input and showing the buttons again.
        switch (view.getId()) {
            case R.id.tip_ib:
                findViewById(R.id.top_rl).setVisibility(View.VISIBLE);
                msg_rl.setVisibility(View.VISIBLE);
                buttons_rl.setVisibility(View.GONE);
                break;
            case R.id.send_bt:
                if (TextUtils.isEmpty(msg_et.getText())) {
                    Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The sent text is not added to the list here. That happens when the handler
                    // receives 555, which reads msg_et again and then clears it.
                    nimUtils.sendMessage(room_id, msg_et.getText().toString());
                }
                break;
            case R.id.container:
                msg_rl.setVisibility(View.GONE);
                buttons_rl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStateChanged(int what, Object extra) {
        switch (what) {
            case UEasyStreaming.State.START_PREVIEW:
                Log.i(TAG, extra.toString());
                handleShowStreamingInfo();
                // The beauty filter is applied only when this is a PublishDemo4MediaCodec and
                // streaming has been created.
                if ((this instanceof PublishDemo4MediaCodec) && mEasyStreaming != null) {
                    // beautify filter is a SoftCodec Solution, only MediaCodec
                    // env enable
                    mEasyStreaming.applyFilter(UEasyStreaming.FILTER_BEAUTIFY);
                    // PublishDemo4MediaCodec the default use BEAUTIFY_LEVEL[1]
                    if (mCurrentBeautifyLevelBtn == null) {
                        mEasyStreaming.applyFilterLevel(BEAUTIFY_LEVEL[1][0],
                                BEAUTIFY_LEVEL[1][1],
                                BEAUTIFY_LEVEL[1][2],
                                BEAUTIFY_LEVEL[1][3]);
                    }
                    else {
                        // For example, a button id of 3 selects row 2, which applies 60, 80, 25,
                        // 25.
                        mEasyStreaming.applyFilterLevel(BEAUTIFY_LEVEL[mCurrentBeautifyLevelBtn.getId() - 1][0],
                                BEAUTIFY_LEVEL[mCurrentBeautifyLevelBtn.getId() - 1][1],
                                BEAUTIFY_LEVEL[mCurrentBeautifyLevelBtn.getId() - 1][2],
                                BEAUTIFY_LEVEL[mCurrentBeautifyLevelBtn.getId() - 1][3]);
                    }
                }
                break;
            case UEasyStreaming.State.START_RECORDING:
                Log.i(TAG, extra.toString());
                break;
            case UEasyStreaming.State.MEDIA_MUXER_PREPARED_ERROR:
                Toast.makeText(this, "prepare error: " + extra.toString(), Toast.LENGTH_LONG).show();
                break;
            case UEasyStreaming.State.MEDIA_MUXER_PREPARED_SUCCESS:
                Log.i(TAG, extra.toString());
                break;
            case UEasyStreaming.State.MEDIA_INFO_SIGNATRUE_FAILED:
                Toast.makeText(this, extra.toString(), Toast.LENGTH_LONG).show();
                break;
            case UEasyStreaming.State.MEDIA_ERROR_CAMERA_PREVIEW_SIZE_UNSUPPORT:
                Log.e(TAG, "MEDIA_ERROR_CAMERA_PREVIEW:" + extra.toString());
                break;
            case UEasyStreaming.State.BUFFER_OVERFLOW:
                Log.w(TAG, "unstable network");
                Toast.makeText(this, "unstable network", Toast.LENGTH_SHORT).show();
                break;
            case UEasyStreaming.State.MEDIA_INFO_NETWORK_SPEED:
                if (mBitrateTxtv != null) {
                    mBitrateTxtv.setVisibility(View.VISIBLE);
                    // extra is parsed as a long, and a non-numeric value would throw
                    // NumberFormatException. With integer division, 1500 shows "1K/s" and 2048
                    // shows "2K/s". Exactly 1024 shows "1024B/s" because the test is strictly
                    // greater.
                    long currentBitrate = Long.valueOf(extra.toString());
                    if (currentBitrate > 1024) {
                        mBitrateTxtv.setText(currentBitrate / 1024 + "K/s");
                    }
                    else {
                        mBitrateTxtv.setText(currentBitrate + "B/s");
                    }
                }
                break;
        }
    }

    /**
     * Called with true when the handler gets 777 and with false in onDestroy, so the observer is
     * attached only after that message arrives.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * The backing list handed to MsgAdapter. Both the incoming observer and the handler's 555 case
     * append to it, and the adapter sees new entries after notifyDataSetChanged.
     */
    private List<String> addedListItems = new ArrayList<>();

    /**
     * Starts at 0 and rises on each member-in notice. An exit lowers it only while it is above 1,
     * so once it reaches 1, exits never take it lower.
     */
    private int audience_num = 0;

    private MsgAdapter msgAdapter;

    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // The adapter is created on the first non-empty batch or the first sent message. Later
            // batches append to the same list and rely on that adapter already existing.
            if (addedListItems.isEmpty()) {
                // First branch: every message in the batch is converted into list entries, then
                // the adapter is built once after the loop.
                for (ChatRoomMessage message : messages) {
                    if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                        // Only room notification attachments are handled; other attachment types
                        // are skipped.
                        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                        Log.e("聊天室通知type",
                                (((ChatRoomNotificationAttachment) message.getAttachment()).getType() + ""));
                        switch (attachment.getType()) {
                            case ChatRoomMemberExit:
                                addedListItems.add(attachment.getOperatorNick() + "退出房间");
                                // For example, 2 becomes 1 on an exit, but 1 stays 1.
                                if (audience_num > 1) {
                                    audience_num--;
                                }
                                audience_tv.setText(audience_num + "");
                                break;
                            case ChatRoomMemberIn:
                                addedListItems.add(attachment.getOperatorNick() + "进入房间");
                                audience_num++;
                                audience_tv.setText(audience_num + "");

                                break;
                        }
                    }
                    // A message with non-empty content adds a "senderNick:content" entry. A
                    // notification that also carries content therefore adds two entries.
                    if (!TextUtils.isEmpty(message.getContent())) {
                        addedListItems.add(message.getChatRoomMessageExtension().getSenderNick() + ":"
                                + message.getContent());
                    }
                }
                // The adapter wraps the same list instance, so later appends show without building
                // a new adapter.
                msgAdapter = new MsgAdapter(BasePublishDemo.this, addedListItems);
                msg_list.setAdapter(msgAdapter);
            } else {
                // Later batches append to the list and then refresh and scroll once per message
                // inside the loop.
                for (ChatRoomMessage message : messages) {
                    if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                        Log.e("聊天室通知type",
                                (((ChatRoomNotificationAttachment) message.getAttachment()).getType() + ""));
                        switch (attachment.getType()) {
                            case ChatRoomMemberExit:
                                addedListItems.add(attachment.getOperatorNick() + "退出房间");
                                if (audience_num > 1) {
                                    audience_num--;
                                }
                                audience_tv.setText(audience_num + "");
                                break;
                            case ChatRoomMemberIn:
                                addedListItems.add(attachment.getOperatorNick() + "进入房间");
                                audience_num++;
                                audience_tv.setText(audience_num + "");

                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(message.getContent())) {
                        addedListItems.add(message.getChatRoomMessageExtension().getSenderNick() + ":"
                                + message.getContent());
                    }
                    LogUtil.e("接收聊天消息" + message.getContent() + message.getFromNick() + "");
                    msgAdapter.notifyDataSetChanged();
                    scrollMyListViewToBottom();
                }
            }

        }
    };

    /**
     * The scroll is posted to msg_list so it runs after the list has handled the data change. It
     * then selects the last row at index count minus one.
     */
    private void scrollMyListViewToBottom() {
        msg_list.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                msg_list.setSelection(msgAdapter.getCount() - 1);
            }
        });
    }

    private EditText msg_et;

    private RelativeLayout buttons_rl;

    private RelativeLayout msg_rl;

    private ListView msg_list;

    private TextView audience_tv;

    /**
     * setContentView must come before init, because initView looks up views in that layout. init
     * also runs before the countdown thread starts, so uiHandler already exists when the first
     * tick is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = new Settings(this);
        setContentView(R.layout.live_layout_live_room_view);
        accid = getSharedPreferences("user", MODE_PRIVATE).getString("accid", "");
        token = getSharedPreferences("user", MODE_PRIVATE).getString("token", "");
        this.nickname = getSharedPreferences("user", MODE_PRIVATE).getString("name", "");
        room_id = getIntent().getStringExtra("room_id");
        room_num = getIntent().getStringExtra("room_num");
        // LiveUtils receives the shared handler, so its replies are handled in the same switch as
        // NimUtils's.
        liveUtils = new LiveUtils(getApplicationContext(), handler);
        // Keeps the screen from turning off while this activity is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A setting of 0 requests orientation 0, which is Android's landscape constant. Any other
        // setting requests 1, which is portrait.
        if (mSettings.getVideoCaptureOrientation() == 0) {
            setRequestedOrientation(0);
        }
        else {
            setRequestedOrientation(1);
        }

        init();
        // 倒计时
        new Thread() {
            public void run() {
                // Runs i = 3, 2, 1. If a sleep is interrupted, the stack trace is printed and the
                // tick is still sent without waiting out the rest of the delay.
                for (int i = COUNTDOWN_START_INDEX; i >= COUNTDOWN_END_INDEX; i--) {
                    try {
                        Thread.sleep(COUNTDOWN_DELAY);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    } // sleep 1000ms
                    // Message.obtain takes a message from the platform's pool instead of
                    // allocating a new one.
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_COUNTDOWN;
                    msg.arg1 = i;
                    uiHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * uiHandler is created first. nimUtils is given the shared handler, and the result of doLogin
     * arrives there, where later codes trigger entering the room. accid and token are read again
     * with the same keys as in onCreate.
     */
    private void init() {
        uiHandler = new UiHandler(getMainLooper());
        nimUtils = new NimUtils(this, handler);
        nimUtils.doLogin();
        accid = getSharedPreferences("user", MODE_PRIVATE).getString("accid", "");
        token = getSharedPreferences("user", MODE_PRIVATE).getString("token", "");
        initView();
        initEnv();
    }

    /**
     * The container is both the camera preview and the tap target that hides the message input.
     */
    private void initView() {
        mPreviewContainer = (UAspectFrameLayout) findViewById(R.id.container);
        findViewById(R.id.tip_ib).setOnClickListener(this);
        mPreviewContainer.setOnClickListener(this);
        findViewById(R.id.send_bt).setOnClickListener(this);
        msg_et = (EditText) findViewById(R.id.msg_et);
        buttons_rl = (RelativeLayout) findViewById(R.id.buttons_rl);
        msg_rl = (RelativeLayout) findViewById(R.id.msg_rl);
        msg_list = (ListView) findViewById(R.id.msg_list);
        audience_tv = (TextView) findViewById(R.id.audience_tv);
        tips_switch_ib = (CheckBox) findViewById(R.id.tips_switch_ib);
        // When checked, the message list becomes INVISIBLE, so it keeps its layout space. When
        // unchecked, the list is shown again.
        tips_switch_ib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    msg_list.setVisibility(View.INVISIBLE);
                }
                else {
                    msg_list.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stops the live session for room_num and then pauses streaming. This depends on initEnv
     * having assigned mEasyStreaming.
     */
    @Override
    protected void onPause() {
        super.onPause();
        liveUtils.stopLive(room_num);
        mEasyStreaming.onPause();
    }

    /**
     * Mirrors onPause: it starts the live session for room_num and resumes streaming.
     */
    @Override
    protected void onResume() {
        super.onResume();
        liveUtils.startLive(room_num);
        mEasyStreaming.onResume();
    }

    /**
     * Stops file logging if it was enabled, ends the live session and streaming, detaches the chat
     * observer, and exits the chat room.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSettings.isOpenLogRecoder()) {
            Log2FileUtil.getInstance().stopLog();
        }
        liveUtils.stopLive(room_num);
        mEasyStreaming.onDestroy();
        registerObservers(false);
        nimUtils.exitRoom(room_id);
    }

    /**
     * Maps 200, 400, 600 and 800 to names. Any other value is returned as its decimal text, for
     * example 500 gives "500".
     */
    public String bitrateMode(int bitrateMode) {
        String str;
        switch (bitrateMode) {
            case 200:
                str = "VIDEO_BITRATE_LOW";
                break;
            case 400:
                str = "VIDEO_BITRATE_NORMAL";
                break;
            case 600:
                str = "VIDEO_BITRATE_MEDIUM";
                break;
            case 800:
                str = "VIDEO_BITRATE_HIGH";
                break;
            default:
                str = bitrateMode + "";
                break;
        }
        return str;
    }

    /**
     * Builds a summary from settings, the stream profile and the device, logs it, and then starts
     * recording. Because this runs on START_PREVIEW, recording begins once the preview starts. The
     * bitrate line is always bitrateMode(800), which is "VIDEO_BITRATE_HIGH". mStreamingProfile
     * must be set by this point.
     */
    public void handleShowStreamingInfo() {
        String info = "video width:" + mSettings.getVideoCaptureWidth() + "\n" + "video height:"
                + mSettings.getVideoCaptureHeight() + "\n" + "video bitrate:" + bitrateMode(800) + "\n"
                + "video fps:" + mSettings.getVideoFrameRate() + "\n" + "url:" + "rtmp://"
                + mStreamingProfile.getStream().getPublishDomain() + '/' + mStreamingProfile.getStream().getStreamId()
                + "\n" + "brand:" + DeviceUtils.getDeviceBrand() + "_" + DeviceUtils.getDeviceModel() + "\n"
                + "sdk version:" + "1.3.0" + "\n" + "android sdk version:"
                + Build.VERSION.SDK_INT + "\n" + "codec type:"
                + ((this instanceof PublishDemo4MediaCodec) ? "mediacodec" : "x264") + "\n";
        Log.e("BasePublishDemo", "@@" + info);
        mEasyStreaming.startRecording();
    }

    /**
     * Public with a single View parameter, which is the form Android requires for methods named in
     * a layout's onClick attribute.
     */
    public void close_live(View view) {
        BasePublishDemo.this.finish();

    }

    public void swith_camera(View view) {
        mEasyStreaming.switchCamera();
    }

    private CheckBox tips_switch_ib;

    /**
     * A Handler built without a looper binds to the thread that constructs the activity. It
     * receives every reply from NimUtils and LiveUtils, since both were given this instance.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 777:
                    // The only place the incoming-message observer is registered.
                    registerObservers(true);
                    break;
                case 800:
                    // Codes 800 and 888 both cause the chat room to be entered.
                    nimUtils.enterRoom(room_id);
                    break;
                case 888:
                    nimUtils.enterRoom(room_id);
                    break;
                case 700:
                    Toast.makeText(BasePublishDemo.this, "登陆聊天室失败", Toast.LENGTH_SHORT).show();
                    break;
                case 555:
                    // The entry uses the text in msg_et when this message is handled, not when
                    // send was pressed. The field is then cleared. If no incoming batch has
                    // created the adapter yet, it is created here on the same list.
                    addedListItems.add(nickname + ":" + msg_et.getText().toString());
                    msg_et.setText("");
                    if (msgAdapter == null) {
                        msgAdapter = new MsgAdapter(BasePublishDemo.this, addedListItems);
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

}
