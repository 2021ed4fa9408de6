/*
 * Shows a two-level expandable list built from intent extras and returns the tapped child as the
 * activity result. onCreate reads group titles from the "pname" string list and a parallel nested
 * list of JueseBean from "jueseList", then setListData turns them into the map rows that
 * SimpleExpandableListAdapter needs. onChildClick looks the tapped item up in allJueseList by the
 * same group and child positions, so both extras must line up by index. The back button closes the
 * screen without setting a result.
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

public class XuanzeJueseActivity extends ExpandableListActivity implements View.OnClickListener
{
	ExpandableListView expandableListView;
	/**
	 * Group rows for the adapter, one map per entry of list, each under the key "group".
	 */
	List<Map<String, String>> gruops = new ArrayList<Map<String, String>>();
	/**
	 * Child rows, one inner list per entry of allJueseList, each map under the key "child"; the
	 * adapter pairs child list j with group j.
	 */
	List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
	ArrayList<String> list;
	List<List<JueseBean>> allJueseList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanzejuese);

		Intent intent = getIntent();
		// Both extras must be present, since setListData calls size() on them directly.
		list = intent.getStringArrayListExtra("pname");
		allJueseList = (List<List<JueseBean>>) intent.getSerializableExtra("jueseList");
		// Must run after list and allJueseList are set, because it reads both fields.
		setListData();

		findViewById(R.id.xuanzejuese_back).setOnClickListener(this);

	}

	/**
	 * Holds the inner list being converted; it is only used inside the loop in setListData.
	 */
	List<JueseBean> jueselist;

	public void setListData()
	{

		for (int i = 0; i < list.size(); i++)
		{// 为每组添加标题
			Map<String, String> title_1 = new HashMap<String, String>();
			// Two spaces are put before each title, so "A" is shown as "  A".
			title_1.put("group", "  " + list.get(i));
			gruops.add(title_1);
		}
		for (int j = 0; j < allJueseList.size(); j++)
		{
			jueselist = allJueseList.get(j);// 为每组添加子项
			List<Map<String, String>> childs_1 = new ArrayList<Map<String, String>>();
			for (int i = 0; i < jueselist.size(); i++)
			{
				Map<String, String> title_1_content_1 = new HashMap<String, String>();
				title_1_content_1.put("child", jueselist.get(i).getJueseName());
				childs_1.add(title_1_content_1);
			}
			childs.add(childs_1);
		}

		// The two resources after each data list serve as the group and child row layouts, and the
		// "group" and "child" values are written into textGroup and textChild.
		SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(this, gruops, R.drawable.groups,
				new String[]
				{ "group" }, new int[]
				{ R.id.textGroup }, childs, R.drawable.childs, new String[]
				{ "child" }, new int[]
				{ R.id.textChild });
		setListAdapter(sela);

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		Intent intent = new Intent();
		ArrayList<String> xuanzejuese = new ArrayList<String>();
		// The result list is read by position: index 0 is the name, 1 is getJueseXiangqing, and 2
		// is getId.
		xuanzejuese.add(allJueseList.get(groupPosition).get(childPosition).getJueseName());
		xuanzejuese.add(allJueseList.get(groupPosition).get(childPosition).getJueseXiangqing());
		xuanzejuese.add(allJueseList.get(groupPosition).get(childPosition).getId());
		intent.putStringArrayListExtra("xuanzeJuese", xuanzejuese);
		// RESULT_OK with the "xuanzeJuese" extra goes back to the activity that started this one.
		setResult(RESULT_OK, intent);
		finish();
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public boolean setSelectedChild(int groupPosition, int childPosition, boolean shouldExpandGroup)
	{
		return super.setSelectedChild(groupPosition, childPosition, shouldExpandGroup);
	}

	@Override
	public void setSelectedGroup(int groupPosition)
	{
		groupPosition = groupPosition + 1;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Finishing without setResult gives the caller RESULT_CANCELED.
		case R.id.xuanzejuese_back:
			finish();
			break;

		default:
			break;
		}

	}
}
