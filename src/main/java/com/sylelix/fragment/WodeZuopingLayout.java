/*
 * Renders one of the user's works as a card with an image, a shortened title, a description and a
 * click count, sized to half the screen width. Tapping the card opens PalyActivity with the work's
 * id and owner. Tapping the delete icon asks for confirmation, then posts the id to a delete
 * endpoint and reports 100 on success or 101 on any failure to the handler. Each constructor
 * stores context, bean and handler before calling initView, which reads them.
 */
package com.sylelix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.WodeZuopingBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;
import com.example.zrtapp.person.PalyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeZuopingLayout extends RelativeLayout {

	private TextView name, miaoshu, dianjiliang;
	private ImageView imag, delete_iv;
	private Context context;
	/**
	 * Source of every field shown. When it is null the card is only inflated and sized, with no
	 * text, image or listeners.
	 */
	private WodeZuopingBean mBean;
	private RelativeLayout reLayout;
	/**
	 * Receives the 100 and 101 delete results. The one-argument constructor leaves it null, and
	 * the two-argument one creates a new Handler.
	 */
	private Handler handler;
	/**
	 * Rebuilt on each delete; holds only the id.
	 */
	private HashMap<String, String> params;
	private FrameLayout layout_wodezuoping_fl;
	
	public WodeZuopingLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 *  设置数据
	 * @param context
	 * @param mBean
	 */
	public WodeZuopingLayout(Context context , WodeZuopingBean mBean) {
		super(context);
		this.mBean = mBean;
		this.context = context;
		this.handler = new Handler();
		initView();
	}
	
	/**
	 * 设置数据和handler
	 * @param context
	 * @param mBean
	 * @param handler
	 */
	public WodeZuopingLayout(Context context , WodeZuopingBean mBean , Handler handler){
		super(context);
		this.mBean = mBean;
		this.context = context;
		this.handler = handler;
		initView();
	}
	
	
	private void initView() {
		// Inflates layout_zuopin with this view as parent, so the lookups below find its children.
		inflate(context, R.layout.layout_zuopin, this);
		
		imag = (ImageView) findViewById(R.id.layout_wodezuoping_iv);
		name = (TextView) findViewById(R.id.layout_wodezuoping_name_tv);
		miaoshu = (TextView) findViewById(R.id.layout_wodezuoping_miaoshu_tv);
		dianjiliang = (TextView) findViewById(R.id.layout_wodezuoping_dianjiliang_tv);
		reLayout = (RelativeLayout) findViewById(R.id.layout_wodezuoping_rl);
		delete_iv = (ImageView) findViewById(R.id.delete_iv);
		layout_wodezuoping_fl = (FrameLayout) findViewById(R.id.layout_wodezuoping_fl);
		
		//屏幕分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		//设置FrameLayout的尺寸
		ViewGroup.LayoutParams paLayoutParams = layout_wodezuoping_fl.getLayoutParams();
		//将图片宽度设置成屏幕一半的长度
		paLayoutParams.width = dm.widthPixels/2 - 30;
		
		if (mBean == null) {
			return;
		}
		
		if(!TextUtils.isEmpty(mBean.getTitle())){
			// Titles longer than six characters show the first five plus "...", so a
			// seven-character title becomes five characters and dots, while a six-character one is
			// shown whole.
			if (mBean.getTitle().length()>6) {
				name.setText(mBean.getTitle().substring(0, 5) + "...");
			}else {
				name.setText(mBean.getTitle());
			}
		}
		
		miaoshu.setText(mBean.getRemark());
		// The bean's pic path is appended to a fixed host prefix to form the image URI.
		String uri = "http://203.0.113.10"+mBean.getPic();
		ImageLoader.getInstance().displayImage(uri, imag);
		miaoshu.setText(mBean.getRemark());
		dianjiliang.setText("点击量:" + mBean.getBrowse());
		
		reLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads mBean at click time and passes its id and owner as the "id" and "userid"
				// extras.
				LogUtil.i("跳转播放界面传的userid="+mBean.getUser_id());
				Intent intent = new Intent();
				intent.putExtra("id", mBean.getId());
				intent.putExtra("userid", mBean.getUser_id());
				intent.setClass(context, PalyActivity.class);
				context.startActivity(intent);
			}
		});
		
		delete_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Deletion runs only from the positive button; the negative button just dismisses.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				//设置内容
				builder.setMessage("您确定删除该作品吗？");
				//设置标题
				builder.setTitle("提示");
				//设置确认按钮
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						//点击删除
						deleteProduct(mBean.getId());
					}
				});
				//设置取消
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});

				//创建一个dialog并显示
				builder.create().show();
			}
		});
		
	}


	/**
	 * @param id
	 */            
	private void deleteProduct(final String id) {
		// Replaced on each call, and doRequest reads this field, so it posts the id set here.
		params = new HashMap<String, String>();
		params.put("id", id);
		
		
		 //创建任务执行类实例
        MyTask.IRequest request = new MyTask.IRequest() {

            @Override
            public Object doRequest() {
                return Httputil.doPost("http://www.video.example/phone/web/index.php/Api/Recover/deleteWorks", params);
            }
        };
        //创建结果回调接口实例
        MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

            @Override
            public void seccess(Object obj) {
            	LogUtil.e("原创视频 "+"请求成功");
            	try {
            		// obj's text must be JSON with an integer "code"; code 1 sends 100, while
            		// other codes and parse failures send 101.
            		JSONObject json = new JSONObject(obj.toString());
            		int code = json.getInt("code");
            		LogUtil.e("原创视频obj.toString="+obj.toString()+"code="+code);
            		if (code==1) {
            			handler.sendEmptyMessage(100);
            		}else {
            			handler.sendEmptyMessage(101);
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            		handler.sendEmptyMessage(101);
            	}
            	
            }

            @Override
            public void error(String msg) {
            	
                LogUtil.e("请求网络失败，请稍后重试。");
                // Request errors also map to 101, so the handler sees one failure code for every
                // cause.
                handler.sendEmptyMessage(101);
            }
        };
        //创建任务执行类并开始执行任务
        MyTask myTask = new MyTask(request, callBack);
        // Starts the task built from the request and callback above.
        myTask.execute();
		
	}
	
	
	
}
