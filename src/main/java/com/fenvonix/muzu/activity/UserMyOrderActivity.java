/*
 * Lists the signed-in user's current orders. onCreate issues one request with the stored id and
 * authn. The reply's data array is flattened into list as maps of orderid, firsttime and
 * startAddress, and only then is the adapter attached, so the list never draws half filled. An
 * empty array or a parse failure hides the list and shows the no_text view instead.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.muzu.R;
import com.fenvonix.muzu.tools.list.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyOrderActivity extends Activity {
	private XListView mListView;
	public TextView no_content;
	/**
	 * Filled only by the request callback and read by MyAdapter; entries are appended and never
	 * cleared.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myorder_history);
		mListView = (XListView) findViewById(R.id.xListView);
		no_content = (TextView) findViewById(R.id.no_text);
		http();
	}

	private void initList() {
		mListView.setDivider(getResources().getDrawable(R.drawable.shape_line));
		// Both pull gestures are off, so XListView never calls onRefresh or onLoadMore here, and
		// no listener is set.
		mListView.setDividerHeight(2);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setAdapter(new MyAdapter());
	}

	private void http() {
		SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams postData = new RequestParams();
		postData.put("userid", sp.getString("id", ""));
		postData.put("authn", sp.getString("authn", ""));
		client.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/order/getUserCurrentOrder", postData, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String res) {
				try {
					JSONArray jsonArray = new JSONObject(res).getJSONArray("data");
					if (jsonArray.length() != 0) {
						mListView.setVisibility(View.VISIBLE);
						no_content.setVisibility(View.GONE);
						for (int i = 0; i < jsonArray.length(); i++) {
							// A missing key makes getString throw JSONException, which jumps to
							// the catch and hides the list even if earlier entries were read.
							JSONObject o = jsonArray.optJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("orderid", o.getString("orderid"));
							map.put("firsttime", o.getString("firsttime"));
							map.put("startAddress", o.getString("startAddress"));
							list.add(map);
						}
						initList();
					} else {
						mListView.setVisibility(View.GONE);
						no_content.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mListView.setVisibility(View.GONE);
					no_content.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids; orderid is a string and is not used for this.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and an existing convertView is refilled with all three fields, so
			// no stale text survives.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.activity_user_myorder_item, null);
			}
			Map<String, Object> m = list.get(position);
			((TextView) convertView.findViewById(R.id.text3)).setText(m.get("orderid").toString());
			((TextView) convertView.findViewById(R.id.time1)).setText(m.get("firsttime").toString());
			((TextView) convertView.findViewById(R.id.address)).setText(m.get("startAddress").toString());
			return convertView;
		}
	}
}
