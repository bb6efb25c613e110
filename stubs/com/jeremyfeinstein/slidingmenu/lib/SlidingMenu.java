// Stand-in (SlidingMenu lib): menu and content side by side; toggle() opens/closes.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface CanvasTransformer {
		public void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnOpenedListener {
		public void onOpened();
	}

	public interface OnClosedListener {
		public void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout content;
	private int offset;
	private CanvasTransformer transformer;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(GONE);
		content = new FrameLayout(context);
		addView(behind);
		addView(content);
	}

	public void setContent(View v) {
		if (v.getBackground() == null) {
			// like the library: content without a background gets the theme's window background
			TypedArray a = getContext().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			v.setBackground(a.getDrawable(0));
			a.recycle();
		}
		content.removeAllViews();
		content.addView(v);
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v);
	}

	public void toggle() {
		boolean open = behind.getVisibility() != VISIBLE;
		behind.setVisibility(open ? VISIBLE : GONE);
		if (open && openedListener != null) {
			openedListener.onOpened();
		} else if (!open && closedListener != null) {
			closedListener.onClosed();
		}
	}

	public void setBehindOffset(int px) {
		offset = px;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	// No shadow is drawn between menu and content.
	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		transformer = t;
	}

	// Fading shows only while half open, which this stand-in never is.
	public void setFadeDegree(float degree) {
	}

	// No swiping here, so touch modes have nothing to act on.
	public void setTouchModeAbove(int mode) {
	}

	// LEFT is the only mode there is.
	public void setMode(int mode) {
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthSpec) - offset);
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (behind.getVisibility() == VISIBLE) {
			content.offsetLeftAndRight(behind.getWidth());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != behind || transformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		int saved = canvas.save();
		transformer.transformCanvas(canvas, 1f); // drawn only when fully open
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saved);
		return more;
	}
}
