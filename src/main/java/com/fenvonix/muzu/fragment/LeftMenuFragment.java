/*
 * Side menu that shows the logged-in user's name, balance and sex icon, and sends taps on its
 * entries to other screens. A non-empty "id" in the "login" preferences counts as logged in. In
 * that case http posts the id and authn to the user lookup, and its asynchronous callback fills
 * the header and keeps the consumption value. Otherwise the header shows a not-logged-in label.
 * The lookup runs when the views are set up and again on every resume, so the header is refreshed
 * after returning from another screen.
 */
package com.fenvonix.muzu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.muzu.R;
import com.fenvonix.muzu.activity.FeedBackActivity;
import com.fenvonix.muzu.activity.MoreActivity;
import com.fenvonix.muzu.activity.MyWalletActivity;
import com.fenvonix.muzu.activity.PriceActivity;
import com.fenvonix.muzu.activity.ReceiptActivity;
import com.fenvonix.muzu.activity.TmpActivity;
import com.fenvonix.muzu.activity.UserDetailActivity;
import com.fenvonix.muzu.activity.UserLoginActivity;
import com.fenvonix.muzu.activity.UserMyOrderGroupActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuFragment extends Fragment implements View.OnClickListener{
	private TextView textview_name;
	SharedPreferences info;
	private TextView textview_money;
	private ImageView left_menu_sex;
	/**
	 * Consumption value from the last successful lookup. It stays empty until a response arrives,
	 * and item_3 forwards whatever it holds at tap time.
	 */
	String ShangXian="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.slide_menu_fragment, container, false);
		getAndSetViews(view);
		return view;
	}
	@Override
	public void onResume() {
		// Reread on each resume, so a login or logout done on another screen is picked up when the
		// menu shows again.
		info=getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		if (!info.getString("id", "").equals("")) 
		{
			http(info.getString("id", ""), info.getString("authn", ""));
		}
		else 
		{
			// With no stored id, the header shows a not-logged-in label and the balance is
			// cleared, which wipes values left from an earlier login.
			textview_name.setText("未登录");
			textview_money.setText("");
		}
		super.onResume();
	}
	private void getAndSetViews(View view)
	{
		// All eleven entries share this fragment's onClick, which dispatches on the view id.
		view.findViewById(R.id.left_menu_get_source).setOnClickListener(this);
		view.findViewById(R.id.left_menu_perinfo).setOnClickListener(this);
		view.findViewById(R.id.layout_mymsg).setOnClickListener(this);
		view.findViewById(R.id.item_1).setOnClickListener(this);
		view.findViewById(R.id.item_2).setOnClickListener(this);
		view.findViewById(R.id.item_3).setOnClickListener(this);
		view.findViewById(R.id.item_4).setOnClickListener(this);
		view.findViewById(R.id.item_5).setOnClickListener(this);
		view.findViewById(R.id.item_6).setOnClickListener(this);
		view.findViewById(R.id.item_7).setOnClickListener(this);
		view.findViewById(R.id.item_8).setOnClickListener(this);
		textview_name=(TextView) view.findViewById(R.id.left_menu_name);
		textview_money=(TextView) view.findViewById(R.id.left_menu_money);
		left_menu_sex=(ImageView) view.findViewById(R.id.left_menu_sex);
		info=getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		if (!info.getString("id", "").equals("")) 
		{
			if (getActivity()!=null) 
			{
				http(info.getString("id", ""), info.getString("authn", ""));
			}
			
				
		}
	}
	/**
	 * The fragment must be attached, because the host part of the URL comes from the activity's
	 * resources. The result is applied in the callback, not returned.
	 */
	private void http(String id, String authn) 
	{
		System.out.println("fffff");
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("userid", id);
		params.put("authn", authn);
		System.out.println(getActivity().getResources().getString(R.string.app_host_short)
				+"eFootbath/v1/verify/user/getUserById"+"?userid="+id);
		client.post(getActivity().getResources().
				getString(R.string.app_host_short)+"eFootbath/v1/verify/user/getUserById", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try 
						{
							if (content!=null) 
							{
								JSONObject jsonObject=new JSONObject(content);
								// "data" is read as a string and then parsed again. Any missing
								// key throws JSONException, which is only printed, so the
								// remaining views keep their old text. ShangXian is assigned
								// before the other reads, so it can change even when a later field
								// is missing.
								JSONObject tmpjsonObject=new JSONObject(jsonObject.getString("data"));
								ShangXian=tmpjsonObject.getString("consumption");
								System.out.println("agenterid->"+tmpjsonObject.getString("agenterid"));
								System.out.println("picsrc->"+tmpjsonObject.getString("picsrc"));
								System.out.println("agentername->"+tmpjsonObject.getString("agentername"));
								System.out.println("money->"+tmpjsonObject.getString("money"));
								System.out.println("commonaddress->"+tmpjsonObject.getString("commonaddress"));
								System.out.println("sex->"+tmpjsonObject.getString("sex"));
								// Only "1" selects the male icon; any other value selects the
								// female one. The getActivity checks skip the icon if the fragment
								// was detached before the response arrived.
								if (tmpjsonObject.getString("sex").equals("1")) 
								{
									if (getActivity()!=null) 
									{
										left_menu_sex.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.male));
									}
									
								}
								else 
								{
									if (getActivity()!=null) 
									{
										left_menu_sex.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.female));
									}
									
								}
								textview_name.setText("用户名："+tmpjsonObject.getString("agentername"));
								textview_money.setText("余   额  :"+tmpjsonObject.getString("money"));
							}
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
				});
	}
	@Override
	public void onClick(View v) 
	{
		// Read fresh on each tap, so the login gate follows the currently stored id.
		SharedPreferences info=getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		Intent i=new Intent();
		switch (v.getId()) 
		{
		case R.id.left_menu_perinfo:
			if (info.getString("id", "").equals("")) 
			{
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			}
			else 
			{
				startActivity(new Intent(getActivity(), UserDetailActivity.class));
			}
			break;
		case R.id.left_menu_get_source://打电话
			Uri uri = Uri.parse("tel:4000000000");
			// ACTION_DIAL only opens the dialer with the number filled in. Nothing is called until
			// the user confirms.
			Intent it = new Intent(Intent.ACTION_DIAL, uri);  
			startActivity(it); 
			break;
		case R.id.layout_mymsg:
			// TmpActivity learns which entry opened it from the "item" extra: 9 here, 7 for
			// item_7. Neither of these entries requires login.
			i.putExtra("item", 9);
			i.setClass(getActivity(), TmpActivity.class);
			startActivity(i);
			break;
		case R.id.item_1:
				if (info.getString("id", "").equals("")) {
					startActivity(new Intent(getActivity(), UserLoginActivity.class));
				}else {
					startActivity(new Intent(getActivity(), UserMyOrderGroupActivity.class));
				}
			
			break;
		case R.id.item_2:
			if (info.getString("id", "").equals("")) 
			{
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			}
			else 
			{
				i.setClass(getActivity(), MyWalletActivity.class);
				startActivity(i);
			}
			break;
		case R.id.item_3:
			if (info.getString("id", "").equals("")) 
			{
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			}
			else 
			{
				
				// If the lookup has not answered yet, this is the empty initial string.
				i.putExtra("con", ShangXian);
				i.setClass(getActivity(), ReceiptActivity.class);
				startActivity(i);
				
			}
			break;
		case R.id.item_4:
			if (info.getString("id", "").equals("")) 
			{
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			}
			else 
			{
				i.setClass(getActivity(), PriceActivity.class);
				startActivity(i);
			}
			break;
		case R.id.item_5:
			if (info.getString("id", "").equals("")) 
			{
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			}
			else 
			{
				i.setClass(getActivity(), FeedBackActivity.class);
				startActivity(i);
			}
			break;
		case R.id.item_6:
			if (info.getString("id", "").equals("")) 
			{
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			}
			else 
			{
				i.setClass(getActivity(), MoreActivity.class);
				startActivity(i);
			}
			break;
		case R.id.item_7:
			i.putExtra("item", 7);
			i.setClass(getActivity(), TmpActivity.class);
			startActivity(i);
			break;
		case R.id.item_8:
			// item_6 also opens MoreActivity, but without this extra, so an "item" of 8 marks this
			// entry. This entry opens without login.
			i.putExtra("item", 8);
			i.setClass(getActivity(), MoreActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
