/*
 * Lets the user edit a common address. The current value arrives as the "address" extra and fills
 * the edit field, and Save posts the field text to updateCommonAddress with the stored login id
 * and authn token. The result is reported only by a toast and the screen stays open;
 * UserDetailActivity reloads when it resumes. Umeng analytics session calls are paired in onResume
 * and onPause.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class UserChangeAddressActivity extends Activity {

	private static final String TAG = "MainActivity";
	private TextView Titletextview;
	Bundle bundle;
	private EditText edittext_address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_changeaddress);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("常住地址更改");
		bundle = getIntent().getExtras();
		edittext_address = (EditText) findViewById(R.id.username);
		// Requires the launching Intent to carry extras; UserDetailActivity supplies the address
		// it last displayed.
		edittext_address.setText(bundle.getString("address"));
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserChangeAddressActivity.this.finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				http(edittext_address.getText().toString());

			}
		});
	}

	/**
	 * No validation is done: an empty field is posted as an empty address. If nobody is logged in,
	 * id and authn default to empty strings.
	 */
	private void http(String address) {
		SharedPreferences info = getSharedPreferences("login", Context.MODE_PRIVATE);
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("address", address);
		params.put("userid", info.getString("id", ""));
		params.put("authn", info.getString("authn", ""));
		httpclient.post(
				getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/user/updateCommonAddress",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String res) {
						// Success is a substring test on the raw body, so any response containing
						// "2000" anywhere counts; every other reply shows the failure toast.
						if (res.contains("2000")) {
							Toast.makeText(UserChangeAddressActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(UserChangeAddressActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
