/*
 * Supplies a fragment whose whole view is the fragment_wenhualei layout, inflated against the
 * container without attaching it, leaving attachment to the fragment manager.
 */
package com.sylelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zrtapp.R;

public class WenHuaLeiFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wenhualei, container, false);
	}

}
