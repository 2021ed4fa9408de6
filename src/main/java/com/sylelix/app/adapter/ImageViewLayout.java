/*
 * A RelativeLayout that inflates one ImageView and loads into it, via Universal Image Loader, the
 * image at a fixed host prefix plus imgurl. Tapping the image opens a ShowImageDialog for the same
 * imgurl, and both of its callbacks dismiss it.
 */
package com.sylelix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylelix.app.view.ShowImageDialog;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewLayout extends RelativeLayout{
	
	private Context context;
	private ImageView iv;
	private String imgurl;
	

	/**
	 * imgurl stays null here, and string concatenation in initView turns it into the text "null"
	 * inside the URL.
	 */
	public ImageViewLayout(Context context){
		super(context);
		this.context = context;
		initView();
	}
	
	public ImageViewLayout(Context context,String imgurl){
		super(context);
		// imgurl must be set before initView, because initView builds the URL and the click dialog
		// from it straight away.
		this.context=context;
		this.imgurl=imgurl;
		initView();
	}

	private void initView(){
		inflate(context, R.layout.layout_imageview, this);
		iv=(ImageView) findViewById(R.id.layout_imageview_iv);
		ImageLoader.getInstance().displayImage("http://203.0.113.10"+imgurl, iv);
		iv.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				final ShowImageDialog showImageDialog = new ShowImageDialog(context, imgurl,2);
				showImageDialog.show();
				// The listener is attached after show(), and confirm and cancel both just close
				// the dialog.
				showImageDialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow(){

					@Override
					public void doConfirm() {
						showImageDialog.dismiss();
					}

					@Override
					public void doCancel() {
						showImageDialog.dismiss();
					}
				});
			}
		});
	}
}
