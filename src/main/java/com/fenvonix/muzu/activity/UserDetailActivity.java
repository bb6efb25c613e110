/*
 * Shows the logged-in account's phone number, name and address, and links to the edit screens.
 * Each onResume reads id and authn from the "login" preferences and posts them to getUserById; the
 * response fills the three text views and sex_male. The edit buttons pass these displayed values
 * as extras, and returning from an edit screen runs onResume and a fresh load. Logging out wipes
 * the preferences and closes the screen.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends Activity {

	private static final String TAG = "MainActivity";
	private TextView Titletextview;
	Bundle bundle;
	TextView text_phonenumber;
	TextView text_name;
	TextView text_address;
	/**
	 * Set from the response's "sex" field ("1" gives true) and forwarded to
	 * UserChangeNameActivity; stays false until the first successful load.
	 */
	public boolean sex_male;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("账户管理");
		text_phonenumber = (TextView) findViewById(R.id.text_number);
		text_name = (TextView) findViewById(R.id.text_name);
		text_address = (TextView) findViewById(R.id.text_address);
		bundle = getIntent().getExtras();
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserDetailActivity.this.finish();
			}
		});

		findViewById(R.id.loginout_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
				// clear() removes every key in "login", not just id and authn. commit() writes
				// synchronously before the toast, so screens opened afterwards see the user as
				// logged out.
				sharedPreferences.edit().clear().commit();
				Toast.makeText(UserDetailActivity.this, "注销登录成功", Toast.LENGTH_SHORT).show();
				UserDetailActivity.this.finish();
			}
		});

		findViewById(R.id.detail_changename).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(UserDetailActivity.this, UserChangeNameActivity.class);
				i.putExtra("sex", sex_male);
				// Before any load succeeds, these extras carry whatever text the views held from
				// the layout.
				i.putExtra("name",text_name.getText().toString());
				startActivity(i);
			}
		});

		findViewById(R.id.detail_address).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(UserDetailActivity.this, UserChangeAddressActivity.class);
				i.putExtra("address",text_address.getText().toString());
				startActivity(i);
			}
		});
	}

	private void http(String userId, String authn) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("authn", authn);
		System.out.println("-->" + getResources().getString(R.string.app_host_short)
				+ "eFootbath/v1/verify/user/getUserById" + "?userid=" + userId);
		httpclient.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/user/getUserById",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String res) {
						try {
							JSONObject jsonObject = new JSONObject(res);
							// "data" is read as a string and parsed again, which accepts either a
							// nested object or a JSON-encoded string.
							JSONObject tmpjsonObject = new JSONObject(jsonObject.getString("data"));
							System.out.println("agenterid->" + tmpjsonObject.getString("agenterid"));
							System.out.println("picsrc->" + tmpjsonObject.getString("picsrc"));
							System.out.println("agentername->" + tmpjsonObject.getString("agentername"));
							System.out.println("money->" + tmpjsonObject.getString("money"));
							System.out.println("commonaddress->" + tmpjsonObject.getString("commonaddress"));
							System.out.println("sex->" + tmpjsonObject.getString("sex"));
							// The logging lines above read all six keys first, so a missing key
							// throws before sex_male or any view changes, leaving the previous
							// values intact. picsrc and money are only logged.
							sex_male=tmpjsonObject.getString("sex").equals("1");
							text_phonenumber.setText(tmpjsonObject.getString("agenterid"));
							text_name.setText(tmpjsonObject.getString("agentername"));
							text_address.setText(tmpjsonObject.getString("commonaddress"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences info = getSharedPreferences("login", Context.MODE_PRIVATE);
		// Runs on every resume, after onCreate has bound the views, so the callback can update
		// them. With no stored login, the request is still sent with empty id and authn.
		http(info.getString("id", ""), info.getString("authn", ""));
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
