/*
 * A dialog that inflates a caller-chosen layout and closes when its confirm button is tapped; the
 * dialog acts as its own click listener.
 */
package com.fenvonix.muzu.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonix.muzu.R;

public class ToastDialog extends Dialog implements View.OnClickListener{

	Context context;
	private int check_count=0;
	private Button confirmBtn;
	public TextView toastView;
	public String content="";
	public final static int TOAST_TIME=1000;
	int layoutRes;
	public ToastDialog(Context context) {
		super(context);
		this.context=context;
	}
	public ToastDialog(Context context,int resLayout) {
		super(context);
		this.context=context;
		layoutRes=resLayout;
	}
	
	public ToastDialog(Context context, int theme,int resLayout,String con)
	{
		super(context,theme);
		this.context=context;
		layoutRes=resLayout;
		content=con;
	}
	
	  /**
	   * Inflates layoutRes, which only the two- and four-argument constructors set. The layout
	   * must contain toast_content and toast_btn, and the button text gets an opaque ARGB colour.
	   */
	  @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(layoutRes);
	  toastView=(TextView)findViewById(R.id.toast_content);
	  confirmBtn=(Button)findViewById(R.id.toast_btn);
	  confirmBtn.setTextColor(0xFF1E90FF);
	  confirmBtn.setOnClickListener(this);
	}
			
	   @Override
	   public void onClick(View v) {
	   // Only toast_btn dismisses the dialog; control then falls through to default, which does
	   // nothing.
	   switch(v.getId()){
		case R.id.toast_btn:
		ToastDialog.this.dismiss();
	   default:
		   break;
	   
	   }
	  }
}
