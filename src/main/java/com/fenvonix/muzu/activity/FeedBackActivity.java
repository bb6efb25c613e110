/*
 * Collects a phone number and feedback text and posts them to the server. The send button checks
 * that both fields are non-empty, phone first, before calling http. http sends them as form
 * parameters to a path under the app_host_short string resource, and the screen closes only when
 * the reply contains "2000".
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class FeedBackActivity extends Activity {
	private final static String TAG = "MainActivity";
	Bundle bundle;
	public ImageView imagebutton;
	private TextView Titletextview;
	public EditText phonenumber;
	public EditText content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Titletextview=(TextView)findViewById(R.id.title);
		Titletextview.setText("用户反馈");
		
		phonenumber=(EditText)findViewById(R.id.phonenumber);
		content=(EditText)findViewById(R.id.content);
		imagebutton=(ImageView)findViewById(R.id.feedback_btn);
		findViewById(R.id.leftbutton).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				 FeedBackActivity.this.finish();
			}
			
		});
		imagebutton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Only an exactly empty string is rejected, so a field of spaces passes. With both
				// fields empty, only the phone toast appears because phone is checked first.
				if(!phonenumber.getText().toString().equals("")){
					if(!content.getText().toString().equals("")){
						http(phonenumber.getText().toString(),content.getText().toString());
					}else{
						Toast.makeText(FeedBackActivity.this, "请填写建议内容", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(FeedBackActivity.this, "请填写电话号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	private void http(String phone,String con) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phonenum", phone);
		params.put("content", con);
		
		client.post(getResources().getString(R.string.app_host_short)+"eFootbath/v1/feedback/addFeedback", params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String res) {
					// A substring match: "2000" anywhere in the body counts as success. Other
					// replies leave the screen open with no message.
					if(res.contains("2000")){
						Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						FeedBackActivity.this.finish();
					}
				}
			});
	}
}
