/*
 * Shows one contestant's detail page. onCreate reads the "userid" and "works_id" extras, binds the
 * views, then posts the works id to the player-detail endpoint; the reply is parsed into a
 * PlayerInfo that fills the text views, the video path and the photo slide list. A radio group
 * switches between the video and the album, and its third tab checks whether the contestant's room
 * is live before opening VideoActivity. Buttons follow, like, comment, chat, share or open a
 * vote-payment dialog, and payment results come back as Messages to one shared handler that chains
 * order creation, payment and a status check. playerInfo stays null until the first reply arrives,
 * so most actions test it first.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.activity.PlayVideoActivity;
import com.sylelix.app.browserphoto.ViewPagerActivity;
import com.sylelix.app.util.PersonStateUtil;
import com.sylelix.bean.ImageInfo;
import com.sylelix.bean.PlayerInfo;
import com.sylelix.broadcast.UpdateListener;
import com.sylelix.broadcast.UpdateManager;
import com.sylelix.contans.UrlConstant;
import com.sylelix.utils.JsonUtil;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PayOrderUtils;
import com.sylelix.utils.PayUtils;
import com.sylelix.view.ImageData;
import com.sylelix.view.PayDialog;
import com.sylelix.view.PointSlideView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import play.VideoActivity;

import widget.MyVideoView;

/**
 * Handles every button through the single onClick switch, and is registered with UpdateManager in
 * onCreate and unregistered in onDestroy.
 */
public class PlayerDetailsActivity extends Activity implements View.OnClickListener, UpdateListener {

    private String[] mTitles = { "相册", "视频", };// 标题

    /**
     * 直播工具类
     */
    private LiveUtils liveUtils;
    /**
     * 投票支付类
     */
    private PayUtils payUtils;
    /**
     * Its checked-change listener, set in initNavbar, swaps between the video container, the slide
     * view and the live-room lookup.
     */
    private RadioGroup rb;
    /**
     * Filled only from the PlayerInfo parsed in initPlayerData; until that reply arrives they show
     * the layout's own text.
     */
    private TextView tvUsername, tvRank, tvNuoshu, tvContent, tvRolename,
            tvDesc, tvFacescore, tvFigure, tvTalent, share_tv;
    private ImageView ivComment, ivPraise, ivAttention, iv_fullscreen;
    /**
     * The third button is made visible only when the loaded PlayerInfo has a non-empty room
     * number; its starting visibility comes from the layout.
     */
    private RadioButton xuanzezhibo, xuanzeshiping, xuanzexiangce;

    /**
     * Shown on the video tab and hidden on the album tab; the live tab leaves it as it was.
     */
    private RelativeLayout rl_videoView;

    /**
     * 播放视频
     */
    private MyVideoView shiping;
    /**
     * Null until initPlayerData succeeds; the share, comment, follow, like, chat and live paths
     * all check it before reading it.
     */
    private PlayerInfo playerInfo;
    /**
     * id comes from the "works_id" extra and goes to the detail, share and comment requests; uid
     * comes from the "userid" extra and is the vote target and the chat sender; room_num and
     * zb_userid are copied from playerInfo when the live tab is picked.
     */
    private String id, uid, room_num, zb_userid;
    private PointSlideView pointSlideView;
    /**
     * Rebuilt by initSlideViewData in the same order as the slide images, so slide positions and
     * URL positions line up when handed to the photo viewer.
     */
    private ArrayList<String> photourls;
    /**
     * Replaced on each score-button click; the dialog callbacks dismiss through this field, so
     * they act on the newest dialog.
     */
    private PayDialog payDialog;

    /**
     * 判断登陆
     */
    private PersonStateUtil personStateUtil;
    /**
     * 订单支付
     */
    private PayOrderUtils payOrderUtils;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 价格
     */
    private String price;

    /**
     * The helpers all get the shared handler, which is a field initializer and so already exists
     * here; initView runs before initData because the network callback writes straight into the
     * view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personStateUtil = new PersonStateUtil(this);
        setContentView(R.layout.activity_player_details);
        UpdateManager.getInstance().registerListtener(this);
        uid = this.getIntent().getStringExtra("userid");
        id = this.getIntent().getStringExtra("works_id");
        // All three helpers report back through this one handler, so its message codes must not
        // clash between them.
        liveUtils = new LiveUtils(this, handler);
        payUtils = new PayUtils(this, handler);
        payOrderUtils = new PayOrderUtils(this, handler);
        initView();
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {

        initPlayerData();

    }

    /**
     * 获取选手数据
     */
    private void initPlayerData() {
        // Each request builds its own client; the reply callback runs on the main thread, so views
        // can be set inside it directly.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Logs uid although only id is sent with the request.
        Log.e("QitaActivity:", "uid=" + uid);
        params.put("id", id);
        String url = UrlConstant.URL_PLAYER_DETAIL;

        // Only onSuccess is overridden, so the "获取数据失败" toast comes only from the catch below, not
        // from a failed HTTP call.
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                LogUtil.i("获得的json=\n" + response);
                try {
                    // Expects {"data":{"info":{...}}}; a missing key or a non-object value throws,
                    // the catch sends 404, and any views already set keep their new text.
                    JSONObject o = (JSONObject) response.get("data");// 获得data块
                    JSONObject o2 = (JSONObject) o.get("info");// 获得info块

                    // Gson maps the info object's keys onto PlayerInfo fields; keys with no
                    // matching field are ignored.
                    playerInfo = new Gson().fromJson(o2.toString(), PlayerInfo.class);
                    tvUsername.setText(playerInfo.getUsername());
                    tvRank.setText(playerInfo.getNum());
                    tvNuoshu.setText(playerInfo.getFlower_sum());
                    tvContent.setText(playerInfo.getContent());
                    // The role line is written only for a non-empty role name, with the "角色："
                    // prefix; otherwise the layout text stays.
                    if (!TextUtils.isEmpty(playerInfo.getRole_name())) {
                        tvRolename.setText("角色：" + playerInfo.getRole_name());
                    }
                    tvDesc.setText(playerInfo.getDesc());
                    tvFacescore.setText(playerInfo.getFace_num());
                    tvFigure.setText(playerInfo.getFigure_num());
                    tvTalent.setText(playerInfo.getArt_num());

                    // An empty or null room number leaves the live button as the layout made it.
                    if (!TextUtils.isEmpty(playerInfo.getRoom_num())) {
                        xuanzezhibo.setVisibility(View.VISIBLE);
                    }
                    // Both calls read playerInfo, so they must follow the assignment above; the
                    // video must be set up before the slides because a throw in either skips the
                    // rest.
                    initVideoData(); // 初始化视频地址
                    initSlideViewData();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(404);
                }
            }

        });

    }

    /**
     * 初始化视频数据
     */
    private void initVideoData() {
        // The false argument drops the fast-forward and rewind buttons from the controller.
        MediaController mMediaCtrl = new MediaController(this, false);
        // 设置VideoView与MediaController建立关联
        mMediaCtrl.setAnchorView(shiping);
        // 设置MediaController与VideoView建立关联
        mMediaCtrl.setMediaPlayer(shiping);

        shiping.setMediaController(mMediaCtrl);

        shiping.requestFocus();
        // Stored for the full-screen button; the URL is a plain concatenation, so URL_MAIN plus
        // "/a.mp4" gives URL_MAIN + "/a.mp4" with no separator added. Before this runs the field
        // is null, and full screen would pass a null extra.
        videopath = UrlConstant.URL_MAIN + playerInfo.getPic();
        shiping.setVideoPath(UrlConstant.URL_MAIN + playerInfo.getPic());
        Log.e("视频地址：", UrlConstant.URL_MAIN + playerInfo.getPic());

    }

    /**
     * 初始化slideView的数据
     */
    private void initSlideViewData() {
        // Each image becomes one slide and one viewer URL built the same way, so two images give
        // two slides and a two-entry photourls.
        ArrayList<ImageData> imageDatas = new ArrayList<ImageData>();
        photourls = new ArrayList<String>();
        for (ImageInfo imageInfo : playerInfo.getImages()) {
            imageDatas.add(new ImageData(UrlConstant.URL_MAIN + imageInfo.getImages())); // 网络图片
            photourls.add(UrlConstant.URL_MAIN + imageInfo.getImages());
        }
        // With no images the slide view is never given data, while photourls is still replaced by
        // an empty list, which stops the viewer from opening.
        if (!imageDatas.isEmpty()) {
            pointSlideView.setDatas(imageDatas);

        }
    }

    /**
     * Slide playback follows onResume and onStop, and video playback follows onPause and
     * onRestart; a pause that is not followed by a stop comes back through onResume, which
     * restarts only the slides.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pointSlideView.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pointSlideView.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shiping.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        shiping.resume();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_fullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
        pointSlideView = (PointSlideView) findViewById(R.id.point_slide_view);
        shiping = (MyVideoView) findViewById(R.id.vedio_view);
        rl_videoView = (RelativeLayout) findViewById(R.id.rl_videoView);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvRank = (TextView) findViewById(R.id.tv_rank);
        tvNuoshu = (TextView) findViewById(R.id.tv_nuoshu);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvRolename = (TextView) findViewById(R.id.tv_role_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvFacescore = (TextView) findViewById(R.id.tv_facescore);
        tvFigure = (TextView) findViewById(R.id.tv_figure);
        tvTalent = (TextView) findViewById(R.id.tv_talent);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivAttention = (ImageView) findViewById(R.id.iv_attention);
        share_tv = (TextView) findViewById(R.id.share_tv);
        // rb1 is the video tab, rb2 the album tab and rb3 the live tab, matching the branches in
        // initNavbar.
        rb = (RadioGroup) findViewById(R.id.activity_xuanxiuxiangqing_rg);
        xuanzeshiping = (RadioButton) findViewById(R.id.activity_xuanxiuxiangqing_rb1);
        xuanzexiangce = (RadioButton) findViewById(R.id.activity_xuanxiuxiangqing_rb2);
        xuanzezhibo = (RadioButton) findViewById(R.id.activity_xuanxiuxiangqing_rb3);
        findViewById(R.id.xuanxiuxiangqing_back_tv).setOnClickListener(this);
        findViewById(R.id.btn_facescore).setOnClickListener(this);
        findViewById(R.id.btn_figure).setOnClickListener(this);
        findViewById(R.id.btn_talent).setOnClickListener(this);
        findViewById(R.id.iv_whisper).setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivAttention.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        iv_fullscreen.setOnClickListener(this);
        // initNavbar must come after the lookups above because it uses rb, pointSlideView and the
        // radio buttons.
        initNavbar(); // 初始化导航
        initSlideView();
    }

    private void initSlideView() {
        // The tapped index is not put in the intent; the viewer receives the full URL list.
        pointSlideView.setOnPointSlideViewClickListener(new PointSlideView.PointSlideViewClickListener() {

            @Override
            public void slideViewClick(int index) {
                // 启动activity 浏览图片
                Intent intent = new Intent(PlayerDetailsActivity.this, ViewPagerActivity.class);
                intent.putStringArrayListExtra("photos", photourls);

                // Blocks the viewer when the list is empty; the intent is built either way.
                if (photourls.size() > 0) {
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 初始化导航按钮 视频、相册、直播
     */
    private void initNavbar() {

        // Video is the default tab, and setChecked runs before the listener is attached, so this
        // first check fires no tab-change logic.
        pointSlideView.setVisibility(View.GONE);
        xuanzeshiping.setChecked(true);
        rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Switching back to video only shows the container; playback does not restart by
                // itself.
                if (checkedId == R.id.activity_xuanxiuxiangqing_rb1) {
                    pointSlideView.setVisibility(View.GONE);
                    rl_videoView.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.activity_xuanxiuxiangqing_rb2) {
                    shiping.pause();
                    rl_videoView.setVisibility(View.GONE);
                    pointSlideView.setVisibility(View.VISIBLE);
                } else {
                    shiping.pause();
                    if (playerInfo == null) {
                        return;
                    }
                    // Copied into fields because getLiveState and getLiveInfo read them later from
                    // their async callbacks.
                    room_num = playerInfo.getRoom_num();
                    zb_userid = playerInfo.getUser_id();
                    if (personStateUtil.LoginState()) {
                        getLiveState(); // 获取直播状态
                    }

                }
            }

        });

    }

    /**
     * Written in initVideoData and read by the full-screen case of onClick.
     */
    private String videopath;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fullscreen:
                Intent intent = new Intent(this, PlayVideoActivity.class);
                intent.putExtra("videopath", videopath);
                startActivity(intent);
                break;
            case R.id.xuanxiuxiangqing_back_tv:

                finish();

                break;

            // Fetches share content for this works id and player number, then opens the share
            // panel from inside the reply, so nothing is shown until the server answers.
            case R.id.share_tv:
                if (playerInfo == null) {
                    break;
                }
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("id", id);
                params.put("num", playerInfo.getNum());
                String url = "http://www.app-host.example/phone/web/index.php/Api/Recover/getShare";
                client.post(url, params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {

                            // Any code other than 1 ends quietly with no panel and no toast.
                            if (!(response.getInt("code") == 1)) {
                                return;
                            }
                            JSONObject shareobject = response.getJSONObject("data");
                            sharenickname = shareobject.getString("nickname");
                            sharecontent = shareobject.getString("content");
                            sharetitle = shareobject.getString("title");
                            shareurl = shareobject.getString("url");
                            // The pic path from the reply is appended to a fixed host to form the
                            // share image URL.
                            sharepic = "http://203.0.113.10" + shareobject.getString("pic");

                            shareimage = new UMImage(PlayerDetailsActivity.this, sharepic);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(404);
                            return;
                        }
                        LogUtil.e("share" + response);

                        // Five platforms are offered; the text shown is the nickname, while
                        // sharecontent is stored but not passed to the panel.
                        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE } ;
                         new ShareAction(PlayerDetailsActivity.this).setDisplayList( displaylist )
                         .withText(sharenickname)
                         .withTitle(sharetitle)
                         .withTargetUrl(shareurl)
                         .withMedia(shareimage)
                         .setListenerList(new UMShareListener() {

                             @Override
                             public void onResult(SHARE_MEDIA platform) {
                                 Toast.makeText(PlayerDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                             }

                             @Override
                             public void onError(SHARE_MEDIA platform,
                                                 Throwable throwable) {
                                 Toast.makeText(PlayerDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

                             }

                             @Override
                             public void onCancel(SHARE_MEDIA platform) {

                             }

                         }).open();

                        super.onSuccess(statusCode, headers, response);
                    }
                });
                break;

            // Comment, follow, like and chat each need both loaded data and a logged-in state;
            // otherwise the tap does nothing here.
            case R.id.iv_comment:
                if (playerInfo != null && personStateUtil.LoginState()) {
                    comment(); // 点击评论
                }

                break;

            case R.id.iv_attention: // 关注
                if (playerInfo != null && personStateUtil.LoginState()) {
                    attention(); // 点击关注

                }

                break;
            case R.id.iv_praise:
                if (playerInfo != null && personStateUtil.LoginState()) {
                    praise();
                }

                break;

            // The three score buttons run the same dialog flow and differ only in the last payVote
            // argument: face "2", figure "3", talent "1".
            case R.id.btn_facescore: // 点击脸模分 充值
                payDialog = new PayDialog(this);
                payDialog.show();
                payDialog.setClicklistener(new PayDialog.ClickListenerInterfacePay() {

                    @Override
                    public void doConfirm(String str) {
                        // Only an exact "0" or an empty string is refused; "0.0" or "abc" passes
                        // through to payVote unchanged.
                        if (TextUtils.equals(str, "0") || TextUtils.isEmpty(str)) {
                            Toast.makeText(PlayerDetailsActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Must be saved before payVote, because the later order reply in case 99
                        // reads price to start payment.
                        price = str; // 存储金额

                        payDialog.dismiss();
                        // Votes for uid, the "userid" extra, not for playerInfo's user id.
                        payUtils.payVote(str, uid, "2");

                    }

                    @Override
                    public void doCancel() {
                        payDialog.dismiss();

                    }
                });

                break;
            case R.id.btn_figure: // 点击身材分 充值
                payDialog = new PayDialog(this);
                payDialog.show();
                payDialog.setClicklistener(new PayDialog.ClickListenerInterfacePay() {

                    @Override
                    public void doConfirm(String str) {
                        if (TextUtils.equals(str, "0") || TextUtils.isEmpty(str)) {
                            Toast.makeText(PlayerDetailsActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                            return;
                        }
                        price = str; // 存储金额
                        payDialog.dismiss();
                        payUtils.payVote(str, uid, "3");

                    }

                    @Override
                    public void doCancel() {
                        payDialog.dismiss();

                    }
                });
                break;
            case R.id.btn_talent: // 点击才艺分 充值
                payDialog = new PayDialog(this);
                payDialog.show();
                payDialog.setClicklistener(new PayDialog.ClickListenerInterfacePay() {

                    @Override
                    public void doConfirm(String str) {
                        if (TextUtils.equals(str, "0") || TextUtils.isEmpty(str)) {
                            Toast.makeText(PlayerDetailsActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                            return;
                        }
                        price = str; // 存储金额
                        payDialog.dismiss();
                        payUtils.payVote(str, uid, "1");

                    }

                    @Override
                    public void doCancel() {
                        payDialog.dismiss();

                    }
                });
                break;
            case R.id.iv_whisper:
                if (playerInfo != null && personStateUtil.LoginState()) {
                    whisper();
                }
                break;
        }

    }

    /**
     * 点击关注
     */
    private void attention() {
        // The current user id is read from the "user" preferences and is an empty string when
        // absent; "Attention" is sent as "1".
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getSharedPreferences("user", 0).getString("uid", ""));
        params.put("xx_userid", playerInfo.getUser_id());
        params.put("Attention", "1");
        String url = UrlConstant.URL_ATTENTION;
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The server message is toasted first, then the icon follows the code: 1 shows
                // followed, any other code shows not followed.
                Toast.makeText(PlayerDetailsActivity.this, JsonUtil.getDataMsg(response), Toast.LENGTH_SHORT).show();
                try {
                    if (response.getInt("code") == 1) {
                        ivAttention.setImageResource(R.drawable.ic_guanzhu_48dp);// 关注
                    } else {
                        ivAttention.setImageResource(R.drawable.ic_weiguanzhu_48dp); // 未关注
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.i(response);
                // Sends the update broadcast to registered listeners; this activity's own
                // notifyUpdate does nothing with it.
                UpdateManager.getInstance().sendBroadCast();
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    /**
     * 点赞
     */
    private void praise() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The sender comes from the "user" preferences and the receiver is the contestant's user
        // id.
        params.put("from_user_id", getSharedPreferences("user", 0).getString("uid", ""));
        params.put("to_user_id", playerInfo.getUser_id());
        String url = UrlConstant.URL_DIAN_ZAN;
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Toast.makeText(PlayerDetailsActivity.this, JsonUtil.getDataMsg(response), Toast.LENGTH_SHORT).show();
                try {
                    // Only code 1 changes the icon; any other code leaves it as it was.
                    if (response.getInt("code") == 1) {
                        ivPraise.setImageResource(R.drawable.ic_yidianzan_48dp); // 已点赞
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.i(response);
                UpdateManager.getInstance().sendBroadCast();
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    /**
     * 点击评论
     */
    private void comment() {
        Intent intent = new Intent(this, CommentActivity.class);
        // Passes the contestant's user id as "id" and the works id as "works_id".
        intent.putExtra("id", playerInfo.getUser_id());
        intent.putExtra("works_id", id);
        startActivity(intent);
        
    }

    // 私聊聊天界面
    private void whisper() {
        // Sends the contestant as receiver and uid as sender, plus the two endpoint URLs the chat
        // screen uses for sending and loading messages.
        Log.e("私聊", "to_user_id = " + playerInfo.getUser_id() + "from=" + uid);
        Intent intent = new Intent(this, SiLiaoJiemian.class);
        intent.putExtra("to_user_id", playerInfo.getUser_id());// 对方id
        intent.putExtra("from_user_id", uid);// 自己的id
        // 填写对应的网址
        intent.putExtra("url", "http://www.app-host.example/phone/web/index.php/Api/XxPerson/personTalk");
        intent.putExtra("joinurl", "http://www.app-host.example/phone/web/index.php/Api/XxPerson/talkContent");
        startActivity(intent);

    }

    /**
     * Called by UpdateManager broadcasts, such as the ones after follow and like; it is empty, so
     * this page does not refresh on them.
     */
    @Override
    public void notifyUpdate() {
        
    }
    
    
    
    /**
     * Filled by the share reply in onClick and used only for the share panel built in the same
     * callback.
     */
    private String sharenickname;
    
   private String sharecontent;
   
   private String sharepic;
   
   private UMImage shareimage;
   
   private String sharetitle;
   
   private String shareurl;



    /**
     * Forwards results to UMShareAPI so the share library can finish flows that went through other
     * activities.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
	}
    
    

    /**
	 * 获取直播状态
	 */
	private void getLiveState() {
		// Code 1 with data "正在直播" goes on to getLiveInfo; code 1 with other data sends 66
		// ("主播不在房间"); any other code or a parse error sends 404.
		String url = "http://www.app-host.example/phone/web/index.php/Live/Live/onLive";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("room_num", room_num);
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.e("获得的json=\n" + response);

				try {
					if (response.getInt("code") == 1) {
						if (response.getString("data").equals("正在直播")) {
							getLiveInfo();
						} else {
							handler.sendEmptyMessage(66);
						}
					} else {
						handler.sendEmptyMessage(404);

					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);

				}
			}
		});
	}
    

    /**
	 * 获取直播数据并进入直播间
	 */
	private void getLiveInfo() {
		// Sends the room number as "id", the host's user id and the current user id from
		// preferences; on code 1 the raw data string is passed to VideoActivity as the "liveinfo"
		// extra.
		String url = "http://www.app-host.example/phone/web/index.php/Live/Live/roomDetail";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", room_num);
		params.put("zb_userid", zb_userid);
		params.put("userid", this.getSharedPreferences("user", 0).getString(
				"uid", ""));
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.e("获得的json=\n" + response);

				try {
					if (response.getInt("code") == 1) {
						Intent intent = new Intent(PlayerDetailsActivity.this,
								VideoActivity.class);
						String j = response.getString("data");
						Bundle bundle = new Bundle();
						intent.putExtra("liveinfo", j);
						startActivity(intent);
					} else {
						handler.sendEmptyMessage(404);

					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}
			}
		});

	}

    /**
     * Created while the activity is built on the main thread, so it runs there and can show
     * toasts. This class itself sends only 66 and 404; the other codes arrive through the helpers
     * that share this handler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 99 carries the order reply as a JSON string; code 1 yields orderNo and a url
                // that start payment with the stored price. A non-string obj or bad JSON falls to
                // the same failure toast.
                case 99:
                    try {
                        JSONObject responseJson = new JSONObject((String) msg.obj);
                        if (responseJson.getInt("code") == 1) {
                            orderNo = responseJson.getJSONObject("data").getString("orderNo");
                            String url = responseJson.getJSONObject("data").getString("url");
                            payOrderUtils.pay(price, "投票", "描述", orderNo, url);

                        } else {
                            Toast.makeText(PlayerDetailsActivity.this, "生成订单失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PlayerDetailsActivity.this, "生成订单失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                // 999 carries the payment result text; only one containing the marker
                // "resultStatus={9000}" leads to the vote status check with the saved orderNo.
                case 999:
                    if (((String) msg.obj).contains("resultStatus={9000}")) {
                        Log.e("payresult", (String) msg.obj);
                        payUtils.payVoteState(orderNo);
                    } else {
                        Toast.makeText(PlayerDetailsActivity.this, "投票失败", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 66:
                    Toast.makeText(PlayerDetailsActivity.this, "主播不在房间", Toast.LENGTH_LONG).show();

                    break;

                case 100:
                    Toast.makeText(PlayerDetailsActivity.this, "生成订单失败", Toast.LENGTH_LONG).show();
                    break;

                case 404:
                    Toast.makeText(PlayerDetailsActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    break;
                // 1000 carries the vote status reply; code 1 shows success, and any other code or
                // parse error shows failure.
                case 1000:
                    try {
                        JSONObject responseJson1 = new JSONObject((String) msg.obj);
                        if (responseJson1.getInt("code") == 1) {
                            Toast.makeText(PlayerDetailsActivity.this, "投票成功", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(PlayerDetailsActivity.this, "投票失败", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(PlayerDetailsActivity.this, "投票失败", Toast.LENGTH_LONG).show();

                    }

                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so UpdateManager stops calling this activity
        // once it is destroyed.
        UpdateManager.getInstance().unRegisterListener(this);
    }
}
