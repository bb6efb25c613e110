/*
 * Shows one worker's profile, rating, avatar and customer comments, and lets a logged-in user
 * place an order with that worker. The launching Intent's extras supply the worker id, distance in
 * metres, service count and the meid used when ordering. onCreate starts the profile request; its
 * success handler in turn starts the comment request and the avatar download, so those two only
 * run once the profile has loaded. Comments collect in the shared list field, which the adapter
 * reads directly. Ordering reads login data from the "login" SharedPreferences and the current
 * position and address from static fields on LocationActivity.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fenvonix.muzu.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chains three network calls off one Intent. The profile POST runs first; it then triggers the
 * comment POST and the avatar GET. A separate order POST runs when the order button is tapped.
 */
public class WorkerDetailActivity extends Activity {


    private static final String TAG = "MainActivity";
    /**
     * Extras from the launching Intent, kept so the later network callbacks and getOrder can read
     * the worker id and meid long after onCreate returns.
     */
    Bundle bundle;

    private TextView Titletextview;
    private ImageView useravatar;
    private TextView name;
    private TextView serviceTimes;
    private TextView distance;
    private RatingBar ratingbar;
    private TextView marktimes;
    private TextView whereFrom;
    String meids = "";
    private LinearLayout getnow;

    /**
     * One map per comment, with String values under "content", "rate" and "date". http2 appends to
     * it and MyAdapter reads it directly.
     */
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    public ListView listview;
    private MyAdapter myadapter;

    /**
     * Reads the Intent extras without null checks, so the activity must be started with "id",
     * "dis" and "times" set and "dis" numeric. A missing "dis" makes parseDouble throw and the
     * screen fails to open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woker_detail);


        findViewById(R.id.leftbutton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        WorkerDetailActivity.this.finish();
                    }
                });
        name = (TextView) findViewById(R.id.name);
        serviceTimes = (TextView) findViewById(R.id.service_times);
        whereFrom = (TextView) findViewById(R.id.wherefrom);
        marktimes = (TextView) findViewById(R.id.mark);
        useravatar = (ImageView) findViewById(R.id.img);
        distance = (TextView) findViewById(R.id.distance);
        whereFrom = (TextView) findViewById(R.id.wherefrom);
        ratingbar = (RatingBar) findViewById(R.id.star_level);
        bundle = getIntent().getExtras();
        getnow=(LinearLayout)findViewById(R.id.get_now);

        System.out.println("jj->"+bundle.getString("id"));//传过来的id
        System.out.println("dis->"+bundle.getString("dis"));//传过来的距离（米）
        // Converts metres to kilometres with two decimals, e.g. "1234" gives 1.234, which shows as
        // "1.23" plus the kilometre unit.
        distance.setText(String.format("%.2f",Double.parseDouble(bundle.getString("dis"))/1000) + "公里");
        serviceTimes.setText("服务" + bundle.getString("times") + "次");
        // Starts the chain that fills the rest of the screen. Name, rating, comments and avatar
        // stay empty until the responses arrive.
        http(bundle.getString("id"));

        getnow.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder();
            }
        });


    }

    /**
     * Sends the order request when the user is logged in; otherwise shows a login prompt and opens
     * UserLoginActivity.
     */
    private void getOrder(){
        //获取SharedPreferences对象
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // A non-empty stored "id" is the only login test. An empty or missing value counts as
        // logged out.
        if(!sp.getString("id","").equals("")){//表示已登录
            System.out.println("meids->" + bundle.getString("meid").toString());
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The JPush registration id tells the server which device to push order updates to.
            // LocationActivity.lon and lat are sent as text through string concatenation.
            params.put("userMeid", JPushInterface.getRegistrationID(WorkerDetailActivity.this));
            params.put("longitude", LocationActivity.lon + "");
            params.put("latitude", LocationActivity.lat + "");
            params.put("usertel", getSharedPreferences("login", Context.MODE_PRIVATE).getString("phonenumber", ""));
            params.put("startAddress", LocationActivity.myAddress);
            params.put("meids", bundle.getString("meid").toString());
            params.put("userid", getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", ""));
            params.put("authn", getSharedPreferences("login", Context.MODE_PRIVATE).getString("authn", ""));

            System.out.println(getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/order/addMyOrder?" + "authn=" + "***" + "&userid=" + getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", "") + "&longitude=" + LocationActivity.lon + "&latitude=" + LocationActivity.lat + "&usertel=" + getSharedPreferences("login", Context.MODE_PRIVATE).getString("phonenumber", "") + "&startAddress=" + LocationActivity.myAddress + "&meids=" + bundle.getString("meid").toString() + "&userMeid=" + JPushInterface.getRegistrationID(WorkerDetailActivity.this));
            // On success the order id is shown, WaitingActivity is opened with it, and this screen
            // finishes. A network failure only shows a toast, and the user stays here and can
            // retry.
            client.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/verify/order/addMyOrder", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String res) {
                            System.out.println("res??-->" + res);
                            // Success is judged by the raw response containing the text "2000"
                            // anywhere, before any JSON parsing. A body without it goes straight
                            // to the failure toast.
                            if (res.contains("2000")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    // The "data" field is read as a string and parsed again. This
                                    // accepts either a nested object or a JSON-encoded string
                                    // holding one.
                                    JSONObject tmpjsonObject = new JSONObject(jsonObject.getString("data"));
                                    Toast.makeText(WorkerDetailActivity.this, "下单成功,订单号：" + tmpjsonObject.getString("orderid"), Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent();
                                    i.putExtra("orderid", tmpjsonObject.getString("orderid"));
                                    i.setClass(WorkerDetailActivity.this, WaitingActivity.class);
                                    startActivity(i);
                                    // Finishing removes this screen from the back stack, so Back
                                    // from WaitingActivity does not return to the order button.
                                    WorkerDetailActivity.this.finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(WorkerDetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(WorkerDetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            Toast.makeText(WorkerDetailActivity.this, "网络似乎不通", Toast.LENGTH_SHORT).show();
                            super.onFailure(error, content);
                        }
                    });
        }else{//表示未登录
            Toast.makeText(WorkerDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.setClass(WorkerDetailActivity.this, UserLoginActivity.class);
            startActivity(i);
        }
    }


    /**
     * Loads the worker's profile by id and fills the rating and name. From the same response it
     * starts the comment request with the worker's phone number and the avatar download.
     */
    private void http(String driverid) {


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("driverid", driverid);
        System.out.println("ss-->" + getResources().getString(R.string.app_host_short) + "eFootbath/v1/driver/getDriverById?driverid=" + driverid);

        client.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/driver/getDriverById", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String res) {
                        try {
                            System.out.println("res-->" + res);
                            JSONObject jsonObject = new JSONObject(res);
                            JSONObject tmpjsonObject = new JSONObject(jsonObject.getString("data"));
                            // Comments are keyed by the worker's phone number, not the id, so this
                            // request can only start after the profile has arrived.
                            http2(bundle.getString("id"), tmpjsonObject.getString("drivertel"));
                            System.out.println("drivertel->" + tmpjsonObject.getString("drivertel"));
                            System.out.println("jobnumber->" + tmpjsonObject.getString("jobnumber"));
                            System.out.println("times->" + tmpjsonObject.getString("times"));
                            System.out.println("status->" + tmpjsonObject.getString("status"));
                            System.out.println("driverage->" + tmpjsonObject.getString("driverage"));
                            System.out.println("drivername->" + tmpjsonObject.getString("drivername"));
                            System.out.println("score->" + tmpjsonObject.getString("score"));
                            System.out.println("portraiturl->" + tmpjsonObject.getString("portraiturl"));
                            System.out.println("driverid->" + tmpjsonObject.getString("driverid"));
                            // "score" must parse as a float. A non-numeric value throws
                            // NumberFormatException, which the JSONException catch below does not
                            // handle.
                            ratingbar.setRating(Float.parseFloat(tmpjsonObject.getString("score")));
                            // Disabling the bar makes it display-only, so a tap cannot change the
                            // shown score.
                            ratingbar.setEnabled(false);
                            name.setText(tmpjsonObject.getString("surname"));
                            System.out.println("http://203.0.113.10:8080/eFootbath/" + tmpjsonObject.getString("portraiturl"));
                            // The portrait path from the profile is appended to the host resource
                            // string, and the image is downloaded off the main thread.
                            new Mytask().execute(getResources().getString(R.string.app_host_short) + tmpjsonObject.getString("portraiturl"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 获取评论信息
     *
     * @param driverid
     * @param drivertel
     */
    private void http2(String driverid, String drivertel) {
        // Fetches only page 1 of the worker's comments. Login id and authn are sent from
        // preferences and may be empty strings when logged out.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", ""));
        params.put("authn", getSharedPreferences("login", Context.MODE_PRIVATE).getString("authn", ""));
        params.put("pageno", "1");
        params.put("drivertel", drivertel);
        System.out.println("pp->" + getResources().getString(R.string.app_host_short) + "eFootbath/v1/order/getDriverComment?userid=" + getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", "") + "&authn=" + "***" + "&pageno=1&drivertel=" + drivertel);
        client.post(getResources().getString(R.string.app_host_short) + "eFootbath/v1/order/getDriverComment", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String res) {
                        try {
                            // Any missing field in an element throws JSONException, which aborts
                            // the loop. Comments already added stay in the list.
                            JSONArray jsonArray = new JSONObject(res).getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tempJsonObject = jsonArray.optJSONObject(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("content", tempJsonObject.getString("content"));
                                map.put("rate", tempJsonObject.getString("rate"));
                                map.put("date", tempJsonObject.getString("date"));
                                // Entries are appended, never replaced, so the list only holds one
                                // load's worth because http2 runs once per onCreate.
                                list.add(map);
                            }
                            // The ListView only gets an adapter when there is at least one
                            // comment. With zero results it keeps no adapter.
                            if (list.size() != 0) {
                                initList(list);
                            }
                            // The count is set even when there are no comments, e.g. "(0)" after
                            // an empty data array.
                            marktimes.setText("评价详情" + "(" + list.size() + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds a new MyAdapter to the ListView. The adapter reads the activity's list field, which is
     * the same object passed in from http2.
     */
    private void initList(List<Map<String, Object>> list) {
        // 实例化自定义的MyAdapter
        listview = (ListView) findViewById(R.id.listview);
        myadapter = new MyAdapter(this);
        // 载入listview
        listview.setAdapter(myadapter);
    }

    /**
     * Renders each comment with its text, date and a read-only star rating taken from the shared
     * list.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * A single holder field shared by all rows. It is reassigned only when a fresh row view is
         * inflated.
         */
        private ViewHolder mHolder = null;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so the row count equals the number of
            // comments parsed in http2.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            System.out.println("lll-->" + list.size());
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Looks up the three child views on every call and fills them from the map at this
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 实例化convertView
            if (convertView == null) {
                mHolder = new ViewHolder();
                // Inflates without a parent, so the row's layout parameters from vlist are not
                // applied against the ListView.
                convertView = getLayoutInflater().inflate(R.layout.vlist, null);
            }
            // 初始化TextView和RatingBar
            mHolder.text1 = (TextView) convertView.findViewById(R.id.content);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.star_level = (RatingBar) convertView.findViewById(R.id.star_level);
            mHolder.text1.setText(list.get(position).get("content").toString());
            mHolder.time.setText(list.get(position).get("date").toString());
            // "rate" is stored as a string and must parse as a float here, or drawing the row
            // throws.
            mHolder.star_level.setRating(Float.parseFloat(list.get(position).get("rate").toString()));
            mHolder.star_level.setEnabled(false);
            return convertView;
        }

    }

    /**
     * Holds view references for one comment row. MyAdapter only sets text1, time and star_level.
     */
    public class ViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3 = null;
        public TextView time = null;
        public TextView time2 = null;
        public RatingBar star_level = null;
        public RelativeLayout getbutton = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics calls are paired with onPause below so the session time for this
        // screen is recorded.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Downloads an image over HTTP GET in the background and shows it, cropped to a circle, in the
     * avatar view.
     */
    public class Mytask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Creates a new client for each download. It is shut down after the request, whatever
            // the outcome.
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(params[0]);
            Bitmap bitmap = null;
            HttpResponse httpResponse;

            try {
                httpResponse = httpClient.execute(httpGet);
                // Only a 200 response is decoded. Any other status, or an I/O error, leaves bitmap
                // null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    byte[] data = EntityUtils.toByteArray(httpEntity);
                    // decodeByteArray also returns null when the bytes are not a decodable image.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();

            // Null here is passed through toRoundBitmap unchanged, so setImageBitmap receives null
            // and the avatar view ends up empty.
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // Runs on the UI thread, which is why the view can be updated directly here.
            useravatar.setImageBitmap(toRoundBitmap(result));
        }
    }

    /**
     * 把一个正方形bitmap 处理为圆形
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) { // 圆角处理
        // Returns a bitmap the size of the input, with the source scaled into a circle of the
        // shorter side at the top-left, or null for null input.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int r = 0;

            // Uses the shorter side as the circle's diameter. For example, 200x150 gives r = 150.
            if (width > height) {
                r = height;
            } else {
                r = width;
            }
            // The output has the same width and height as the input, and ARGB_8888 keeps the area
            // outside the circle transparent.
            Bitmap backgroundBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backgroundBmp);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The square sits at the top-left corner, so in the 200x150 case the right 50 pixels
            // stay transparent.
            RectF rect = new RectF(0, 0, r, r);

            // Corner radii of half the side turn the rounded rectangle into a full circle. Integer
            // division drops a half pixel for odd sizes, e.g. 151 gives 75.
            canvas.drawRoundRect(rect, r / 2, r / 2, paint);

            // SRC_IN keeps the next draw's pixels only where the circle already has alpha, which
            // clips the image to the circle.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // A null source rect draws the whole bitmap scaled into the r-by-r square. A
            // non-square input is stretched, not cropped.
            canvas.drawBitmap(bitmap, null, rect, paint);
            return backgroundBmp;
        } else {
            return null;
        }


    }

}
