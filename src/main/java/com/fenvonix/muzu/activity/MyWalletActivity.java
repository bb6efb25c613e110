/*
 * Shows the signed-in user's balance. onCreate posts the id and authn saved by the login screen to
 * the user lookup endpoint and copies the reply's data.money into the money view.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends Activity {
	private TextView Titletextview;
	private TextView money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("我的钱包");
		money = (TextView) findViewById(R.id.money);
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyWalletActivity.this.finish();
			}
		});
		SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Missing login values are sent as empty strings; the request is still made.
		params.put("userid", sp.getString("id", ""));
		params.put("authn", sp.getString("authn", ""));
		client.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/user/getUserById", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String res) {
				try {
					// The money value is shown verbatim: a reply data of {"money":"88.50"}
					// displays 88.50. A malformed reply is only logged, and the view keeps its
					// layout text.
					money.setText(new JSONObject(new JSONObject(res).getString("data")).getString("money"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
