/*
 * Shows the user's position on a map, loads up to five nearby workers from the server for that
 * position, and shows them both as map markers and as a pull-to-refresh list; a logged-in user can
 * also place an order from here. The location client delivers a fix about every 5000 ms to
 * MyLocationListenner. The listener draws the position, starts reverse geocoding into myAddress
 * and posts the coordinates to the main-thread handler, which stores lat, lon and lltmp.
 * gethttpData fills the shared list, then addWorkerMarkers works out each worker's distance from
 * lltmp and builds the icons, and initList binds the same list to the adapter. An order goes
 * either straight through getOrder after a five-second countdown or through HelpToCallActivity;
 * both paths carry the comma-joined meids gathered while the markers are built.
 */
package com.fenvonix.muzu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fenvonix.muzu.R;
import com.fenvonix.muzu.model.AsyncImageView;
import com.fenvonix.muzu.tools.SlidingMenuTool;
import com.fenvonix.muzu.tools.list.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends SlidingFragmentActivity implements
		XListView.IXListViewListener, View.OnClickListener, OnGetGeoCoderResultListener {
	/**
	 * Set to null in onDestroy, so location callbacks that arrive later return early.
	 */
	MapView mMapView;
	BaiduMap mBaiduMap;
	private Marker mMarkerA;
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;
	private Marker mMarkerE;

	/**
	 * Extras of the launching intent, read once by getPushMsg.
	 */
	public Bundle bundle;
	public ImageView listButton;
	public View view;

	/**
	 * Registered with the location client in initMap and receives every fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	private Button btn_locate;

	public ImageView locButton;

	public static ImageView leftbutton;

	private XListView mListView;
	
	
	// 地图状态改变相关
	private boolean isFirstLoc = true; // 是否首次定位
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	/**
	 * One map of string fields per worker from the last fetch, plus a numeric "dis" added by
	 * addWorkerMarkers. The markers, the adapter and both click handlers share this list.
	 * clearOverlay empties it, and so does the start of each fetch.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Last fix, stored only by the handler. Ordering, re-centering and refetching all read it, and
	 * it stays 0.0 until the first fix has been handled.
	 */
	public static double lat;
	public static double lon;
	/**
	 * Device ids of the workers now on the map, each added with a leading comma, so two rows give
	 * ",meid1,meid0". clearOverlay resets it to empty.
	 */
	String meids = "";

	private MyAdapter myAdapter;
	private Handler mHandler;
	public LinearLayout i_want_u;
	public LinearLayout gettime;
	public TextView me_tick_text;
	public LinearLayout tick;
	/**
	 * Set when the user confirms by hand, so the countdown's onFinish does not place a second
	 * order.
	 */
	private boolean isGet = false;
	/**
	 * Countdown that drives the confirm label and the automatic order.
	 */
	private TimeCount time;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	ImageView me, other;
	GeoCoder mSearch = null;
	/**
	 * Last reverse-geocoded address; getOrder and the HelpToCall hand-off send it as the start
	 * address.
	 */
	public static String myAddress = "";
	private TextView myAddressText;
	/**
	 * Directory on external storage where portraits are cached. portraitPath builds file names
	 * under it, and the marker and list images are decoded from those files.
	 */
	public static final String SAVE_FILE_PATH_DIRECTORY = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ "emuzu/";

	RelativeLayout carlaLayout;
	private AsyncImageView imgavatarE;
	private AsyncImageView imgavatarD;
	private AsyncImageView imgavatarC;
	private AsyncImageView imgavatarB;
	private AsyncImageView imgavatarA;
	private RatingBar ratingbarE;
	private RatingBar ratingbarD;
	private RatingBar ratingbarC;
	private RatingBar ratingbarB;
	private RatingBar ratingbarA;
	private TextView nameE;
	private TextView nameD;
	private TextView nameC;
	private TextView nameB;
	private TextView nameA;
	private TextView numE;
	private TextView numD;
	private TextView numC;
	private TextView numB;
	private TextView numA;
	private TextView nameAndText;
	/**
	 * True while no worker fetch is in flight. gethttpData clears it before posting and both
	 * response callbacks set it back, so a call made during a fetch is dropped, not queued.
	 */
	private boolean getdataswitch = true;
	/**
	 * Counts every location callback, null ones included, so the listener can refetch workers on
	 * every sixth callback.
	 */
	private double locationCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		// The views are looked up first, then the map and location client start, and the push
		// dialog is shown last; location callbacks later use the list view and buttons found here.
		initUI();
		initMap();
		getPushMsg();
		
	}

	/**
	 * Shows the push notification's title and alert text whenever the launching intent has any
	 * extras at all. A missing key gives a null string to the dialog.
	 */
	private void getPushMsg() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			simpleNotice(LocationActivity.this, bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE), bundle.getString(JPushInterface.EXTRA_ALERT));
		}

	}

	
	/**
	 * Places an order for the current position. The user must have a stored login id; without one
	 * it shows a toast and opens the login screen. The request sends the push registration id as
	 * the user's device id, the last lat and lon, the phone number, myAddress, meids, the user id
	 * and the stored auth token.
	 */
	private void getOrder( ){

			if ("".equals(myAddress) && LocationActivity.this == null ) {
				getOrder();
			} else{
				if (!getSharedPreferences("login", MODE_PRIVATE).getString("id","").equals("")) {
					System.out.println("bieming-->"+JPushInterface.getRegistrationID(LocationActivity.this));
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.put("userMeid",JPushInterface.getRegistrationID(LocationActivity.this) );
					params.put("longitude", lon + "");
					params.put("latitude", lat + "");
					params.put("usertel", getSharedPreferences("login",MODE_PRIVATE).getString("phonenumber", ""));
					params.put("startAddress", myAddress);
					params.put("meids", meids);
					params.put("userid", getSharedPreferences("login",MODE_PRIVATE).getString("id", ""));
					params.put("authn", getSharedPreferences("login",MODE_PRIVATE).getString("authn", ""));
					
					// A reply counts as success when its text contains "2000" anywhere. The "data"
					// field is then read as a string, parsed again, and its orderid is shown in a
					// toast and passed to WaitingActivity. A parse error or any other reply shows
					// a connection-failure toast.
					client.post(getResources().getString(R.string.app_host_short)	+ "eFootbath/v1/verify/order/addMyOrder",params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String res) {
									System.out.println("res??-->" + res);
									if (res.contains("2000")) {
										JSONObject jsonObject = null;
										JSONObject tmpjsonObject = null;
										try {
											jsonObject = new JSONObject(res);
											tmpjsonObject = new JSONObject(
													jsonObject.getString("data"));
											Toast.makeText(
													LocationActivity.this,
													"下单成功,订单号:"
															+ tmpjsonObject
																	.getString("orderid"),
													Toast.LENGTH_SHORT).show();
											Intent i = new Intent();
											i.putExtra(
													"orderid",
													tmpjsonObject
															.getString("orderid"));
											i.setClass(LocationActivity.this,
													WaitingActivity.class);
											startActivity(i);
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(LocationActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(LocationActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public void onFailure(Throwable error, String content) {
									// Transport failure: a network toast, and no retry.
									Toast.makeText(LocationActivity.this, "网络似乎不通", Toast.LENGTH_SHORT).show();
									super.onFailure(error, content);
								}

							});
				} else{
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this,UserLoginActivity.class));
				}
				}
			}
		
	/**
	 * Fetches nearby workers for coordinates passed as decimal strings, and returns at once if a
	 * fetch is already running. Otherwise it empties the list and refreshes the adapter before
	 * posting, so old rows disappear while the reply is pending.
	 */
	private void gethttpData(String latitude, String longitude) {
		if (getdataswitch) {
			list.clear();
			if (myAdapter != null) myAdapter.notifyDataSetChanged();
			getdataswitch = false;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		System.out.println(getResources().getString(R.string.app_host_short)
				+ "eFootbath/v1/driver/getFiveDriver"+"?longitude="+longitude+"&latitude="+latitude);
		client.post(getResources().getString(R.string.app_host_short)
				+ "eFootbath/v1/driver/getFiveDriver", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String res) {
						// Reset first, so a parse error below still lets the next fetch through.
						getdataswitch = true;
						JSONObject jsonObject;
						JSONArray jsonArray;
						try {
							// Each element of "data" becomes one map of string fields. getString
							// throws on any missing key, and that ends the loop: the rows parsed
							// so far stay in the list, but markers and list binding are skipped.
							if (res != null) {
								jsonObject = new JSONObject(res);
								jsonArray = jsonObject
										.getJSONArray("data");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject tempJsonObject = jsonArray
											.optJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("jobnumber", tempJsonObject
											.getString("jobnumber"));
									map.put("drivertel", tempJsonObject
											.getString("drivertel"));
									map.put("times", tempJsonObject
											.getString("times"));
									map.put("status", tempJsonObject
											.getString("status"));
									map.put("driverage", tempJsonObject
											.getString("driverage"));
									map.put("meid", tempJsonObject
											.getString("meid"));
									map.put("drivername", tempJsonObject
											.getString("drivername"));
									map.put("score", tempJsonObject
											.getString("score"));
									map.put("portraiturl", tempJsonObject
											.getString("portraiturl"));
									map.put("longitude", tempJsonObject
											.getString("longitude"));
									map.put("latitude", tempJsonObject
											.getString("latitude"));
									map.put("driverid", tempJsonObject
											.getString("driverid"));
									map.put("times", tempJsonObject
											.getString("times"));
									map.put("surname", tempJsonObject
											.getString("surname"));
									System.out.println("http://203.0.113.10:8080/"
											+ tempJsonObject
													.getString("portraiturl"));
									list.add(map);
								}
								// Markers are added only for a non-empty result, but initList
								// always runs, so an empty reply still rebinds the list view.
								if (list.size() != 0) {
									addWorkerMarkers(list);
								}
								initList(list);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						getdataswitch = true;
						Toast.makeText(LocationActivity.this, "网络似乎不通", Toast.LENGTH_LONG).show();
						super.onFailure(error, content);
					}
	
				});
		}
	}

	/**
	 * Adds a marker for each of the first five rows, from index 4 down to 0, so a result of size n
	 * adds n markers with n capped at 5; rows past index 4 get no marker. For each row it inflates
	 * the worker layout and fills in the rating, name and job number. It renders that view to a
	 * bitmap for the icon, appends the meid to meids, and stores id, meid, times and distance in
	 * the marker's extra info. The distance to lltmp, in metres, is also written into the row as
	 * "dis", which the adapter and the list clicks read later.
	 */
	void addWorkerMarkers(List<Map<String, Object>> list) {

		System.out.println(list);
		int i = list.size();
		LayoutInflater mLayoutInflater = getLayoutInflater();
		if (i > 4) {
			System.out.println("444444");
			 // Worker position from the row's string coordinates; parseDouble throws if the server
			 // sent a value that is not a number.
			 llE = new LatLng(Double.parseDouble(list.get(4)
					.get("latitude").toString()), Double.parseDouble(list
					.get(4).get("longitude").toString()));
			// 构建Marker图标
			View view4 = mLayoutInflater.inflate(R.layout.wokerlayout, null);
			imgavatarE = (AsyncImageView) view4.findViewById(R.id.driver_img);
			nameE = (TextView) view4.findViewById(R.id.name);
			numE = (TextView) view4.findViewById(R.id.driveryear);
			ratingbarE = (RatingBar) view4.findViewById(R.id.ratingbar);
			ratingbarE.setRating(Float.parseFloat(list.get(4).get("score")
					.toString()));
			ratingbarE.setEnabled(false);
			// Starts a download of the portrait to its cache path, while the next statement
			// decodes whatever file is already there. On a first visit the decode returns null and
			// toRoundBitmap passes the null through.
			imgavatarE.asyncLoadBitmapFromUrl(
					getResources().getString(R.string.app_host_short)
							+ list.get(4).get("portraiturl").toString(),
					portraitPath(list.get(4).get("portraiturl")));
			imgavatarE.setImageBitmap(toRoundBitmap(BitmapFactory
					.decodeFile(portraitPath(list.get(4).get("portraiturl")))));
			nameE.setText(list.get(4).get("surname")
					.toString());
			numE.setText(list.get(4).get("jobnumber")
					.toString());
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromBitmap(getViewBitmap(view4));
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions ooE = new MarkerOptions().position(llE)
					.icon(bd).zIndex(9).draggable(true);
			// 在地图上添加Marker，并显示
			mMarkerE = (Marker) (mBaiduMap.addOverlay(ooE));
			// Appended with a leading comma, e.g. ",m4" after this row, then ",m4,m3" after the
			// next one.
			meids = meids
					+ ","
					+ list.get(4).get("meid").toString();

			Bundle bundleE = new Bundle();
			bundleE.putString("id",
					list.get(4).get("driverid").toString());
			bundleE.putString("meid",
					list.get(4).get("meid").toString());
			bundleE.putString("times",
					list.get(4).get("times").toString());
			// Metres from the last stored fix to this worker, kept as a string for the marker
			// click and as a Double in the row for the list.
			bundleE.putString("dis", DistanceUtil.getDistance(llE, lltmp)
					+ "");
			list.get(4).put("dis",
					DistanceUtil.getDistance(llE, lltmp));

			mMarkerE.setExtraInfo(bundleE);
		}
		// The same steps for row 3, taken only when there are at least four rows.
		if (i > 3) {
			System.out.println("3333333");
			// 定义Maker坐标点
			llD = new LatLng(Double.parseDouble(list.get(3)
					.get("latitude").toString()), Double.parseDouble(list
					.get(3).get("longitude").toString()));
			// 构建Marker图标
			View view3 = mLayoutInflater.inflate(R.layout.wokerlayout, null);
			imgavatarD = (AsyncImageView) view3.findViewById(R.id.driver_img);
			nameD = (TextView) view3.findViewById(R.id.name);
			numD = (TextView) view3.findViewById(R.id.driveryear);
			ratingbarD = (RatingBar) view3.findViewById(R.id.ratingbar);
			ratingbarD.setRating(Float.parseFloat(list.get(3).get("score")
					.toString()));
			ratingbarD.setEnabled(false);
			System.out.println("?--->"+"http://203.0.113.10:8080/eFootbath/"
					+ list.get(3).get("portraiturl").toString());
			imgavatarD.asyncLoadBitmapFromUrl(
					getResources().getString(R.string.app_host_short)
							+ list.get(3).get("portraiturl").toString(),
							portraitPath(list.get(3).get("portraiturl")));
			imgavatarD.setImageBitmap(toRoundBitmap(BitmapFactory
					.decodeFile(portraitPath(list.get(3).get("portraiturl")))));
			nameD.setText(list.get(3).get("surname")
					.toString());
			numD.setText(list.get(3).get("jobnumber")
					.toString());
			BitmapDescriptor bd1 = BitmapDescriptorFactory
					.fromBitmap(getViewBitmap(view3));
			OverlayOptions ooD = new MarkerOptions().position(llD)
					.icon(bd1).zIndex(9).draggable(true);
			mMarkerD = (Marker) (mBaiduMap.addOverlay(ooD));
			meids = meids
					+ ","
					+ list.get(3).get("meid").toString();
			Bundle bundleD = new Bundle();
			bundleD.putString("id",
					list.get(3).get("driverid").toString());
			bundleD.putString("meid",
					list.get(3).get("meid").toString());
			bundleD.putString("times",
					list.get(3).get("times").toString());
			list.get(3).put("dis",
					DistanceUtil.getDistance(llD, lltmp));
			bundleD.putString("dis", DistanceUtil.getDistance(llD, lltmp)
					+ "");

			mMarkerD.setExtraInfo(bundleD);
		}
		// Row 2, taken when there are at least three rows.
		if (i > 2) {
			System.out.println("2222222");
			// 定义Maker坐标点
			llC = new LatLng(Double.parseDouble(list.get(2)
					.get("latitude").toString()), Double.parseDouble(list
					.get(2).get("longitude").toString()));
			// 构建Marker图标
			View view2 = mLayoutInflater.inflate(R.layout.wokerlayout, null);
			imgavatarC = (AsyncImageView) view2.findViewById(R.id.driver_img);
			numC = (TextView) view2.findViewById(R.id.driveryear);
			nameC = (TextView) view2.findViewById(R.id.name);
			ratingbarC = (RatingBar) view2.findViewById(R.id.ratingbar);
			ratingbarC.setRating(Float.parseFloat(list.get(2).get("score")
					.toString()));
			ratingbarC.setEnabled(false);
			imgavatarC.asyncLoadBitmapFromUrl(
					getResources().getString(R.string.app_host_short)
							+ list.get(2).get("portraiturl").toString(),
							portraitPath(list.get(2).get("portraiturl")));
			imgavatarC.setImageBitmap(toRoundBitmap(BitmapFactory
					.decodeFile(portraitPath(list.get(2).get("portraiturl")))));
			nameC.setText(list.get(2).get("surname")
					.toString());
			numC.setText(list.get(2).get("jobnumber")
					.toString());
			BitmapDescriptor bd2 = BitmapDescriptorFactory
					.fromBitmap(getViewBitmap(view2));
			OverlayOptions ooC = new MarkerOptions().position(llC)
					.icon(bd2).zIndex(9).draggable(true);
			mMarkerC = (Marker) (mBaiduMap.addOverlay(ooC));
			meids = meids
					+ ","
					+ list.get(2).get("meid").toString();
			Bundle bundleC = new Bundle();
			bundleC.putString("id",
					list.get(2).get("driverid").toString());
			bundleC.putString("meid",
					list.get(2).get("meid").toString());
			bundleC.putString("times",
					list.get(2).get("times").toString());
			list.get(2).put("dis",
					DistanceUtil.getDistance(llC, lltmp));
			bundleC.putString("dis", DistanceUtil.getDistance(llC, lltmp)
					+ "");

			mMarkerC.setExtraInfo(bundleC);
		}
		// Row 1, taken when there are at least two rows.
		if (i > 1) {
			System.out.println("1111111");
			// 定义Maker坐标点
			 llB = new LatLng(Double.parseDouble(list.get(1)
					.get("latitude").toString()), Double.parseDouble(list
					.get(1).get("longitude").toString()));
			// 构建Marker图标
			View view1 = mLayoutInflater.inflate(R.layout.wokerlayout, null);
			imgavatarB = (AsyncImageView) view1.findViewById(R.id.driver_img);
			numB = (TextView) view1.findViewById(R.id.driveryear);
			nameB = (TextView) view1.findViewById(R.id.name);
			ratingbarB = (RatingBar) view1.findViewById(R.id.ratingbar);
			ratingbarB.setRating(Float.parseFloat(list.get(1).get("score")
					.toString()));
			ratingbarB.setEnabled(false);
			imgavatarB.asyncLoadBitmapFromUrl(
					getResources().getString(R.string.app_host_short)
							+ list.get(1).get("portraiturl").toString(),
							portraitPath(list.get(1).get("portraiturl")));
			imgavatarB.setImageBitmap(toRoundBitmap(BitmapFactory
					.decodeFile(portraitPath(list.get(1).get("portraiturl")))));
			nameB.setText(list.get(1).get("surname")
					.toString());
			numB.setText(list.get(1).get("jobnumber")
					.toString());
			BitmapDescriptor bd3 = BitmapDescriptorFactory
					.fromBitmap(getViewBitmap(view1));
			OverlayOptions ooB = new MarkerOptions().position(llB)
					.icon(bd3).zIndex(9).draggable(true);
			mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
			meids = meids
					+ ","
					+ list.get(1).get("meid").toString();
			Bundle bundleB = new Bundle();
			bundleB.putString("id",
					list.get(1).get("driverid").toString());
			bundleB.putString("meid",
					list.get(1).get("meid").toString());
			bundleB.putString("times",
					list.get(1).get("times").toString());
			bundleB.putString("dis", DistanceUtil.getDistance(llB, lltmp)
					+ "");
			list.get(1).put("dis",
					DistanceUtil.getDistance(llB, lltmp));

			mMarkerB.setExtraInfo(bundleB);
		}
		// Row 0, taken whenever the list is non-empty.
		if (i > 0) {
			System.out.println("0000000");
			// 定义Maker坐标点
			 llA = new LatLng(Double.parseDouble(list.get(0)
					.get("latitude").toString()), Double.parseDouble(list
					.get(0).get("longitude").toString()));
			// 构建Marker图标
			View view0 = mLayoutInflater.inflate(R.layout.wokerlayout, null);
			imgavatarA = (AsyncImageView) view0.findViewById(R.id.driver_img);
			numA = (TextView) view0.findViewById(R.id.driveryear);
			nameA = (TextView) view0.findViewById(R.id.name);
			ratingbarA = (RatingBar) view0.findViewById(R.id.ratingbar);
			ratingbarA.setRating(Float.parseFloat(list.get(0).get("score")
					.toString()));
			ratingbarA.setEnabled(false);
			imgavatarA.asyncLoadBitmapFromUrl(
					getResources().getString(R.string.app_host_short)
							+ list.get(0).get("portraiturl").toString(),
							portraitPath(list.get(0).get("portraiturl")));
			imgavatarA.setImageBitmap(toRoundBitmap(BitmapFactory
					.decodeFile(portraitPath(list.get(0).get("portraiturl")))));
			nameA.setText(list.get(0).get("surname")
					.toString());
			numA.setText(list.get(0).get("jobnumber")
					.toString());
			BitmapDescriptor bd4 = BitmapDescriptorFactory
					.fromBitmap(getViewBitmap(view0));
			OverlayOptions ooA = new MarkerOptions().position(llA)
					.icon(bd4).zIndex(9).draggable(true);
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			meids = meids
					+ ","
					+ list.get(0).get("meid").toString();
			Bundle bundleA = new Bundle();
			bundleA.putString("id",
					list.get(0).get("driverid").toString());
			bundleA.putString("meid",
					list.get(0).get("meid").toString());
			bundleA.putString("times",
					list.get(0).get("times").toString());
			list.get(0).put("dis",
					DistanceUtil.getDistance(llA, lltmp));
			bundleA.putString("dis", DistanceUtil.getDistance(llA, lltmp)
					+ "");

			mMarkerA.setExtraInfo(bundleA);
		}
		// Set again on each call. It reads only the clicked marker's bundle, with "0" as the
		// default for any missing key, and opens WorkerDetailActivity.
		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(final Marker marker) {
						Intent i = new Intent();
						i.putExtra("dis", marker.getExtraInfo().getString(
								"dis", "0"));
						i.putExtra("id", marker.getExtraInfo().getString("id",
								"0"));
						i.putExtra("meid", marker.getExtraInfo().getString(
								"meid", "0"));
						i.putExtra("times", marker.getExtraInfo().getString(
								"times", "0"));
						i.setClass(LocationActivity.this,
								WorkerDetailActivity.class);
						startActivity(i);
						return false;

					}
				});
		System.out.println("list->"+list.toString());
		return;

	}

	/**
	 * Returns a new bitmap cropped to a circle whose diameter is the shorter side, or null for a
	 * null input. The circle is drawn first; the source is then drawn with SRC_IN, so only pixels
	 * inside the circle keep the image. Example: a 200x100 image gives r = 100, the whole source
	 * is scaled into the 100x100 square at the top left, and the output stays 200x100 with the
	 * rest transparent.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		Bitmap bmp = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// 以较短的边作为圆的直径
			int r;
			if (width > height) {
				r = height;
			} else {
				r = width;
			}

			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bmp);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			final RectF rectF = new RectF(0, 0, r, r);

			// A corner radius of r/2 turns the square into a circle. r/2 is integer division, so r
			// = 101 gives a radius of 50.
			canvas.drawRoundRect(rectF, r / 2, r / 2, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, null, rectF, paint);
		}
		return bmp;

	}

	/**
	 * Maps a portrait path from the server to a cache file under SAVE_FILE_PATH_DIRECTORY. If the
	 * name, resolved against that directory, stays inside it, the name is used as is: "img/a.jpg"
	 * gives ".../emuzu/img/a.jpg". If it resolves outside the directory, or canonicalisation
	 * throws, slashes and backslashes become underscores behind a "_" prefix, so "../a.jpg" gives
	 * ".../emuzu/_.._a.jpg". A null argument becomes the name "null".
	 */
	private String portraitPath(Object portraitUrl) {
		String name = String.valueOf(portraitUrl);
		File base = new File(SAVE_FILE_PATH_DIRECTORY);
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			if (new File(base, name).getCanonicalPath().startsWith(basePath)) {
				return SAVE_FILE_PATH_DIRECTORY + name;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SAVE_FILE_PATH_DIRECTORY + "_"
				+ name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * Empties the rows, the map overlays and meids together, so the markers, the list and the id
	 * string stay in step.
	 */
	public void clearOverlay(View view) {
		list.clear();
		if (myAdapter != null) myAdapter.notifyDataSetChanged();
		mBaiduMap.clear();
		meids = "";
	}

	/**
	 * 设置listview adapter
	 * 
	 * @param list
	 */
	private void initList(final List<Map<String, Object>> list) {
		// Runs after every fetch. It builds a fresh adapter over the shared list and registers the
		// listeners again each time; pull-to-load is off and pull-to-refresh goes to onRefresh.
		mListView.setDivider(getResources().getDrawable(R.drawable.shape_line));
		mListView.setDividerHeight(2);
		// 设置adapter
		myAdapter = new MyAdapter(LocationActivity.this);
		mListView.setAdapter(myAdapter);

		// 设置监听器
		mListView.setPullLoadEnable(false); // 底部加载不需要
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();

		mListView.setClickable(true);

		// item 点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("cccccc");
				Intent i = new Intent();
				// The row is chosen by the id the list reports, which getItemId sets to the
				// position. Its "dis" must already have been added by addWorkerMarkers.
				i.putExtra("id", list.get((int) id).get("driverid").toString());
				i.putExtra("meid", list.get((int) id).get("meid").toString());
				i.putExtra("dis", list.get((int) id).get("dis").toString());
				i.putExtra("times", list.get((int) id).get("times").toString());
				i.setClass(LocationActivity.this, WorkerDetailActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, then clears everything and refetches at the last stored position. onLoad
		// runs as soon as the request is posted, not when the reply comes back.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setAdapter(myAdapter);
				clearOverlay(null);
			gethttpData(lat+"", lon+""); 

				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 停止刷新加载
	 */
	private void onLoad() {
		// Stops both the header and footer animations and labels the last refresh time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		// Looks up the views, attaches the sliding side menu and wires every button to onClick.
		mListView = (XListView) findViewById(R.id.xListView);
		/* 侧滑菜单 */
		FragmentManager fm = getSupportFragmentManager();
		SlidingMenuTool.slidingMenuView(fm, this, this);

		getSlidingMenu().setTouchModeAbove(0);

		leftbutton = (ImageView) findViewById(R.id.leftbutton);
		locButton = (ImageView) findViewById(R.id.locbutton);
		listButton = (ImageView) findViewById(R.id.listbutton);
		gettime = (LinearLayout) findViewById(R.id.gettime);
		tick = (LinearLayout) findViewById(R.id.tick);
		me = (ImageView) findViewById(R.id.me);
		other = (ImageView) findViewById(R.id.other);
		me_tick_text = (TextView) findViewById(R.id.me_tick_text);
		nameAndText = (TextView) findViewById(R.id.get_nameandphone);
		myAddressText = (TextView) findViewById(R.id.get_address);
		nameAndText.setText(getSharedPreferences("login", MODE_PRIVATE).getString("phonenumber",
				""));
		leftbutton.setImageResource(R.drawable.turn_left);
		locButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		leftbutton.setOnClickListener(this);
		me.setOnClickListener(this);
		other.setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.me_tick).setOnClickListener(this);
		// A 5000 ms countdown that ticks every 1000 ms, started by the "me" button.
		time = new TimeCount(5000, 1000);

	}

	@Override
	public void onClick(View v) {
		// Login state comes from the "login" preferences; an empty "id" means the user is not
		// logged in.
		SharedPreferences info = getSharedPreferences("login",MODE_PRIVATE);
		switch (v.getId()) {
		// Manual confirm. isGet is set and the timer is cancelled before ordering, so onFinish
		// cannot place a second order.
		case R.id.me_tick:
			isGet = true;
			time.cancel();
			getOrder();
			i_want_u.setVisibility(View.VISIBLE);
			gettime.setVisibility(View.GONE);
			tick.setVisibility(View.GONE);
			break;
		// For a logged-in user this shows the countdown panel; if the user does nothing for five
		// seconds, TimeCount.onFinish places the order.
		case R.id.me:
			if (info.getString("id", "").equals("")) {
				startActivity(new Intent(LocationActivity.this,UserLoginActivity.class));
			} else {

				gettime.setVisibility(View.VISIBLE);
				tick.setVisibility(View.VISIBLE);
				i_want_u.setVisibility(View.INVISIBLE);
				isGet = false;
				time.start();
			

			}
			break;
		// Passes the position, address and meids to HelpToCallActivity instead of ordering here.
		case R.id.other:
			if (info.getString("id", "").equals("")) {
				startActivity(new Intent(LocationActivity.this,UserLoginActivity.class));
			} else {
				Intent i = new Intent();
				i.putExtra("startAddress", myAddress);
				i.putExtra("longitude", lon + "");
				i.putExtra("latitude", lat + "");
				i.putExtra("meids", meids);
				i.setClass(this, HelpToCallActivity.class);
				startActivity(i);
			}
			break;
		// Cancel stops the countdown before it can order and puts back the default panel.
		case R.id.cancle:
			time.cancel();
			i_want_u.setVisibility(View.VISIBLE);
			gettime.setVisibility(View.GONE);
			tick.setVisibility(View.GONE);
			break;
		case R.id.leftbutton:
			toggle();
			break;
		// Map mode: shows the map and the locate button and hides the list.
		case R.id.locbutton:
			locButton.setVisibility(View.GONE);
			listButton.setVisibility(View.VISIBLE);
			btn_locate.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);

			break;
		// List mode: the reverse of the map-mode case.
		case R.id.listbutton:
			locButton.setVisibility(View.VISIBLE);
			listButton.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			btn_locate.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Sets up the map layer, starts location updates and creates the reverse geocoder. Fixes are
	 * requested with GPS on, in "bd09ll" coordinates, every 5000 ms.
	 */
	private void initMap() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		btn_locate = (Button) findViewById(R.id.btn_locate);
		// Re-centers on the last stored position, then clears and refetches; before the first fix
		// has been handled, lat and lon are still 0.0.
		btn_locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLng(new LatLng(lat,lon)));
					clearOverlay(null);
					gethttpData(lat+"", lon+"");
			}
		});

		// 隐藏百度的LOGO和缩放控件
		int count = mMapView.getChildCount();
		// Hides every direct child of the map view that is an ImageView or ZoomControls.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView || child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
		i_want_u = (LinearLayout) findViewById(R.id.car_detail);
		i_want_u.setVisibility(View.VISIBLE);
		// Reverse-geocode replies go to onGetReverseGeoCodeResult on this activity.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

	}

	/**
	 * Renders a view that is not attached to any window. Measuring with UNSPECIFIED lets it take
	 * its natural size, layout places it at 0,0, and the drawing cache then holds its pixels;
	 * without the measure and layout calls the view would have zero size and there would be
	 * nothing to capture.
	 */
	private Bitmap getViewBitmap(View addViewContent) {
		addViewContent.setDrawingCacheEnabled(true);
		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		return bitmap;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// Counted before the null check, so null fixes also move the six-callback cycle
			// forward.
			locationCount++;
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			System.out.println("location--->"+location.getLongitude()+","+location.getLatitude());
			// Feeds the fix to the map's location layer; accuracy is the fix radius and the
			// direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Only the first fix triggers the initial fetch and moves the camera. onResume skips
			// its own fetch until this flag is cleared.
			if (isFirstLoc) {
				gethttpData(location.getLatitude()+"", location.getLongitude()+"");
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			// Reverse geocoding runs on every fix, and each result overwrites myAddress.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(new LatLng(location.getLatitude(), location
							.getLongitude())));

			// Coordinates go to the handler, which is the only place that writes lat, lon and
			// lltmp.
			Message message = handler.obtainMessage();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putDouble("lat", location.getLatitude());
			bundle.putDouble("lon", location.getLongitude());

			message.setData(bundle);
			message.sendToTarget();
			
			// 每收到六次定位刷新一次附近的人员
			if ((locationCount%6==0)) {
				// Every sixth callback (the 6th, 12th and so on, about every 30 s at a 5000 ms
				// span), this re-centers, clears and refetches. It uses the static lat and lon,
				// which change only when the handler processes the message above, so they may
				// still hold an earlier fix.
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(new LatLng(lat, lon)));
				clearOverlay(null);
				gethttpData(lat+"", lon+"");
			
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Created on the thread that builds the activity, so it applies coordinate updates on that
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				lltmp = new LatLng(msg.getData().getDouble("lat"), msg
						.getData().getDouble("lon"));
				lat=msg.getData().getDouble("lat");
				lon=msg.getData().getDouble("lon");
				System.out.println("dis-->"+DistanceUtil.getDistance(lltmp, llA));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Started in initMap and stopped in onDestroy.
	 */
	LocationClient mLocClient;
	/**
	 * Last fix as a LatLng; every "dis" value is measured from it.
	 */
	LatLng lltmp;
	/**
	 * Marker positions for rows 4 down to 0, in that order.
	 */
	LatLng llE;
	LatLng llD;
	LatLng llC;
	LatLng llB;
	LatLng llA;

	@Override
	protected void onPause() {
		// Forwards the pause to the map view, as its lifecycle requires.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each return to the screen re-centers, clears the markers and refetches. The refetch
		// waits for the first fix, because the location listener does the initial fetch.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newLatLng(new LatLng(lat, lon)));
		clearOverlay(null);
		if (!isFirstLoc)
			gethttpData(lat+"", lon+"");
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the map is torn down; setting mMapView to null makes any
		// late callback return early.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	/**
	 * Time of the last back press that showed the exit hint.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press more than 2000 ms after the last hint only shows a hint and records the
			// time; a second press within 2000 ms finishes the activity. The very first press
			// always hints, because mExitTime starts at 0.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				finish();

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds the shared list to rows; getCount follows list.size(), so changes appear after
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private ViewHolder mHolder = null;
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
			System.out.println("lll-->" + list.size());
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder and row view are created only when no recycled view is passed in; the
			// lookups below run on every call.
			if (convertView == null) {
				System.out.println("iii");
				mHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.list_item,
						null);

			}

			mHolder.list_item_textview = (LinearLayout) convertView
					.findViewById(R.id.list_item_textview);

			mHolder.name = (TextView) convertView.findViewById(R.id.name);
			mHolder.number = (TextView) convertView
					.findViewById(R.id.driver_num);
			mHolder.distance = (TextView) convertView
					.findViewById(R.id.driveryear);

			mHolder.times = (TextView) convertView
					.findViewById(R.id.severtimes);
			mHolder.img = (ImageView) convertView.findViewById(R.id.driver_img);
			mHolder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			// score must be a numeric string, or parseFloat throws.
			mHolder.ratingbar.setRating(Float.parseFloat(list.get(position)
					.get("score").toString()));
			mHolder.ratingbar.setEnabled(false);
			mHolder.name.setText(list.get(position).get("surname").toString());
			mHolder.number.setText(list.get(position).get("jobnumber")
					.toString());
			// "dis" is in metres; it is divided by 1000 and shown with two decimals, so 1534.2
			// becomes "1.53公里".
			mHolder.distance
					.setText(String
							.format("%.2f",
									Double.parseDouble(list.get(position)
											.get("dis").toString()) / 1000)
							+ "公里");
			mHolder.times.setText(list.get(position).get("times").toString());
			// The image comes only from the cache file, so it stays empty until the marker code's
			// download has written that file.
			mHolder.img
					.setImageBitmap(toRoundBitmap(BitmapFactory
							.decodeFile(portraitPath(list.get(position).get("portraiturl")))));
			// item 点击事件
			mHolder.list_item_textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the same detail screen as the list's item listener, for the row
					// captured by position.
					Intent i = new Intent();
					i.putExtra("id", list.get(position).get("driverid")
							.toString());
					i.putExtra("meid", list.get(position).get("meid")
							.toString());
					i.putExtra("dis", list.get(position).get("dis").toString());
					i.putExtra("times", list.get(position).get("times")
							.toString());
					i.setClass(LocationActivity.this,
							WorkerDetailActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches the row's child views for getView.
	 */
	public class ViewHolder {
		public LinearLayout list_item_textview;
		public TextView distance;
		public TextView name;
		public TextView number;
		public TextView times;
		public RatingBar ratingbar;
		public ImageView img;
	}

	/**
	 * Counts down, updates the confirm label each tick and, unless the user confirmed by hand,
	 * places the order itself when it ends.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 參數依次為總時長,和计时的時间间隔
		}

		@Override
		public void onFinish() {// 計時完毕時触发
			// Skipped when me_tick already ordered, so an order is placed at most once per
			// countdown.
			if (!isGet) {
				getOrder();
				i_want_u.setVisibility(View.VISIBLE);
				gettime.setVisibility(View.GONE);
				tick.setVisibility(View.GONE);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {// 計時過程显示
			// Whole seconds left, by integer division: 3999 ms shows "(3)".
			me_tick_text.setText("确认订单" + "(" + millisUntilFinished / 1000
					+ ")");
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows a toast and leaves the previous myAddress
		// unchanged.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			System.out.println("???" + result.getAddress());
			// Stored in the static field, which getOrder and the HelpToCall hand-off send as the
			// start address.
			myAddress = result.getAddress();
			System.out.println("add-->" + myAddress);
			myAddressText.setText(myAddress);
		}

	}
	
	 /**
	  * 代码创建一个单一信息的对话框
	  */
	 public void simpleNotice(Context context,String title,String message){
	     // Both buttons only dismiss the dialog.
	     DzDialog.Builder customBuilder = new DzDialog.Builder(context);
	     customBuilder.setTitle(title)
	     				.setMessage(message)
	     				.setNegativeButton("取消",
	     						new DialogInterface.OnClickListener() {
	     							@Override
	     							public void onClick(DialogInterface dialog,
	     									int which) {
	     								dialog.dismiss();
	     							}
	     						}).
	     				setPositiveButton("确定",
	     						new DialogInterface.OnClickListener() {
	     							@Override
	     							public void onClick(DialogInterface dialog,
	     									int which) {
	     								dialog.dismiss();
	     							}
	     						});
	     
	     Dialog dialog = customBuilder.create(R.layout.dialog);
	     // Not cancelable, so the back key does not close it; only the two buttons do.
	     dialog.setCancelable(false);
	     dialog.show();
	 }
	 
}
