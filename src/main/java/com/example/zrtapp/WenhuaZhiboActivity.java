/*
 * Keeps a ViewPager, a RadioGroup and three buttons in step. Swiping to a page checks the matching
 * radio button and highlights one button, and checking a radio button jumps the pager to its page
 * without animation. Page i pairs with wenhuazhibo_rb(i+1) and wenhuazhibo_bt(i+1).
 */
package com.example.zrtapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylelix.utils.ViewPagerAdapter;

public class WenhuaZhiboActivity extends FragmentActivity {
	Button bt1, bt2, bt3;
	ViewPager vp;
	RadioGroup rg1;
	RadioButton wenhuazhibo_rb1, wenhuazhibo_rb2, wenhuazhibo_rb3;
	ViewPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenhuazhibo);
		rg1 = (RadioGroup) findViewById(R.id.wenhuazhibo_rg);
		wenhuazhibo_rb1 = (RadioButton) findViewById(R.id.wenhuazhibo_rb1);
		wenhuazhibo_rb2 = (RadioButton) findViewById(R.id.wenhuazhibo_rb2);
		wenhuazhibo_rb3 = (RadioButton) findViewById(R.id.wenhuazhibo_rb3);
		// The first radio button and bt1 are set before any listener is attached, so this initial
		// state fires no callback.
		wenhuazhibo_rb1.setChecked(true);
		bt1 = (Button) findViewById(R.id.wenhuazhibo_bt1);
		bt2 = (Button) findViewById(R.id.wenhuazhibo_bt2);
		bt3 = (Button) findViewById(R.id.wenhuazhibo_bt3);
		bt1.setSelected(true);

		vp = (ViewPager) findViewById(R.id.wenhuazhibo_vp);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					// check also fires the checked-change listener below, which sets the same page
					// again and repeats the button highlighting.
					rg1.check(R.id.wenhuazhibo_rb1);
					bt1.setSelected(true);
					bt2.setSelected(false);
					bt3.setSelected(false);
					break;
				case 1:
					bt1.setSelected(false);
					bt2.setSelected(true);
					bt3.setSelected(false);
					rg1.check(R.id.wenhuazhibo_rb2);
					break;
				case 2:
					bt1.setSelected(false);
					bt2.setSelected(false);
					bt3.setSelected(true);
					rg1.check(R.id.wenhuazhibo_rb3);
					break;

				// Positions other than 0 to 2 leave the radio buttons and highlights unchanged.
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.wenhuazhibo_rb1:
					// false switches the page without the scroll animation; in each case exactly
					// one button ends up selected.
					vp.setCurrentItem(0, false);
					bt1.setSelected(true);
					bt2.setSelected(false);
					bt3.setSelected(false);
					break;
				case R.id.wenhuazhibo_rb2:
					vp.setCurrentItem(1, false);
					bt1.setSelected(false);
					bt2.setSelected(true);
					bt3.setSelected(false);
					break;
				case R.id.wenhuazhibo_rb3:
					vp.setCurrentItem(2, false);
					bt1.setSelected(false);
					bt2.setSelected(false);
					bt3.setSelected(true);
					break;
				default:
					break;
				}

			}
		});
	}
}
