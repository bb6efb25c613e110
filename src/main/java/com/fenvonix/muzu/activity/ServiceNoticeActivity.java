/*
 * Shows the service agreement screen from the activity_service_content layout with a fixed header
 * title. Its only interaction is the header's left button, which finishes the activity and returns
 * to whatever screen launched it.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.muzu.R;

public class ServiceNoticeActivity extends Activity {

	private static final String TAG = "MainActivity";
	private TextView Titletextview;
	Bundle bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_content);
		Titletextview=(TextView) findViewById(R.id.title);
		
		Titletextview.setText("服务协议");
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ServiceNoticeActivity.this.finish();
			}
		});
	}

	
}
