/*
 * Inflates a layout with a total-amount text view and a list view and keeps both references; the
 * declared url is never requested, so the views show only their layout contents.
 */
package com.sylelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zrtapp.R;

public class LiushuicbFragment extends Fragment
{
	View v;
	TextView jiner;
	ListView lv;
	String url="http://www.novelapp.example/phone/web/index.php/Api/Gether/financeShop";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.fragment_liushui, container, false);
		jiner=(TextView) v.findViewById(R.id.liushui_zongjiner);
		lv=(ListView) v.findViewById(R.id.liushuiList);
		return v;
	}
}
