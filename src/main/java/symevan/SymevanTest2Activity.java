/*
 * Shows a titled grid of six sample article entries, two columns across the screen. onCreate
 * inflates the layout, and initView looks up the views and fills the list through initData. The
 * adapter is then created over that list.
 */
package symevan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.sylelix.bean.SymevanBean;
import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.List;

public class SymevanTest2Activity extends Activity{
	private SymevanTitleBar titleBar;
	private GridView gridView;
	private List<SymevanBean> list=new ArrayList<SymevanBean>();
	private SymevanGridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symevan_test2);
		
		initView();
		
		// The display width is split in half, so a 1080 px wide screen gives 540 px columns.
		int columnWidth=getWindowManager().getDefaultDisplay().getWidth()/2;
		gridView.setColumnWidth(columnWidth);
		
		adapter=new SymevanGridViewAdapter(list, this);
		gridView.setAdapter(adapter);
	}
	
	private void initView(){
		titleBar=(SymevanTitleBar) findViewById(R.id.symevan_title_bar2);
		titleBar.setText("聚华园");
		
		gridView=(GridView) findViewById(R.id.symevan_gv);
		
		// The list must be filled before the adapter is created in onCreate, so this call runs
		// inside initView.
		initData();
	}
	
	private void initData(){ //内部数据
		for(int i=0;i<6;i++){
			SymevanBean jb=new SymevanBean("文章"+i, "10", "120");//每个item用javabean来封装
			list.add(jb);
		}
	}
}
