/*
 * Framework Fragment whose onCreate only calls super, adding no behavior.
 */
package com.sylelix.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class MyBaseFragment extends Fragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
