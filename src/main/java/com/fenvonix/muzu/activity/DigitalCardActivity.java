/*
 * Shows two images, one at a time, switched by a pair of tab images, plus a button that shares a
 * download link as text. onCreate finds the views and then setonListener routes clicks on four of
 * them to the single onClick, which dispatches on view id. The back button closes the screen, each
 * tab swaps both tab drawables and flips the two images' visibility, and the right button calls
 * share.
 */
package com.fenvonix.muzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import java.util.Map;

/**
 * 二维码
 */
public class DigitalCardActivity extends Activity implements View.OnClickListener {
    public Map<String, Object> uMap;
    public TextView titleTextView;
    private ImageView LeftButton;
    private ImageView rightButton;
    private ImageView LeftView;
    private ImageView RightView;
    private ImageView imageview1;
    private ImageView imageview2;
    private Bitmap mBitmap1;
    private Bitmap mBitmap2;
    
    private String promAddress;
	private static final int IMAGE_HALFWIDTH = 20;
	/**
	 * Holds one int per pixel of a square 2 * IMAGE_HALFWIDTH wide: 40 * 40 = 1600 entries.
	 */
	int[] pixels = new int[IMAGE_HALFWIDTH * 2 * IMAGE_HALFWIDTH * 2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digitalcard);
       
        titleTextView = (TextView) this.findViewById(R.id.title);
        titleTextView.setText("二维码");
        LeftButton = (ImageView) findViewById(R.id.leftbutton);
        rightButton = (ImageView) findViewById(R.id.rightbutton);
        // The right button is made visible because this screen uses it for sharing.
        rightButton.setVisibility(View.VISIBLE);
        LeftView = (ImageView) findViewById(R.id.d_left);
        RightView = (ImageView) findViewById(R.id.d_right);
        imageview1 = (ImageView) findViewById(R.id.image_view1);
        imageview2 = (ImageView) findViewById(R.id.image_view2);
        
        // Listeners are attached only after every view above is found, since setonListener uses
        // the fields directly.
        setonListener();
    }

    private void setonListener() {
        rightButton.setOnClickListener(this);
        LeftButton.setOnClickListener(this);
        LeftView.setOnClickListener(this);
        RightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.leftbutton:
            DigitalCardActivity.this.finish();
            break;
        case R.id.d_left:
            // Selecting the left tab: both tab images switch to their a1/b1 drawables and only the
            // first image shows; the right-tab case below is the mirror with a2/b2.
            LeftView.setImageDrawable(DigitalCardActivity.this.getResources()
                    .getDrawable(R.drawable.a1));
            RightView.setImageDrawable(DigitalCardActivity.this.getResources()
                    .getDrawable(R.drawable.b1));
            imageview1.setVisibility(View.VISIBLE);
            imageview2.setVisibility(View.GONE);
            break;
        case R.id.d_right:
            LeftView.setImageDrawable(DigitalCardActivity.this.getResources()
                    .getDrawable(R.drawable.a2));
            RightView.setImageDrawable(DigitalCardActivity.this.getResources()
                    .getDrawable(R.drawable.b2));
            imageview1.setVisibility(View.GONE);
            imageview2.setVisibility(View.VISIBLE);
            break;
        case R.id.rightbutton:
        	share("www.footbath-app.example/download.html");
        }
    }
    
    public void share(String appurl){
        // ACTION_SEND with plain text lets any app that accepts shared text appear in the chooser,
        // which is titled with this activity's title.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	     // The intent does not have a URI, so declare the "text/plain" MIME
	     // type
	     emailIntent.setType("text/plain");
	     emailIntent.putExtra(Intent.EXTRA_SUBJECT, "e沐足");
	     emailIntent.putExtra(Intent.EXTRA_TEXT, "沐足就找e沐足！猛戳这里-->"+appurl);
	     emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(Intent.createChooser(emailIntent, getTitle()));
	 }
    
    private void showShare() {
    }

}
