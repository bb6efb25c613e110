/*
 * Runs the More screen, whose three rows open the service notice screen, the digital card screen
 * or an update check. checkUpdate asks the server for its newest version. When that version code
 * is higher than the installed one, it streams the package on a background thread to
 * emuzu/eMuZu.apk on external storage. A main-looper handler turns messages into UI: what 1 shows
 * a downloaded byte count from arg1, and what 2 opens the system installer on that same file.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.muzu.R;
import com.fenvonix.muzu.tools.FileUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MoreActivity extends Activity {
	private TextView Titletextview;
	private TextView progress;

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
	 * where the views may be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				progress.setVisibility(View.VISIBLE);
				progress.setText("已下载" + msg.arg1 + "字节");
			} else if (msg.what == 2) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// This path must match the directory and file name passed to writeToSDFromInput in
				// checkUpdate.
				i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/emuzu/eMuZu.apk")),
						"application/vnd.android.package-archive");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		Titletextview = (TextView) findViewById(R.id.title);
		Titletextview.setText("更多");
		progress = (TextView) findViewById(R.id.progress);
		findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoreActivity.this.finish();
			}
		});
		findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MoreActivity.this, ServiceNoticeActivity.class));
			}
		});
		findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MoreActivity.this, DigitalCardActivity.class));
			}
		});
		findViewById(R.id.item_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkUpdate();
			}
		});
	}

	/**
	 * Any thread may call this, and arg becomes arg1. For example, sendMsg(1, 2048) shows a count
	 * of 2048 bytes.
	 */
	public void sendMsg(int what, int arg) {
		Message msg = handler.obtainMessage(what);
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	private void checkUpdate() {
		final String host = getResources().getString(R.string.app_host_short);
		new AsyncHttpClient().post(host + "eFootbath/v1/version/getNewVersion", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String res) {
				try {
					// The data field is read as a string and parsed again. org.json's getString
					// returns a nested object's JSON text, so this works whether data is an object
					// or an encoded string.
					JSONObject data = new JSONObject(new JSONObject(res).getString("data"));
					final String url = host + data.getString("url");
					// A non-numeric versioncode throws NumberFormatException, which the outer
					// catch only logs, so the user sees nothing.
					if (Integer.parseInt(data.getString("versioncode")) > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
						new Thread() {
							@Override
							public void run() {
								try {
									HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
									InputStream input = conn.getInputStream();
									new FileUtils().writeToSDFromInput(MoreActivity.this, "emuzu/", "eMuZu.apk", input);
									input.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
					} else {
						ToastDialog dialog = new ToastDialog(MoreActivity.this, R.layout.toast_dialog);
						dialog.show();
						dialog.toastView.setText("已是最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
