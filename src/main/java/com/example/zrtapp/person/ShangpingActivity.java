/*
 * Expandable list in which each group is a category name from the "pname" extra and its children
 * are the JueseBean names from the serialized "jueseList" extra. Groups and child lists are
 * matched by index, so both extras must have the same order and length. Tapping a child sends that
 * bean's name and details to XuanzeFenleiActivity and closes this screen.
 */
package com.example.zrtapp.person;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.sylelix.bean.JueseBean;
import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangpingActivity extends ExpandableListActivity implements View.OnClickListener{
	ExpandableListView expandableListView;
    /**
     * One map per category under the key "group", in the same order as list.
     */
    List<Map<String, String>> gruops = new ArrayList<Map<String, String>>();
    /**
     * One inner list per category, parallel to gruops; each child map holds a name under the key
     * "child".
     */
    List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
	ArrayList<String> list;//所有商品分类的名字
	List<JueseBean> jueselist;//某一个商品分类中的出名的对象
	List<List<JueseBean>> allJueseList; //点名所有的的分类出名的所有对象
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzejuese);

        Intent intent = getIntent();
        list = intent.getStringArrayListExtra("pname"); 

        // Unchecked cast: the extra must be a serialized list of lists of JueseBean.
        allJueseList = (List<List<JueseBean>>) intent.getSerializableExtra("jueseList");
        

        

        setListData();
        findViewById(R.id.xuanzejuese_back).setOnClickListener(this);
        
    }

    public void setListData() {
        // Both extras must be present; a null list throws on size() here.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> title_1 = new HashMap<String, String>();
            title_1.put("group", list.get(i));
            gruops.add(title_1);
        }
        for (int j  = 0; j < allJueseList.size(); j ++) {
        	// Overwritten on each pass, so afterwards it holds the last category's beans.
        	jueselist = allJueseList.get(j);
            List<Map<String, String>> childs_1 = new ArrayList<Map<String, String>>();
            for(int i = 0; i < jueselist.size(); i ++){
            	Map<String, String> title_1_content_1 = new HashMap<String, String>();
            	title_1_content_1.put("child", jueselist.get(i).getJueseName() );
                childs_1.add(title_1_content_1);
            }
            childs.add(childs_1);
        }
        // The key arrays map "group" to textGroup and "child" to textChild in the row layouts.
        SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(this, gruops,
                R.drawable.groups, new String[] { "group" }, new int[] { R.id.textGroup },
                childs,
                R.drawable.childs, new String[] { "child" }, new int[] { R.id.textChild });
        setListAdapter(sela);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
    	Intent intent = new Intent(this,XuanzeFenleiActivity.class);
    	 
    	ArrayList<String> xuanzejuese = new ArrayList<String>();
    	// The list carries the name at index 0 and the details at index 1.
    	xuanzejuese.add(allJueseList.get(groupPosition).get(childPosition).getJueseName());
    	xuanzejuese.add(allJueseList.get(groupPosition).get(childPosition).getJueseXiangqing());
    	intent.putStringArrayListExtra("xuanzefenlei", xuanzejuese);
    	startActivity(intent);
    	// Finishing here means going back from the next screen skips this list.
    	finish();
    	
    	return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    @Override
    public boolean setSelectedChild(int groupPosition, int childPosition,
                                    boolean shouldExpandGroup) {
        return super.setSelectedChild(groupPosition, childPosition, shouldExpandGroup);
    }

    @Override
    public void setSelectedGroup(int groupPosition) {
        // Does not call super, so selecting a group from code has no effect here.
        int i = groupPosition + 1;
    }

	@Override
	public void onClick(View v ) {
		switch(v.getId()){
		case R.id.xuanzejuese_back:      //返回按钮
			finish();
			break;
		}
	}
}
