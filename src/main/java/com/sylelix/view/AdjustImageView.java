/*
 * An ImageView that keeps an image's aspect ratio by fixing one side to the space its parent
 * offers and deriving the other. The first onMeasure that sees a positive width stores the spec
 * sizes as maxWidth and maxHeight; imgW_H supplies the image's pixel size, and the mode from
 * setType decides whether setH or setW rewrites the layout params. After openLoadCheck, later
 * redraws skip a recycled bitmap and show the resource from setIsRecycledDrawable instead.
 */
package com.sylelix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 用于定宽高的ImageView
 * 
 * 有宽定高
 * 
 * 使用时需要设置ScaleType只能够设为ScaleType.CENTER_CROP
 */
public class AdjustImageView extends ImageView {
	
	/**
	 * While either bound is 0, the next onMeasure recaptures both from the specs.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;
	
	private int imgWidth = 0;
	private int imgHeight = 0;
	
	private int drawableInt;
	
	public enum AdjustImageViewType {
		/**通过高度定义图片尺寸*/
		HEIGHT,
		/**无特性*/
		NONE,
		/** 通过宽度定义图片尺寸 */
		WIDTH
	}
	
	private AdjustImageViewType measureWith;
	
	//默认关闭回收检查
	private boolean isOpen = false;
	
	public AdjustImageView(Context context) {
		this(context, null);
	}

	public AdjustImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AdjustImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setScaleType(ImageView.ScaleType.CENTER_CROP);
		measureWith = AdjustImageViewType.NONE;
	}
	
	public void setType(AdjustImageViewType type) {
		this.measureWith = type;
	}
	
	/**
	 * Before the first measure maxWidth is still 0, so nothing changes here and onMeasure applies
	 * the size later; afterwards the layout params are rewritten at once.
	 */
	public void imgW_H(int w, int h) {
		imgWidth = w;
		imgHeight = h;
		if(measureWith == AdjustImageViewType.WIDTH)
		setH();
		else if(measureWith == AdjustImageViewType.HEIGHT)
			setW();
	}
	
	public void openLoadCheck() {
		this.isOpen = true;
	}
	
	public void setIsRecycledDrawable(int drawable) {
		this.drawableInt = drawable;
	}
	
	/**自适应高度**/
	private int setH() {
		int measureHeight = 0;
		if(imgWidth > 0 && imgHeight > 0 && maxWidth > 0) {
			// Example: maxWidth 1080 and a 600x400 image give 1080/600*400 = 720; the float result
			// is truncated to an int.
			measureHeight = (int) ((float)maxWidth / (float)imgWidth * (float)imgHeight);
			ViewGroup.LayoutParams lp = this.getLayoutParams();
			lp.width = maxWidth;
			lp.height = measureHeight;
			this.setLayoutParams(lp);
		}
		return measureHeight;
	}
	
	/**自适应宽度**/
	private int setW() {
		int measureWidth = 0;
		if(imgWidth > 0 && imgHeight > 0 && maxHeight > 0) {
			measureWidth = (int) ((float)maxHeight / (float)imgHeight * (float)imgWidth);
			ViewGroup.LayoutParams lp = this.getLayoutParams();
			lp.width = measureWidth;
			lp.height = maxHeight;
			this.setLayoutParams(lp);
		}
		return measureWidth;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if(maxWidth <= 0 || maxHeight <= 0) {
			
			maxWidth = MeasureSpec.getSize(widthMeasureSpec);
			maxHeight = MeasureSpec.getSize(heightMeasureSpec);
			
			if(maxWidth > 0) {
				if(measureWith == AdjustImageViewType.WIDTH) {
					int measureHeight = setH();
					setMeasuredDimension(maxWidth, measureHeight);
				} else if(measureWith == AdjustImageViewType.HEIGHT){
					int measureWidth = setW();
					setMeasuredDimension(measureWidth, maxHeight);
				} else {
					// In NONE mode the image is stretched to fill the view rather than cropped.
					setScaleType(ImageView.ScaleType.FIT_XY);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
				
			} else
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
		} else 
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}

	private boolean isLoad = false;
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Resetting isLoad makes the first draw after a new drawable skip the recycle check.
		isLoad = false;
		super.setImageDrawable(drawable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(isLoad && isOpen) {
			try {
				// A drawable that is not a BitmapDrawable makes this cast throw; the exception is
				// swallowed and drawing goes on normally.
				Bitmap bmp = ((BitmapDrawable)getDrawable()).getBitmap();
				if(bmp != null) {
					if(bmp.isRecycled()) {
						setBackgroundResource(drawableInt);
						return;
					}
				}
			} catch(Exception e) {
			}
		}
		isLoad = true;
		super.onDraw(canvas);
	}

}
