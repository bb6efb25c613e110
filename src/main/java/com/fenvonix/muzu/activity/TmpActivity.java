/*
 * A general screen on the activity_main layout whose header title is chosen from the integer
 * "item" extra passed by the launcher; the left header button finishes it.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.muzu.R;

public class TmpActivity extends Activity {

	private static final String TAG = "MainActivity";
	private TextView Titletextview;
	Bundle bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Titletextview=(TextView) findViewById(R.id.title);
		bundle=getIntent().getExtras();
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TmpActivity.this.finish();
			}
		});
		// getInt returns 0 when "item" is absent, so that case and any unlisted value such as 8
		// fall to default, which shows the same title as case 6. The Intent must carry extras at
		// all, or bundle is null here.
		switch (bundle.getInt("item")) {
		case 1:
			Titletextview.setText("最新优惠");
			break;
		case 2:
			Titletextview.setText("我的钱包");
			break;
		case 3:
			Titletextview.setText("发票申请");
			break;
		case 4:
			Titletextview.setText("价格表");
			break;
		case 5:
			Titletextview.setText("意见反馈");
			break;
		case 6:
			Titletextview.setText("更多");
			break;
		case 7:
			Titletextview.setText("常见问题");
			break;
		case 9:
			Titletextview.setText("我的消息");
			break;
		default:
			Titletextview.setText("更多");
			break;
		}
	}

	
}
