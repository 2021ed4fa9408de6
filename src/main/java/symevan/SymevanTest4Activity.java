package symevan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.zrtapp.R;

/**
 * 文章内容界面
 */
public class SymevanTest4Activity extends Activity{
	private SymevanTitleBar titleBar;
	private TextView writer,introduce;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symevan_test4);
		
		initView();
	}
	
	private void initView(){
		// Each id must exist in symevan_test4, otherwise the setText calls that follow throw a
		// NullPointerException.
		titleBar=(SymevanTitleBar) findViewById(R.id.symevan_title_bar4);
		titleBar.setText("文章内容");
		
		writer=(TextView) findViewById(R.id.article_writer); //作者昵称
		writer.setText("昵称");
		introduce=(TextView) findViewById(R.id.article_writer_introduce); //作者简介
		introduce.setText("个人简介");
	}
}
