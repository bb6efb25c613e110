/*
 * Shows a static price-list screen from the activity_price layout and sets a fixed header title.
 * It keeps no state and makes no network calls, and the header's left button closes it.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.muzu.R;

public class PriceActivity extends Activity {

	private static final String TAG = "MainActivity";
	private TextView Titletextview;
	Bundle bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		Titletextview=(TextView) findViewById(R.id.title);
		Titletextview.setText("价格表");
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PriceActivity.this.finish();
			}
		});
	}

	
}
