/*
 * Shows categories as an expandable list and returns the one the user taps to the calling
 * activity. onCreate takes from the intent the group names ("pname"), the child names per group
 * ("jueseList") and matching child maps with an "id" key ("jueseList1"). setListData turns the
 * names into the one-key maps that SimpleExpandableListAdapter needs. Tapping a child sends back
 * its name in a one-element list under "xuanzefenlei" plus its "id", with RESULT_OK, and closes
 * the screen.
 */
package com.example.zrtapp.person;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分类界面
 */
public class XuanzeFenleiActivity extends ExpandableListActivity implements
		View.OnClickListener {

	/**
	 * Both lists are indexed alike: entry i of gruops is the header over the children in entry i
	 * of childs.
	 */
	List<Map<String, String>> gruops = new ArrayList<Map<String, String>>();
	List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
	ExpandableListView expandableListView;
	ArrayList<String> list;
	List<List<String>> allJueseList;
	List<List<Map<String, String>>> allJueseList1;
	List<String> jueselist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanzefenlei);
		Intent intent = getIntent();
		list = intent.getStringArrayListExtra("pname");
		allJueseList = (List<List<String>>) intent
				.getSerializableExtra("jueseList");
		allJueseList1 = (List<List<Map<String, String>>>) intent
				.getSerializableExtra("jueseList1");
		// 返回按钮
		this.findViewById(R.id.xuanzefenlei_back).setOnClickListener(this);

		setListData();

	}

	// 生成数据的方法
	public void setListData() {
		// All three extras must be present and line up by index. Group i of "pname" heads row i of
		// "jueseList", and "jueseList1" must have a map at every matching group and child
		// position.
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> title = new HashMap<String, String>();
			// Two leading spaces are added to each header for display.
			title.put("group", "  " + list.get(i));
			gruops.add(title);
		}
		// setListData appends to the field lists, so a second call would repeat every group and
		// child.
		for (int j = 0; j < allJueseList.size(); j++) {

			jueselist = allJueseList.get(j);
			// This local list hides the field. this.childs below is the field, and the adapter
			// built after the loop also gets the field.
			List<Map<String, String>> childs = new ArrayList<Map<String, String>>();
			for (int i = 0; i < jueselist.size(); i++) {
				Map<String, String> title_content = new HashMap<String, String>();
				title_content.put("child", jueselist.get(i));
				childs.add(title_content);
			}
			this.childs.add(childs);

		}

		SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(this,
				gruops, R.drawable.groups, new String[] { "group" },
				new int[] { R.id.textGroup }, childs, R.drawable.childs,
				new String[] { "child" }, new int[] { R.id.textChild });
		setListAdapter(sela);
	}

	// 点击子菜单事件
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		ArrayList<String> xuanzejuese= new ArrayList<String>();
		xuanzejuese.add(allJueseList.get(groupPosition).get(childPosition));
		intent.putStringArrayListExtra("xuanzefenlei", xuanzejuese);
		// The id comes from the parallel maps at the same positions, so a shorter inner list in
		// "jueseList1" would throw here.
		intent.putExtra("id", allJueseList1.get(groupPosition).get(childPosition).get("id"));
		this.setResult(Activity.RESULT_OK, intent);
		finish();
		// finish only schedules the close, so the base handler still runs before returning.
		return super.onChildClick(parent, v, groupPosition, childPosition, id);

	}

	@Override
	public boolean setSelectedChild(int groupPosition, int childPosition,
			boolean shouldExpandGroup) {

		return super.setSelectedChild(groupPosition, childPosition,
				shouldExpandGroup);
	}

	@Override
	public void setSelectedGroup(int groupPosition) {
		int i = groupPosition + 1;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.xuanzefenlei_back:
			this.finish();
			break;

		default:
			break;
		}

	}

}
