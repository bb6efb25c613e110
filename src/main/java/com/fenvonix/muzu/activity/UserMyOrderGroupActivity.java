/*
 * Shows the user's current orders and order history as two swipeable pages, with two tabs that
 * switch pages and a marker image under the tab for the selected page. Each onResume runs
 * initView, which looks up the views and starts UserMyOrderActivity and UserMyOrderHistoryActivity
 * as child activities under the ids "a" and "b". The window views of those children become the
 * pages. A page listener keeps the marker images in step with the shown page. A tab click goes
 * through onClick to setCurrentItem, which changes the page and so fires that same listener.
 */
package com.fenvonix.muzu.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityGroup hosts the child activities in-process through getLocalActivityManager, so their
 * windows can be placed inside this layout.
 */
public class UserMyOrderGroupActivity extends ActivityGroup implements View.OnClickListener{

    private ViewPager viewPager;
    private List<String> titleList;
    private List<View> viewList;
    /**
     * Tab containers; initView registers this activity as their click listener.
     */
    public LinearLayout taskAlayout,taskBlayout;
    /**
     * Marker images; exactly one of the two is visible, matching the current page index.
     */
    public ImageView aImageView,bImageView;//菜单图片
    public TextView aTextView,bTextView,titleTextView;

    /**
     * Only the layout is set here; all view lookup and wiring happens in initView from onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myordergroup);
    }
    /**
     * initView runs on every resume, so views, adapter and listeners are rebuilt each time the
     * activity returns to the foreground.
     */
    protected void onResume(){
        super.onResume();
        initView();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("我的订单");

        taskAlayout = (LinearLayout) findViewById(R.id.rank_a);
        taskBlayout = (LinearLayout) findViewById(R.id.rank_b);
        taskAlayout.setOnClickListener(this);
        taskBlayout.setOnClickListener(this);

        aImageView = (ImageView) findViewById(R.id.rank_img_a);
        aTextView  = (TextView)  findViewById(R.id.rank_a_text);
        bImageView = (ImageView) findViewById(R.id.rank_img_b);
        bTextView = (TextView)  findViewById(R.id.rank_b_text);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The order of insertion fixes the page indices: 0 is UserMyOrderActivity and 1 is
        // UserMyOrderHistoryActivity. onPageSelected and onClick both rely on these numbers.
        viewList = new ArrayList<View>();
        Intent intent3 = new Intent(UserMyOrderGroupActivity.this,UserMyOrderActivity.class);
        viewList.add(getLocalActivityManager().startActivity("a", intent3).getDecorView());

        Intent intent4 = new Intent(UserMyOrderGroupActivity.this,UserMyOrderHistoryActivity.class);
        viewList.add(getLocalActivityManager().startActivity("b", intent4).getDecorView());


        // Each page object is the View itself, so isViewFromObject is a plain identity check.
        PagerAdapter mPagerAdapter = new PagerAdapter(){
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            @Override
            public int getCount() {
                return viewList.size();
            }
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view from the pager; it stays in viewList, so instantiateItem
                // can add the same view again later.
                container.removeView(viewList.get(position));
            }
            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
            // Adds the prebuilt view for the position and returns it as the page key.
            public Object instantiateItem(ViewGroup container, int position){
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        viewPager.setAdapter(mPagerAdapter);

        // The pager starts on item 0, so the markers are set to match the first page before any
        // selection event arrives.
        aImageView.setVisibility(View.VISIBLE);
        bImageView.setVisibility(View.INVISIBLE);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                // Indices other than 0 and 1 fall through and leave the markers unchanged; the
                // adapter only ever has two pages.
                switch (arg0) {
                    case 0:
                        aImageView.setVisibility(View.VISIBLE);
                        bImageView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        aImageView.setVisibility(View.INVISIBLE);
                        bImageView.setVisibility(View.VISIBLE);
                        break;
                }


            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        // The back button gets its own listener that closes the activity. The activity-level
        // onClick is registered only on the two tab layouts.
        findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if(id == R.id.rank_a){
            viewPager.setCurrentItem(0,true);
        }else if(id == R.id.rank_b){
            viewPager.setCurrentItem(1,true);
        }else if(id == R.id.leftbutton){
            finish();
        }
    }


}
