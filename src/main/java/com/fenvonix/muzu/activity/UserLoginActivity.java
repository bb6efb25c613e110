/*
 * Signs a user in by phone number and password. The button checks that the phone, then the
 * password, is non-empty, each with its own toast, and only then posts both to the login endpoint.
 * A successful reply's id and authn, plus the phone as typed, go into the private login
 * preferences that other screens read for their requests, and then the screen closes.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends Activity {
	private TextView Titletextview;
	private EditText phonenumber;
	private EditText password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("用户登录");
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserLoginActivity.this.finish();
			}
		});
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phone = phonenumber.getText().toString();
				String pwd = password.getText().toString();
				if (phone.equals("")) {
					Toast.makeText(UserLoginActivity.this, "请填写电话号码", Toast.LENGTH_SHORT).show();
				} else if (pwd.equals("")) {
					Toast.makeText(UserLoginActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
				} else {
					http(phone, pwd);
				}
			}
		});
	}

	/**
	 * pwd is only sent, never stored. phone is final because the reply callback saves it.
	 */
	private void http(final String phone, String pwd) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phonenum", phone);
		params.put("password", pwd);
		client.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/user/login", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String res) {
				try {
					if (res.contains("2000")) {
						JSONObject data = new JSONObject(new JSONObject(res).getString("data"));
						// commit writes synchronously, so any screen resumed after finish already
						// reads the new id and authn.
						getSharedPreferences("login", Context.MODE_PRIVATE).edit()
								.putString("id", data.getString("id"))
								.putString("authn", data.getString("authn"))
								.putString("phonenumber", phone).commit();
						UserLoginActivity.this.finish();
					} else {
						// A refusal keeps the screen open and leaves the preferences untouched. A
						// reply without a message field is only logged.
						Toast.makeText(UserLoginActivity.this, new JSONObject(res).getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
