/*
 * Shows a driver-detail screen with two mutually exclusive status labels, busy and free. The
 * selected label gets the theme color and the other turns gray; busy starts selected. Each tap
 * shows a short toast and repaints both labels, with no state kept beyond the colors. onResume and
 * onPause report the screen to the Umeng analytics agent.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.muzu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 司机详情
 */
public class DriverDetailActivity extends Activity {
	private final static String TAG = "MainActivity";
	Bundle bundle;
	TextView busyTextView;
	TextView freeTextView;
	private TextView Titletextview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_detail);
		Titletextview=(TextView)findViewById(R.id.title);
		Titletextview.setText("司机详情");
		
		// 取出bundle中的各种参数
		 bundle = getIntent().getExtras();

		
		busyTextView = (TextView)findViewById(R.id.textview_busy);
		freeTextView = (TextView)findViewById(R.id.textview_free);
		
		// Initial state marks busy as selected; the click handlers below repeat this same pair of
		// colors, so changing the selection look needs edits in all three places.
		busyTextView.setBackgroundColor(getResources().getColor(R.color.theme_color));
		freeTextView.setBackgroundColor(Color.GRAY);
		
		findViewById(R.id.leftbutton).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				 DriverDetailActivity.this.finish();
			}
			
		});
		
		
		busyTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(DriverDetailActivity.this, "忙碌", Toast.LENGTH_SHORT).show();
				busyTextView.setBackgroundColor(getResources().getColor(R.color.theme_color));
				freeTextView.setBackgroundColor(Color.GRAY);
			}
		});

		freeTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(DriverDetailActivity.this, "空闲", Toast.LENGTH_SHORT).show();
				busyTextView.setBackgroundColor(Color.GRAY);
				freeTextView.setBackgroundColor(getResources().getColor(R.color.theme_color));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent is told of resume and pause in matching pairs, one per lifecycle
		// callback.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
