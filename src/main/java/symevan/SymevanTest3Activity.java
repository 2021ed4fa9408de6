/*
 * Shows a titled list of ten sample article rows. initView fills the list and then attaches it to
 * the ListView through SymevanGridViewAdapter, the same adapter the grid screen uses.
 */
package symevan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.sylelix.bean.SymevanBean;
import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.List;

public class SymevanTest3Activity extends Activity{
	private SymevanTitleBar titleBar;
	private ListView listview;
	private List<SymevanBean> list=new ArrayList<SymevanBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symevan_test3);
		
		initView();
	}
	
	private void initView(){
		// This id must exist in symevan_test3 and be a SymevanTitleBar, or the cast or setText
		// fails.
		titleBar=(SymevanTitleBar) findViewById(R.id.symevan_title_bar3);
		titleBar.setText("文章列表");
		
		listview=(ListView) findViewById(R.id.articleList_listview);
		
		// The data is added before setAdapter, so the adapter already sees all ten items when it
		// is first attached.
		initData();
		listview.setAdapter(new SymevanGridViewAdapter(list, this));
	}
	
	private void initData(){ //内部数据
		for(int i=0;i<10;i++){
			SymevanBean jb=new SymevanBean("文章标题"+i, "0", "1354");
			list.add(jb);
		}
	}
}
