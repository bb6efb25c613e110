/*
 * Edits the account's display name and sex. Both arrive as extras from UserDetailActivity and
 * pre-fill an edit field and a two-button radio group. Save posts them to updateUserName with the
 * stored login id and authn token. The outcome is shown only as a toast and the screen stays open;
 * UserDetailActivity reloads the data when it resumes.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class UserChangeNameActivity extends Activity {

	private static final String TAG = "MainActivity";
	private TextView Titletextview;
	Bundle bundle;
	private EditText edittext_name;
	RadioButton male;
	RadioButton female;
	RadioGroup rGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_changename);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("账户管理");
		bundle = getIntent().getExtras();
		edittext_name = (EditText) findViewById(R.id.username);
		edittext_name.setText(bundle.getString("name"));
		rGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		male = (RadioButton) findViewById(R.id.radio0);
		female = (RadioButton) findViewById(R.id.radio1);
		// The boolean "sex" extra means male when true and selects radio0. getBoolean defaults to
		// false, so a missing extra selects radio1.
		if (bundle.getBoolean("sex")) {
			rGroup.check(R.id.radio0);
		} else {
			rGroup.check(R.id.radio1);
		}
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserChangeNameActivity.this.finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sex is sent as "1" for radio0 and "0" otherwise, the same encoding
				// UserDetailActivity reads back when it sets sex_male.
				if (male.isChecked()) {
					http("1",edittext_name.getText()
							.toString());
				} else {
					System.out.println("nnnnnn");
					http("0", edittext_name
							.getText().toString());
				}
			}
		});
	}

	/**
	 * Login data is not checked here: an absent id or authn is posted as an empty string.
	 */
	private void http(String sex, String name) {
		SharedPreferences info = getSharedPreferences("login", Context.MODE_PRIVATE);
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("sex", sex);
		params.put("username", name);
		params.put("userid", info.getString("id", ""));
		params.put("authn", info.getString("authn", ""));
		httpclient.post(
				getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/user/updateUserName", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String res) {
						// Any reply whose text contains "2000" is treated as success; everything
						// else, including an error body, shows the failure toast.
						if (res.contains("2000")) {
							Toast.makeText(UserChangeNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(UserChangeNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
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
