/*
 * Shows the waiting screen for a just-placed order, with the order id taken from the intent's
 * orderid extra (a missing extra shows as the text null), and closes on the back button.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.muzu.R;

public class WaitingActivity extends Activity {
	private TextView Titletextview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("等待接单");
		((TextView) findViewById(R.id.orderid)).setText("订单号：" + getIntent().getStringExtra("orderid"));
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WaitingActivity.this.finish();
			}
		});
	}
}
