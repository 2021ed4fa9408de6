package symevan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zrtapp.R;

/**
 * 聚华园标题栏
 */
public class SymevanTitleBar extends RelativeLayout{
	private TextView textView;

	/**
	 * This two-argument constructor is the one used when the bar is inflated from XML.
	 */
	public SymevanTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this as root adds the layout's views directly into the bar, so
		// symevan_text must be found inside it.
		LayoutInflater.from(context).inflate(R.layout.symevan_title, this);
		textView=(TextView) findViewById(R.id.symevan_text);
		
	}
	public void setText(String str){
		textView.setText(str);
	}
}
