/*
 * Lets a logged-in user place an order for one to six people from a start address passed in by the
 * caller. onCreate reads the address, coordinates and meids from the intent extras, and init fills
 * two read-only fields from them and from the phone number saved in the "login" preferences. Plus
 * and minus change the count held as text in the number view. The tick calls http, which posts the
 * order with the saved id and authn, then opens WaitingActivity with the returned order id and
 * closes. Without a saved id, the login screen opens instead.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代叫沐足
 */
public class HelpToCallActivity extends Activity implements OnClickListener {
	private TextView Titletextview;
	Bundle bundle;
	String myAddress;
	String lon;
	String lat;
	String meids;
	private ImageView plus;
	private ImageView min;
	private TextView number;
	public EditText address;
	public EditText phone;
	private ImageView confirm;
	private RelativeLayout list2;
	private RelativeLayout list3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helptocall);
		Titletextview=(TextView)findViewById(R.id.title);
		Titletextview.setText("代叫沐足");
		// 取出bundle中的各种参数
		bundle= this.getIntent().getExtras();
		// Callers must supply extras; a missing key yields null, which later shows as the text
		// "null" in the address field and in the posted coordinates.
		myAddress=bundle.getString("startAddress");
		lon=bundle.getString("longitude");
		lat=bundle.getString("latitude");
		meids=bundle.getString("meids");
		init();
		findViewById(R.id.leftbutton).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				 HelpToCallActivity.this.finish();
			}
			
		});
	}
	private void init(){
		number = (TextView) findViewById(R.id.number); // 人数
		plus = (ImageView) findViewById(R.id.plus); // 加
		min = (ImageView) findViewById(R.id.min); // 减
		list2 = (RelativeLayout) findViewById(R.id.list2); // 第二个条目（人数）
		list3 = (RelativeLayout) findViewById(R.id.list3); // 第三个条目（立即呼叫按钮）
		confirm = (ImageView) findViewById(R.id.me_tick);

		plus.setOnClickListener(this);
		min.setOnClickListener(this);
		list2.setOnClickListener(this);
		list3.setOnClickListener(this);
		confirm.setOnClickListener(this);
		
		address = (EditText)findViewById(R.id.address);
		phone = (EditText)findViewById(R.id.phonenumber);
		address.setText(myAddress+"");
		 // Both fields are disabled after filling, so the posted address and phone are exactly
		 // what was passed in or saved at login; with no saved phone the field is empty.
		 SharedPreferences sharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
		 String phonenumber = sharedPreferences.getString("phonenumber", "");
		 phone.setText(phonenumber);
		 address.setEnabled(false);
		 phone.setEnabled(false);
		 
	}
	@Override
	public void onClick(View arg0) {
		int v = arg0.getId();
		switch(v) {
		case R.id.plus:
			// The count lives only as the view's text, so the layout must start it as a whole
			// number. At 6, plus only shows a toast; at 5, 5+1+"" adds before concatenating and
			// gives "6".
			int tempi = Integer.parseInt((String) number.getText());
			if(tempi == 6){
				Toast.makeText(HelpToCallActivity.this, "最多六个人", Toast.LENGTH_SHORT).show();
			}else{
				number.setText(tempi+1+"");
			}
			break;
		case R.id.min:
			int tempj = Integer.parseInt((String) number.getText());
			// Mirror of plus: the lower bound is 1, so the count stays within 1 to 6.
			if(tempj == 1){
				Toast.makeText(HelpToCallActivity.this, "至少一个人", Toast.LENGTH_SHORT).show();
			}else{
				number.setText(tempj-1+"");
			}
			break;
		case R.id.me_tick:
			System.out.println("dianji");
			http();
			break;
		}
	}
	private void http() {
		 SharedPreferences sharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
		 String id = sharedPreferences.getString("id", "");
		 // A stored id is taken as the sign of being logged in; the empty default means no login
		 // has been saved.
		 if(!id.equals("")){
			AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new RequestParams();

			params.put("userMeid", JPushInterface.getRegistrationID(this));
			params.put("usertel",
					getSharedPreferences("login", Activity.MODE_PRIVATE)
							.getString("phonenumber", ""));
			params.put("startAddress", address.getText().toString());
			params.put("meids", meids);
			params.put("longitude", lon + "");
			params.put("latitude", lat + "");
			// The count is sent as the displayed text, already bounded to 1 to 6 by the plus and
			// minus handlers.
			params.put("pepolenum", number.getText().toString());
			params.put("userid", getSharedPreferences("login", Activity.MODE_PRIVATE).getString("id",""));
			params.put("authn", getSharedPreferences("login", Activity.MODE_PRIVATE).getString("authn",""));
			client.post(this.getResources().getString(R.string.app_host_short)
					+ "eFootbath/v1/verify/order/addMyOrder", params,
					new AsyncHttpResponseHandler() {
				
						@Override
						public void onSuccess(String s) {
							System.out.println("res??-->" + s);
							// A body containing "2000" must also hold "data" as JSON text with an
							// "orderid". If parsing fails, the user is told and stays on this screen.
							if (s.contains("2000")) {
								try {
									JSONObject jsonObject = new JSONObject(
											s);
									JSONObject tmpjsonObject = new JSONObject(
											jsonObject.getString("data"));
									Toast.makeText(HelpToCallActivity.this, "下单成功"+tmpjsonObject.getString("orderid"), Toast.LENGTH_SHORT).show();
									
									Intent intent = new Intent();
									intent.putExtra("orderid", tmpjsonObject.getString("orderid"));
									intent.setClass(HelpToCallActivity.this, WaitingActivity.class);
									startActivity(intent);
									// Finishing here keeps Back on the waiting screen from
									// returning to this filled-in form.
									HelpToCallActivity.this.finish();
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(HelpToCallActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(HelpToCallActivity.this, "连接失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							System.out.println(content);
							Toast.makeText(HelpToCallActivity.this, "网络似乎不通", Toast.LENGTH_SHORT).show();
							// Chaining to super keeps the base handler's failure processing after
							// the toast.
							super.onFailure(error, content);
						}

					});
		 }else{
			 Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			 // No request is sent, and this screen is not finished, so Back from login returns
			 // here.
			 startActivity(new Intent(this,UserLoginActivity.class));
		 }
	}
	
	
}
