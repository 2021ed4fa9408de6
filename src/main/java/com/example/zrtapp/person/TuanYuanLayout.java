/*
 * Tile for one team member: it inflates its layout, loads the avatar from the server host plus the
 * bean's image path, shows the name, sizes itself to a third of the screen width, and opens
 * QitaActivity with the member's user id when tapped.
 */
package com.example.zrtapp.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.bean.TuanYuanBean;
import com.example.zrtapp.QitaActivity;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TuanYuanLayout extends LinearLayout {


    TuanYuanBean tuanYuanBean;
    ImageView touxiang;
    TextView name;
    LinearLayout layout;

    /**
     * This constructor leaves tuanYuanBean null, but initView reads it, so only the two-argument
     * form can build a tile.
     */
    public TuanYuanLayout(Context context) {
        super(context);
        initView(context);
    }

    public TuanYuanLayout(Context context, TuanYuanBean tuanYuanBean) {
        super(context);
        this.tuanYuanBean = tuanYuanBean;
        initView(context);
    }

    private void initView(final Context context) {
         inflate(context, R.layout.layout_tuanyuan   ,this);
        touxiang = (ImageView) findViewById(R.id.tuanyuan_touxiang_iv);
        name = (TextView) findViewById(R.id.tuanyuan_name_tv);
        // The image path is appended straight after the host, with no separator added.
        ImageLoader.getInstance().displayImage( "http://203.0.113.10"+tuanYuanBean.getIndeximg(),touxiang);
        name.setText(""+tuanYuanBean.getName());

        layout = (LinearLayout) findViewById(R.id.tuanyuan_layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // For example, a screen 1080 pixels wide gives 1080 / 3 - 10 = 350 pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 3 - 10;
        layout.setLayoutParams(layoutParams);
        layout.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( context,QitaActivity.class);
                // String concatenation turns a null id into the text "null".
                intent.putExtra("userid", ""+tuanYuanBean.getUser_id());
                context.startActivity( intent );
            }
        } );
    }
}
