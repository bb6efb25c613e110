/*
 * Collects an invoice request: amount, recipient name, phone, address and an optional remark. The
 * launching Intent must carry a "con" string, which is shown as the maximum amount that can be
 * invoiced; the entered amount is never compared with it. Tapping go_btn checks the four required
 * fields in order. getOrder then either posts them to addInvoice with the stored login, or sends
 * the user to UserLoginActivity.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptActivity extends Activity {

	private static final String TAG = "MainActivity";
	private TextView Titletextview;
	Bundle bundle;
	private EditText text_worth;
	private EditText text_name;
	private EditText text_phone;
	private EditText text_address;
	private TextView con;
	private EditText text_markable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt);
		Titletextview = (TextView) findViewById(R.id.title);
		text_worth = (EditText) findViewById(R.id.text_worth);
		text_name = (EditText) findViewById(R.id.text_name);
		text_phone = (EditText) findViewById(R.id.text_phone);
		text_address = (EditText) findViewById(R.id.text_address);
		text_markable = (EditText) findViewById(R.id.text_markable);
		con=(TextView) findViewById(R.id.con);
		// getExtras() must not be null here; a missing "con" is concatenated as the text "null".
		con.setText("最大可开票额度"+getIntent().getExtras().getString("con")+"元");
		Titletextview.setText("发票申请");
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ReceiptActivity.this.finish();
			}
		});

		findViewById(R.id.go_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each field is checked in turn, and the first empty one shows its toast and
				// stops; e.g. an empty name and an empty amount report only the name.
				// Whitespace-only text passes, since only equals("") is tested.
				if (!text_name.getText().toString().equals("")) {
				} else {
					Toast.makeText(ReceiptActivity.this, "请输入收票人名字", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!text_worth.getText().toString().equals("")) {
				} else {
					Toast.makeText(ReceiptActivity.this, "请输入发票金额", Toast.LENGTH_SHORT).show();
					return;

				}

				if (!text_phone.getText().toString().equals("")) {
				} else {
					Toast.makeText(ReceiptActivity.this, "请输入收票人电话号码", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!text_address.getText().toString().equals("")) {
				} else {
					Toast.makeText(ReceiptActivity.this, "请输入收票人地址", Toast.LENGTH_SHORT).show();
					return;
				}
				getOrder();
			}
		});
	}

	private void getOrder() {
		SharedPreferences info = getSharedPreferences("login", Context.MODE_PRIVATE);
		// An empty or absent stored id means not logged in. In that case the request is never sent
		// and the login screen opens instead, leaving this form open behind it.
		if (!info.getString("id", "").equals("")) {
			AsyncHttpClient httpclient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("money", text_worth.getText().toString());
			// The remark always gets a leading space, so even an empty remark is posted as a
			// single space.
			params.put("comment", " "+text_markable.getText().toString());
			params.put("name", text_name.getText().toString());
			params.put("address", text_address.getText().toString());
			params.put("phoneNum", text_phone.getText().toString());
			params.put("userid", getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", ""));
			params.put("authn", getSharedPreferences("login", Context.MODE_PRIVATE).getString("authn", ""));
			httpclient.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/invoice/addInvoice", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String res) {
					System.out.println("res??-->" + res);
					// Only a body containing "2000" anywhere is acted on: its "message" is shown
					// and the screen closes. Any other reply, or a body that fails to parse as
					// JSON, leaves the form open with no feedback.
					if (res.contains("2000")) {
						try {
							JSONObject jsonObject = new JSONObject(res);
							Toast.makeText(ReceiptActivity.this, jsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
							ReceiptActivity.this.finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}else {
			Toast.makeText(ReceiptActivity.this, "请先登录",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(ReceiptActivity.this, UserLoginActivity.class));
		}
	}
}
