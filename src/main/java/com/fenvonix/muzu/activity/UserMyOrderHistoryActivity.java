/*
 * Fetches the user's order history once when the activity is created and shows it in an XListView,
 * or shows a "no content" label when the data is empty or fails to parse. http reads the login
 * values from the "login" preferences and posts a request for page 1. On success it turns each
 * element of the "data" array into a map, appends it to the shared field list, and then calls
 * initList to attach MyAdapter. MyAdapter reads rows from list by position. A row whose commentid
 * is "0" shows a button that opens UserGoCommentActivity; any other row shows a read-only star
 * rating taken from rate. Both pull gestures are disabled.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.muzu.R;
import com.fenvonix.muzu.tools.list.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyOrderHistoryActivity extends Activity implements XListView.IXListViewListener {
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Evaluated once, when the class loads: the external storage root plus "emuzu/".
	 */
	public static final String SAVE_FILE_PATH_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "emuzu/";
	/**
	 * One map per order, keyed by the JSON field names, with every value stored as a String. http
	 * appends to it and MyAdapter reads from it.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	MyAdapter myAdapter;
	ImageView goCommentbutton;
	public TextView no_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myorder_history);
		this.initUI();
		this.http();
	}

	/**
	 * MyAdapter reads the field list, not this parameter; http passes that same field, so they
	 * match.
	 */
	private void initList(List<Map<String, Object>> list) {
		this.mListView.setDivider(this.getResources().getDrawable(
				R.drawable.shape_line));
		this.mListView.setDividerHeight(2);

		myAdapter = new MyAdapter(this);
		this.mListView.setAdapter(myAdapter);
		this.mListView.setPullLoadEnable(false);
		this.mListView.setPullRefreshEnable(false);
		// 设置监听器
		this.mListView.setXListViewListener(this);
		// The handler is created only here, so onRefresh depends on initList having run after a
		// successful response.
		this.mHandler = new Handler();
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void initUI() {
		this.mListView = (XListView) this.findViewById(R.id.xListView);
		this.no_content = (TextView) this.findViewById(R.id.no_text);
	}

	private void http() {
		// Any value missing from the "login" preferences is sent as an empty string.
		SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams postData = new RequestParams();
		// Only the first page is ever requested; onLoadMore does nothing.
		postData.put("pageno", "1");
		postData.put("usertel", sp.getString("phonenumber", ""));
		postData.put("authn", sp.getString("authn", ""));
		postData.put("userid", sp.getString("id", ""));
		// The URL is the app_host_short string resource followed by this fixed path.
		client.post(this.getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/order/getUserOrder", postData, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String reString) {
				System.out.println("res--->" + reString);
				try {
					// A null response leaves both the list and the label as they were.
					if (reString != null) {
						final JSONObject temp = new JSONObject(reString);
						// getJSONArray throws if "data" is missing or not an array; the catch
						// below then shows the empty label.
						JSONArray jsonArray = temp.getJSONArray("data");
						// An empty array, for example {"data":[]}, hides the list and shows the
						// label.
						if (jsonArray.length() != 0) {
							mListView.setVisibility(View.VISIBLE);
							no_content.setVisibility(View.GONE);
							for (int i = 0; i < jsonArray.length(); i++) {
								final JSONObject tempJsonObject = jsonArray.optJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								// getString throws if any key is missing, which stops the loop;
								// the catch below then shows the empty label.
								map.put("commentid", tempJsonObject.getString("commentid"));
								map.put("id", tempJsonObject.getString("id"));
								map.put("remainder", tempJsonObject.getString("remainder"));
								map.put("ordercost", tempJsonObject.getString("ordercost"));
								map.put("payway", tempJsonObject.getString("payway"));
								map.put("orderid", tempJsonObject.getString("orderid"));
								map.put("coupon", tempJsonObject.getString("coupon"));
								map.put("readymoney", tempJsonObject.getString("readymoney"));
								map.put("firsttime", tempJsonObject.getString("firsttime"));
								map.put("orderid", tempJsonObject.getString("orderid"));
								map.put("drivername", tempJsonObject.getString("drivername"));
								map.put("jobnumber", tempJsonObject.getString("jobnumber"));
								map.put("rate", tempJsonObject.getString("rate"));
								list.add(map);
							}
							// Runs once, after all rows have been added, and creates a new adapter
							// on each successful response.
							initList(list);
						} else {
							mListView.setVisibility(View.GONE);
							no_content.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mListView.setVisibility(View.GONE);
					no_content.setVisibility(View.VISIBLE);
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

	@Override
	public void onRefresh() {
		// After a 2000 ms delay it reattaches the same adapter and stops the list's header and
		// footer indicators.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setAdapter(myAdapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Sets the last-refresh label shown by XListView to "刚刚" ("just now").
		mListView.setRefreshTime("刚刚");
	}

	class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem always returns null and getItemId always returns 0. Rows are read straight
			// from list by position in getView instead.
			System.out.println("lll-->" + list.size());
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private ViewHolder mHolder = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row view is inflated only when there is no recycled one to reuse.
			if (null == convertView) {
				mHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.activity_user_myorder_history_item,
						null);

			}
			// The child views are looked up again on every call, for new and recycled rows alike,
			// so the holder always refers to the current row's views.
			mHolder.time = (TextView) convertView.findViewById(R.id.time1);
			mHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			mHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
			mHolder.time2 = (TextView) convertView.findViewById(R.id.time2);
			mHolder.star_level = (RatingBar) convertView
					.findViewById(R.id.star_level);
			mHolder.getbutton = (RelativeLayout) convertView
					.findViewById(R.id.mark1);
			mHolder.time.setText(list.get(position).get("firsttime").toString());
			mHolder.text2.setText(list.get(position).get("ordercost").toString());
			mHolder.text3.setText(list.get(position).get("orderid").toString());
			mHolder.time2.setText(list.get(position).get("jobnumber").toString());

			// A commentid of "0" marks an order with no comment yet, so the comment button is
			// shown and the stars are hidden. For example, commentid "12" takes the else branch
			// and shows the rating.
			if (list.get(position).get("commentid").toString().equals("0")) {
				mHolder.getbutton.setVisibility(View.VISIBLE);
				mHolder.star_level.setVisibility(View.GONE);
				mHolder.getbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						// The server's "id" field, not its "orderid" field, is passed under the
						// extra name "orderid", together with the driver name as "name".
						i.putExtra("orderid", list.get(position).get("id").toString());
						i.putExtra("name", list.get(position).get("drivername")
								.toString());
						i.setClass(UserMyOrderHistoryActivity.this,
								UserGoCommentActivity.class);
						startActivity(i);
					}
				});
			} else {
				mHolder.getbutton.setVisibility(View.GONE);
				mHolder.star_level.setVisibility(View.VISIBLE);
				System.out.println("??->" + list.get(position).get("rate")
						);
				// The rate string is parsed as the star value; for example, "3.5" fills three and
				// a half stars.
				mHolder.star_level.setRating(Float.parseFloat(list
						.get(position).get("rate").toString()));
				// Disabling the bar keeps the user from changing a rating that has already been
				// submitted.
				mHolder.star_level.setEnabled(false);
			}
			return convertView;
		}
	}

	/**
	 * Holds the row's child views; getView fills these on every call.
	 */
	public class ViewHolder {
		public TextView time, text2, text3, time2;
		public RatingBar star_level;
		public RelativeLayout getbutton;
	}
}
