/*
 * Lets a user rate and review an order. The screen shows the name passed in the intent, and the
 * submit button posts the stored login, the intent's orderid, the star rating and the review text
 * to the add-comment endpoint. On success it toasts and closes; otherwise it toasts the server's
 * message and stays open so the user can try again.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGoCommentActivity extends Activity {
	private TextView Titletextview;
	private RatingBar star_level;
	private EditText content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_gocomment);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("评价");
		((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
		star_level = (RatingBar) findViewById(R.id.star_level);
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserGoCommentActivity.this.finish();
			}
		});
		findViewById(R.id.go_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				http();
			}
		});
	}

	private void http() {
		SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userid", sp.getString("id", ""));
		params.put("authn", sp.getString("authn", ""));
		params.put("orderid", getIntent().getStringExtra("orderid"));
		// The cast truncates the float rating, so 3.5 stars is sent as rate 3 and 0.5 as 0.
		params.put("rate", String.valueOf((int) star_level.getRating()));
		params.put("content", content.getText().toString());
		client.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/order/addComment", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String res) {
				// Success means any reply body containing the text 2000, not a parsed code field.
				// A body that lacks it and is not JSON only logs the parse error.
				if (res.contains("2000")) {
					Toast.makeText(UserGoCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
					UserGoCommentActivity.this.finish();
				} else {
					try {
						Toast.makeText(UserGoCommentActivity.this, new JSONObject(res).getString("message"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
