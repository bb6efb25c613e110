/*
 * Sets up the activity's sliding menu: its colour, shadow, width, zoom and fade animation, touch
 * mode and side. It then mounts a new LeftMenuFragment as the menu content. The open and closed
 * listeners swap the arrow image on the static LocationActivity.leftbutton, so that view must be
 * set before the menu first opens or closes.
 */
package com.fenvonix.muzu.tools;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.anim.CustomAnimation;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fenvonix.muzu.R;
import com.fenvonix.muzu.activity.LocationActivity;
import com.fenvonix.muzu.fragment.LeftMenuFragment;

//define the Slide menu function
public class SlidingMenuTool 
{
	/**
	 * The fragment is placed into R.id.menu_frame, which comes from the menu layout set just
	 * before the transaction. That layout must be in place first, and fm must manage that
	 * activity's views.
	 */
	public static void slidingMenuView(FragmentManager fm,SlidingFragmentActivity sl,Activity mainactivity)
	{
		/*config SlidingMenu*/
		SlidingMenu sm=sl.getSlidingMenu();
		sm.setBackgroundColor(Color.rgb(0x25, 0x25, 0x25));
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.slide_menu_shadow);
		
		DisplayMetrics dm2 = new DisplayMetrics();
		mainactivity.getWindowManager().getDefaultDisplay().getMetrics(dm2);
         
		if(dm2.widthPixels>0)
		{
      		// The content keeps 18.2% of the screen width visible beside the menu. For example,
      		// 1080 px gives (int)196.56 = 196 px. The dimension resource is used when the width
      		// reads as zero.
      		sm.setBehindOffset((int)((dm2.widthPixels)*0.182));	
      		
		}
		else
		{ 
			sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		}
	  
		// set the zoom animation and the fade degree of the menu
		sm.setBehindCanvasTransformer(new CustomAnimation().getCustomZoomAnimation());
        sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setMode(SlidingMenu.LEFT);
		sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				LocationActivity.leftbutton.setImageResource(R.drawable.turn_left);
			}
		});
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				LocationActivity.leftbutton.setImageResource(R.drawable.turn_right);
			}
		});
		/*进行侧滑菜单选项的初始化*/
		LeftMenuFragment lmf=new LeftMenuFragment();
		/*设置侧滑的frame对象中的内容*/
		sl.setBehindContentView(R.layout.slide_menu_frame);
		/*关联侧滑的frame对象中的内容和实现侧滑功能的Fragment对象*/
		fm.beginTransaction().replace(R.id.menu_frame, lmf).commit();
	}
}
