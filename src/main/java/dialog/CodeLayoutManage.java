/*
 * Provides a shared helper that reads strings, text sizes, colours and drawables from resources
 * and builds layout parameters for views created in code. A single instance is created on the
 * first getInstance call and reused afterwards. It keeps only the application context, so it is
 * tied to no activity.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylelix.utils.DensityUtil;

/** 
 * Title: 代码布局辅助：读取资源、生成LayoutParams<br/> 
 */
public class CodeLayoutManage {
	/**
	 * Created lazily and never reset, so the context passed on the first call is the one used for
	 * the rest of the process.
	 */
	private static CodeLayoutManage instance;
	private Context context;
	
	/**
	 * These are instance copies of the framework constants, so callers can write m.WRAP_CONTENT on
	 * the helper.
	 */
	public int MATCH_PARENT=LinearLayout.LayoutParams.MATCH_PARENT; //-1
	public int WRAP_CONTENT=LinearLayout.LayoutParams.WRAP_CONTENT; //-2
	
	private CodeLayoutManage(Context context) {
		super();
		// Holding the application context rather than the caller's context lets the singleton
		// outlive any activity that created it.
		this.context = context.getApplicationContext();
	}
	
	public static CodeLayoutManage getInstance(Context context){
		if (instance==null) {
			instance=new CodeLayoutManage(context);
		}
		return instance;
	}
	
	/**
	 * 传入：id<br/>
	 * 返回：String
	 */
	public String getText(int id){
		return context.getResources().getString(id);
	}
	
	/**
	 * 传入：id<br/>
	 * 返回：sp
	 */
	public float getSize(int id){
		// getDimension returns pixels, and the value is passed through DensityUtil.px2sp because
		// TextView.setTextSize reads a bare float as sp.
		return DensityUtil.px2sp(context, context.getResources().getDimension(id));
	}
	
	/**
	 * 传入：id<br/>
	 * 返回：颜色
	 */
	public int getColor(int id){
		return context.getResources().getColor(id);
	}
	
	/**
	 * 传入：id<br/>
	 * 返回：背景drawable
	 */
	public Drawable getBackground(int id){
		return context.getResources().getDrawable(id);
	}
	
	/**
	 * 传入：id<br/>
	 * 返回：图片
	 */
	public Drawable getImageDrawable(int id){
		return context.getResources().getDrawable(id);
	}
	
	/**
	 * 传入：id<br/>
	 * 返回：小图片
	 */
	public Drawable getSideDrawable(int id){
		Drawable drawable= context.getResources().getDrawable(id);
		// setCompoundDrawables does not size a drawable itself, so the bounds are set here to the
		// drawable's minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	
	/**
	 * 传入：id<br/>
	 * 返回：动画
	 */
	public Drawable getAnimation(int id){
		return context.getResources().getDrawable(id);
	}
	
	/**
	 * 传入：宽高:px<br/>
	 * 返回：RelativeLayout.LayoutParams
	 */
	public RelativeLayout.LayoutParams getRelativeParams(int width,int height){
		return new RelativeLayout.LayoutParams(width,height);
	}
	
	/**
	 * 传入：宽高:px<br/>
	 * 返回：LinearLayout.LayoutParams
	 */
	public LinearLayout.LayoutParams getLinearParams(int width,int height){
		return new LinearLayout.LayoutParams(width,height);
	}
	
	/**
	 * 传入：宽高:px、权重<br/>
	 * 返回：LinearLayout.LayoutParams
	 */
	public LinearLayout.LayoutParams getLinearParams(int width,int height,float weight){
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(width,height);
		// For example, getLinearParams(0, WRAP_CONTENT, 1f) gives a child that takes its share of
		// the leftover width in a horizontal LinearLayout.
		lp.weight=weight;
		return lp;
	}
}
